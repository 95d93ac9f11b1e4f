/*
 * Checked IOException built from a message or from a cause; RtspConnection.fail passes one to its
 * listener.
 */
package app.dispatch;

import java.io.IOException;

public class PlaybackFailure extends IOException {
    public PlaybackFailure(String message) {
        super(message);
    }

    public PlaybackFailure(Throwable cause) {
        super(cause);
    }
}
