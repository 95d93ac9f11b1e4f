/*
 * Builds a connection to a local address, with no listeners and a messageChannel printing to
 * System.out. It then posts op 21 with a server OPTIONS request to the main looper.
 * RtspDispatchTest shows such a request answered with a 405 reply carrying CSeq 7.
 */
package example;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchRunnable;
import collect.FrozenList;
import com.google.android.gms.internal.firebase_auth_api.HandlerOrReply;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import rtsp.MessageChannel;
import rtsp.RtspConnection;

/** The host's part: a connection writing to System.out, and a server request posted for dispatch. */
@RunWith(RobolectricTestRunner.class)
public class DispatchExample {
    @Test
    public void answerServerRequest() {
        RtspConnection connection = new RtspConnection(Uri.parse("rtsp://127.0.0.1/s"), "example", "RTP/AVP/TCP",
                new MessageChannel(System.out), null, null);
        List lines = FrozenList.copyOf(List.of("OPTIONS rtsp://127.0.0.1/s RTSP/1.0", "CSeq: 7", ""));
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(21, new HandlerOrReply(0, null, connection), lines));
        // Robolectric's main looper does not run posted work by itself; idle() runs the
        // DispatchRunnable here.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
