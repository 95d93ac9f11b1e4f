/*
 * Reads the start of an npt Range header as milliseconds; DEFAULT and npt=now both start at 0.
 */
package rtsp;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import parsing.MalformedDataException;

public final class RangeHeader {
    public static final RangeHeader DEFAULT = new RangeHeader(0);
    private static final Pattern NPT = Pattern.compile("npt=(?:now|(\\d+(?:\\.\\d+)?))-.*");
    public final long startMs;

    private RangeHeader(long startMs) {
        this.startMs = startMs;
    }

    public static RangeHeader parse(String header) throws MalformedDataException {
        Matcher matcher = NPT.matcher(header);
        // Any other unit, such as clock= or smpte=, or any text before npt= is malformed.
        if (!matcher.matches()) throw MalformedDataException.malformed("Malformed Range header: " + header, null);
        // npt=12.5- gives 12500, and npt=1.2345-20 gives 1234 because longValue drops the
        // fraction; whatever follows the dash is not read.
        return new RangeHeader(matcher.group(1) == null ? 0 : new BigDecimal(matcher.group(1)).movePointRight(3).longValue());
    }
}
