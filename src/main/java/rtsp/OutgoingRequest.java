/*
 * Immutable request: target uri, a method code in RtspMessages' numbering from 1 to 12, an
 * RtspHeaderSet and a body.
 */
package rtsp;

import android.net.Uri;

public final class OutgoingRequest {
    public final Uri uri;
    public final int method;
    public final RtspHeaderSet headers;
    public final String body;

    public OutgoingRequest(Uri uri, int method, RtspHeaderSet headers, String body) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}
