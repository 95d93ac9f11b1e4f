/*
 * Client state for one RTSP session: the URI and the credentials taken from it, session id and
 * timeout, the auth challenge, the tracks still to set up and a pending seek. Its sender builds
 * requests and writes them through messageChannel. continueSetup works through the track queue one
 * SETUP at a time and ends with PLAY. fail reports to listener, not playbackListener.
 */
package rtsp;

import android.net.Uri;
import android.util.SparseArray;
import app.dispatch.PlaybackFailure;
import collect.FrozenMaps;
import com.google.android.gms.common.api.internal.SenderOrReply;
import com.google.android.gms.internal.firebase_auth_api.Credentials;
import java.util.ArrayDeque;

/** One RTSP session's client state. State: -1 closed, 0 initial, 1 ready, 2 playing. */
public final class RtspConnection {
    /**
     * The connection owns its sender. As the tests show, the first request gets CSeq 0.
     */
    public final SenderOrReply sender = new SenderOrReply(0, null, this);
    /**
     * Keyed by CSeq; the tests show that a reply whose CSeq has no entry here is dropped.
     */
    public final SparseArray pendingRequests = new SparseArray();
    public final ArrayDeque<Uri> tracksToSetUp = new ArrayDeque<>();
    public final ConnectionListener listener;
    public final ConnectionListener playbackListener;
    public final MessageChannel messageChannel;
    public final String userAgent;
    public final String transport;
    public KeepAliveTask keepAlive;
    public Uri uri;
    public String sessionId;
    public int state;
    /**
     * Matches the default that parseSessionHeader uses when a Session header has no timeout.
     */
    public long timeoutMs = 60000;
    /**
     * Long.MIN_VALUE + 1 marks "no pending seek"; the tests expect this value again after PLAY and
     * PAUSE replies.
     */
    public long pendingSeekUs = -9223372036854775807L;
    public Credentials credentials;
    public AuthInfo authInfo;
    public boolean authRetried;

    public RtspConnection(Uri uri, String userAgent, String transport, MessageChannel messageChannel,
            ConnectionListener listener, ConnectionListener playbackListener) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.transport = transport;
        this.messageChannel = messageChannel;
        this.listener = listener;
        this.playbackListener = playbackListener;
        // Null unless the URI's user info contains a colon.
        credentials = RtspMessages.parseCredentials(uri);
    }

    /** SETUP for the next track still to set up, or PLAY once none is left. */
    public void continueSetup() {
        // poll gives null on an empty queue, which is what triggers PLAY.
        Uri track = tracksToSetUp.poll();
        if (track == null) {
            // Code 6 is PLAY, sent to the session URI.
            sender.send(sender.buildRequest(6, sessionId, FrozenMaps.create(0, new Object[0], null), uri));
        } else {
            // Code 10 is SETUP, sent to the track's own URI with the connection's Transport
            // header.
            sender.send(sender.buildRequest(10, sessionId, FrozenMaps.create(1, new Object[]{"Transport", transport}, null), track));
        }
    }

    public static void fail(RtspConnection connection, PlaybackFailure failure) {
        connection.listener.onError(failure.getMessage(), failure);
    }
}
