/*
 * Checked IOException for input that cannot be parsed. The constructor is private, so the
 * malformed factory is the way to build one, with an optional cause.
 */
package parsing;

import java.io.IOException;

public final class MalformedDataException extends IOException {
    private MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public static MalformedDataException malformed(String message, Throwable cause) {
        return new MalformedDataException(message, cause);
    }
}
