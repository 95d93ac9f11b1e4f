/*
 * Static helpers that parse and format RTSP text: method names to codes starting at 1 and back,
 * the Public method list, Session id and timeout, URI user info as credentials, and Basic or
 * Digest challenges. Malformed Session and challenge headers throw MalformedDataException. Unknown
 * names and out-of-range codes fail Checks.checkArgument, which the tests expect to throw
 * IllegalArgumentException.
 */
package rtsp;

import android.net.Uri;
import com.google.android.gms.internal.firebase_auth_api.Credentials;
import common.Checks;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import parsed.SessionInfo;
import parsing.MalformedDataException;

/** RTSP message lines and header values. Method codes are the method names' places, 1 to 12. */
public final class RtspMessages {
    /**
     * Group 1 is the three-digit status and group 2 the reason phrase.
     */
    public static final Pattern STATUS_LINE = Pattern.compile("RTSP/1\\.0 (\\d{3}) (.+)");
    /**
     * Group 1 is the method name and group 2 the request URI.
     */
    public static final Pattern REQUEST_LINE = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0");
    public static final String LINE_SEPARATOR = "\r\n";
    private static final List<String> METHODS = List.of("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
            "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");
    /**
     * Group 1 needs at least one character before any semicolon, so ";timeout=3" does not match;
     * group 2 is the raw timeout text.
     */
    private static final Pattern SESSION = Pattern.compile("([^;]+)(?:;\\s*timeout=(.*))?");
    private static final Pattern BASIC = Pattern.compile("Basic realm=\"([^\"]*)\"");
    /**
     * Only realm followed by nonce, with an optional trailing opaque, matches the whole value; any
     * other parameter or order fails matches().
     */
    private static final Pattern DIGEST = Pattern.compile("Digest realm=\"([^\"]*)\",\\s*nonce=\"([^\"]*)\"(?:,\\s*opaque=\"([^\"]*)\")?");

    public static int parseMethod(String name) {
        // OPTIONS sits at index 3, so it gives code 4.
        int index = METHODS.indexOf(name);
        Checks.checkArgument(index >= 0);
        return index + 1;
    }

    public static String toMethodString(int method) {
        Checks.checkArgument(method >= 1 && method <= METHODS.size());
        return METHODS.get(method - 1);
    }

    public static List parsePublicMethods(String header) {
        ArrayList methods = new ArrayList();
        // A null or empty header gives an empty list.
        if (header != null && !header.isEmpty()) {
            // Names are trimmed, so "OPTIONS, TEARDOWN" gives [4, 12]; one unknown name fails the
            // whole header.
            for (String name : header.split(",")) methods.add(parseMethod(name.trim()));
        }
        return methods;
    }

    /** "id;timeout=30" gives the id and 30000 ms; with no timeout, 60000 ms. */
    public static SessionInfo parseSessionHeader(String header) throws MalformedDataException {
        Matcher matcher = SESSION.matcher(header);
        if (!matcher.matches()) throw MalformedDataException.malformed("Malformed Session header: " + header, null);
        try {
            // The timeout is in seconds: "s;timeout=20" gives 20000 ms. A non-numeric timeout
            // throws NumberFormatException, which is rethrown below as malformed.
            return new SessionInfo(matcher.group(1), matcher.group(2) == null ? 60000 : Long.parseLong(matcher.group(2)) * 1000);
        } catch (NumberFormatException e) {
            throw MalformedDataException.malformed("Malformed Session header: " + header, e);
        }
    }

    public static Credentials parseCredentials(Uri uri) {
        String userInfo = uri.getUserInfo();
        // The split is at the first colon, so the password may itself contain colons; "u:p" gives
        // user u and password p.
        int colon = userInfo == null ? -1 : userInfo.indexOf(':');
        return colon < 0 ? null : new Credentials(userInfo.substring(0, colon), userInfo.substring(colon + 1));
    }

    public static AuthInfo parseAuthHeader(String header) throws MalformedDataException {
        Matcher basic = BASIC.matcher(header);
        // Basic is tried first and keeps only the realm.
        if (basic.matches()) return new AuthInfo(1, basic.group(1), null, null);
        Matcher digest = DIGEST.matcher(header);
        // Group 3 is null when the challenge has no opaque.
        if (digest.matches()) return new AuthInfo(2, digest.group(1), digest.group(2), digest.group(3));
        throw MalformedDataException.malformed("Unsupported WWW-Authenticate header: " + header, null);
    }
}
