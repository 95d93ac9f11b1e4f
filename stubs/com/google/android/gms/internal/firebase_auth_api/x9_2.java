// Stand-in for an obfuscated Play services class: an RTSP connection's message handler, and a DESCRIBE reply (tag 18).
package com.google.android.gms.internal.firebase_auth_api;

import collect.FrozenMaps;
import com.google.android.gms.common.api.internal.n0_2;
import java.util.Locale;
import rtsp.RtpInfoParser;
import rtsp.RtspConnection;
import rtsp.SdpReader;

/** As the handler, c is the connection. As a DESCRIBE reply, b the headers and c the SdpReader. */
public final class x9_2 {
    public final int a;
    public final Object b;
    public final Object c;

    public x9_2(int a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** A 200 to DESCRIBE: sets up the described tracks. */
    public void i0(x9_2 reply) {
        RtspConnection connection = (RtspConnection) c;
        for (Object control : ((SdpReader) reply.c).controls) {
            connection.tracksToSetUp.add(RtpInfoParser.resolve(connection.uri, (String) control));
        }
        connection.continueSetup();
    }

    /** A 200 to PAUSE: a pending seek is played from its position. */
    public void j0() {
        RtspConnection connection = (RtspConnection) c;
        connection.state = 1;
        if (connection.pendingSeekUs != -9223372036854775807L) {
            String range = String.format(Locale.US, "npt=%.3f-", connection.pendingSeekUs / 1e6);
            n0_2 sender = connection.sender;
            sender.k(sender.f(6, connection.sessionId, FrozenMaps.create(1, new Object[]{"Range", range}, null), connection.uri));
            connection.pendingSeekUs = -9223372036854775807L;
        }
    }
}
