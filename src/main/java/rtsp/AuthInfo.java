/*
 * Holds one parsed WWW-Authenticate challenge and turns credentials, an RTSP method code and the
 * request URI into an Authorization header value. RtspMessages.parseAuthHeader creates it with
 * scheme 1 and a realm only, or with scheme 2 and a realm, a nonce and an optional opaque.
 */
package rtsp;

import android.net.Uri;
import com.google.android.gms.internal.firebase_auth_api.Credentials;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/** A WWW-Authenticate challenge: scheme 1 Basic, 2 Digest. */
public final class AuthInfo {
    public final int scheme;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public AuthInfo(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    /** The Authorization value; Digest follows RFC 2617 without qop. */
    public String authorization(Credentials credentials, int method, Uri uri) {
        // Any scheme other than 1 falls through to Digest. The Basic branch ignores method and
        // uri, so user u with password p always gives "Basic dTpw".
        if (scheme == 1) {
            return "Basic " + Base64.getEncoder().encodeToString((credentials.username + ":" + credentials.password).getBytes(StandardCharsets.UTF_8));
        }
        // response = MD5(MD5(user:realm:password):nonce:MD5(METHOD:uri)), with each hash written
        // as 32 lowercase hex digits.
        String response = md5(md5(credentials.username + ":" + realm + ":" + credentials.password) + ":" + nonce + ":"
                + md5(RtspMessages.toMethodString(method) + ":" + uri));
        // The opaque parameter is added only when the challenge carried one.
        return "Digest username=\"" + credentials.username + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri
                + "\", response=\"" + response + "\"" + (opaque == null ? "" : ", opaque=\"" + opaque + "\"");
    }

    private static String md5(String text) {
        try {
            // Signum 1 makes the digest a positive number, and %032x restores the leading zeros
            // that BigInteger drops.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
