// Stand-in for a Play services class: an RTSP connection's message handler, and a DESCRIBE reply (tag 18).
package com.google.android.gms.internal.firebase_auth_api;

import collect.FrozenMaps;
import com.google.android.gms.common.api.internal.SenderOrReply;
import java.util.Locale;
import rtsp.RtpInfoParser;
import rtsp.RtspConnection;
import rtsp.SdpReader;

/** The handler holds its connection; a DESCRIBE reply holds the headers and the SdpReader. */
public final class HandlerOrReply {
    public final int tag;
    public final Object headers;
    public final Object connectionOrSdp;

    public HandlerOrReply(int tag, Object headers, Object connectionOrSdp) {
        this.tag = tag;
        this.headers = headers;
        this.connectionOrSdp = connectionOrSdp;
    }

    /** A 200 to DESCRIBE: sets up the described tracks. */
    public void onDescribeReply(HandlerOrReply reply) {
        RtspConnection connection = (RtspConnection) connectionOrSdp;
        for (Object control : ((SdpReader) reply.connectionOrSdp).controls) {
            connection.tracksToSetUp.add(RtpInfoParser.resolve(connection.uri, (String) control));
        }
        connection.continueSetup();
    }

    /** A 200 to PAUSE: a pending seek is played from its position. */
    public void onPauseReply() {
        RtspConnection connection = (RtspConnection) connectionOrSdp;
        connection.state = 1;
        if (connection.pendingSeekUs != -9223372036854775807L) {
            String range = String.format(Locale.US, "npt=%.3f-", connection.pendingSeekUs / 1e6);
            SenderOrReply sender = connection.sender;
            sender.send(sender.buildRequest(6, connection.sessionId, FrozenMaps.create(1, new Object[]{"Range", range}, null), connection.uri));
            connection.pendingSeekUs = -9223372036854775807L;
        }
    }
}
