/*
 * Sends an OPTIONS request (method code 4) with the connection's session id and no extra headers
 * to the connection's URI. It then reposts itself, so once posted it runs again every intervalMs.
 */
package rtsp;

import android.os.Handler;
import android.os.Looper;
import collect.FrozenMaps;
import com.google.android.gms.common.api.internal.SenderOrReply;

/** Sends OPTIONS for the session every interval. */
public final class KeepAliveTask implements Runnable {
    public final RtspConnection connection;
    public final long intervalMs;
    /**
     * Binds to the creating thread's looper, or to the main looper when that thread has none.
     */
    public final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    public boolean started;

    public KeepAliveTask(RtspConnection connection, long intervalMs) {
        this.connection = connection;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        SenderOrReply sender = connection.sender;
        sender.send(sender.buildRequest(4, connection.sessionId, FrozenMaps.create(0, new Object[0], null), connection.uri));
        handler.postDelayed(this, intervalMs);
    }
}
