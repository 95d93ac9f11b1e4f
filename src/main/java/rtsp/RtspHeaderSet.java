/*
 * Immutable copy of a builder's headers, each name mapped to a frozen list of its values in the
 * builder's order. get turns the requested name into its canonical spelling before the lookup, so
 * a stored name matches only if the builder used that spelling.
 */
package rtsp;

import collect.FrozenList;
import collect.FrozenMaps;
import collect.FrozenMultimap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import support.SharedBuilder;

public final class RtspHeaderSet {
    private static final List<String> NAMES = List.of("Accept", "Authorization", "CSeq", "Location", "Public", "Range",
            "RTP-Info", "Session", "Transport", "User-Agent", "WWW-Authenticate");
    public final FrozenMultimap values;

    public RtspHeaderSet(SharedBuilder builder) {
        // Keys and values alternate in one array, the layout that FrozenMaps.create reads.
        Object[] keysAndValues = new Object[2 * builder.headers.size()];
        int i = 0;
        for (Object entry : builder.headers.entrySet()) {
            keysAndValues[i++] = ((Map.Entry) entry).getKey();
            // copyOf snapshots each value collection, so later changes in the builder do not reach
            // this set.
            keysAndValues[i++] = FrozenList.copyOf((Collection) ((Map.Entry) entry).getValue());
        }
        values = new FrozenMultimap(FrozenMaps.create(builder.headers.size(), keysAndValues, null));
    }

    public String get(String name) {
        FrozenList list = values.get(canonicalName(name));
        // Gives the first value, or null when the header is absent; the cast requires the values
        // to be Strings.
        return list.isEmpty() ? null : (String) list.get(0);
    }

    /** A known header name in any case becomes its usual spelling; others stay as they are. */
    public static String canonicalName(String name) {
        // A case-insensitive linear scan, so cseq gives CSeq and X-Custom stays unchanged.
        for (String known : NAMES) if (known.equalsIgnoreCase(name)) return known;
        return name;
    }
}
