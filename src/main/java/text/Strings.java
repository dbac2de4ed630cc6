package text;

/** The string join of the update download (the same join as StringHelper). */
public final class Strings {

    public static String concat(String prefix, String value) {
        return StringHelper.concat(prefix, value);
    }
}
