/*
 * send turns a list of lines into one CRLF-joined UTF-8 write and flushes it at once, so a message
 * is not held back in a buffer.
 */
package rtsp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import text.LineJoiner;

/** Writes RTSP messages, one line each, to a stream. */
public final class MessageChannel {
    public final OutputStream out;

    public MessageChannel(OutputStream out) {
        this.out = out;
    }

    public void send(List lines) {
        try {
            out.write(new LineJoiner(RtspMessages.LINE_SEPARATOR, 0).join(lines).getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            // Rethrown unchecked so that send declares no exception; the IOException stays
            // reachable as the cause.
            throw new UncheckedIOException(e);
        }
    }
}
