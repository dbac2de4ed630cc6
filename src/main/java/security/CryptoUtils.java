package security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/** The app server's request encoding: the JSON payload and the tokens sent with it. */
public final class CryptoUtils {

    public static String toPayload(JSONObject json) {
        return json.toString();
    }

    /** The request body: Base64 of the UTF-8 payload. */
    public static String encodePayload(String payload) {
        return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** A token: Base64 (with line breaks) of the SHA-256 of value. */
    public static String encodeToken(String value) {
        return digest("SHA-256", value);
    }

    /** The key token: Base64 (with line breaks) of the MD5 of value. */
    public static String encodeKeyToken(String value) {
        return digest("MD5", value);
    }

    private static String digest(String algorithm, String value) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
