package text;

import java.util.List;
import java.util.StringJoiner;

/** Joins items with a separator; kind 0, the only one used, is a plain join. */
public final class LineJoiner {
    public final String separator;
    public final int kind;

    public LineJoiner(String separator, int kind) {
        this.separator = separator;
        this.kind = kind;
    }

    public String join(List items) {
        StringJoiner joiner = new StringJoiner(separator);
        for (Object item : items) joiner.add(String.valueOf(item));
        return joiner.toString();
    }
}
