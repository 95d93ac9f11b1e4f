/*
 * parse walks the body line by line and keeps a=control: values only from the first m= line on, so
 * session-level control attributes are left out.
 */
package rtsp;

import collect.FrozenList;
import collect.FrozenListBuilder;
import java.util.regex.Pattern;
import parsing.MalformedDataException;

/** The control URIs of an SDP body's media sections, in order. */
public final class SdpReader {
    private static final Pattern LINE = Pattern.compile("[a-zA-Z]=.*");
    public final FrozenList controls;

    private SdpReader(FrozenList controls) {
        this.controls = controls;
    }

    public static SdpReader parse(String body) throws MalformedDataException {
        FrozenListBuilder controls = new FrozenListBuilder(4);
        boolean inMedia = false;
        // Accepts LF or CRLF line endings and skips empty lines.
        for (String line : body.split("\r?\n")) {
            if (line.isEmpty()) continue;
            // Every other line must be one letter, then '=', then any text; a single bad line
            // rejects the whole body.
            if (!LINE.matcher(line).matches()) throw MalformedDataException.malformed("Malformed SDP line: " + line, null);
            // inMedia is never reset, so each later a=control: line counts, and the text after its
            // 10-character prefix is kept in body order.
            if (line.startsWith("m=")) inMedia = true;
            else if (inMedia && line.startsWith("a=control:")) controls.add(line.substring(10));
        }
        return new SdpReader(controls.build());
    }
}
