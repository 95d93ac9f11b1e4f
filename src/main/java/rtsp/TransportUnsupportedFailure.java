/*
 * PlaybackFailure subtype that carries only a message; the tests expect it when SETUP is answered
 * with 461.
 */
package rtsp;

import app.dispatch.PlaybackFailure;

public final class TransportUnsupportedFailure extends PlaybackFailure {
    public TransportUnsupportedFailure(String message) {
        super(message);
    }
}
