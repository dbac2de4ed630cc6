package util;

/** The mapper's message helper: the prefix followed by the value. */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static String concat(Object value, String prefix) {
        return prefix + value;
    }
}
