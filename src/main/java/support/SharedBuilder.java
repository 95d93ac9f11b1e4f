/*
 * Builds an ordered multimap from canonical RTSP header name to its list of values, which
 * RtspHeaderSet wraps. The three-argument constructor seeds CSeq, User-Agent and, when a session
 * id exists, Session, in that order. The public target field lets the same object carry an
 * arbitrary target instead, as the playlist test does.
 */
package support;

import common.Checks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import rtsp.RtspHeaderSet;

/** Holds a target, or builds RTSP headers: canonical name to its values, in order. */
public final class SharedBuilder {
    public Object target;
    public final LinkedHashMap headers;

    public SharedBuilder(int capacity) {
        headers = new LinkedHashMap(capacity);
    }

    public SharedBuilder(String userAgent, String sessionId, int cseq) {
        this(4);
        add("CSeq", String.valueOf(cseq));
        add("User-Agent", userAgent);
        if (sessionId != null) add("Session", sessionId);
    }

    /**
     * Appends to the list already held under the canonical name, so a repeated name keeps every
     * value in arrival order; returns this for chaining.
     */
    public SharedBuilder add(String name, String value) {
        ((List) headers.computeIfAbsent(RtspHeaderSet.canonicalName(name), k -> new ArrayList())).add(value);
        return this;
    }

    /** Each line is "Name: value". */
    public SharedBuilder addAll(List lines) {
        for (Object line : lines) {
            String text = (String) line;
            int colon = text.indexOf(':');
            // A line with no colon, or one that starts with a colon, is rejected (the tests see
            // IllegalArgumentException); the value is trimmed, so "cseq:  3 " stores "3".
            Checks.checkArgument(colon > 0);
            add(text.substring(0, colon), text.substring(colon + 1).trim());
        }
        return this;
    }
}
