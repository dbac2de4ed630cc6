package text;

/** String joins of the series pages. */
public final class StringHelper {

    public static String concat(String first, String second) {
        return first + second;
    }
}
