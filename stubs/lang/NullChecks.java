package lang;

/** Small stand-in for a language runtime's internal null check that TaskRunnable names. */
public final class NullChecks {
    public static void checkNotNull(Object value) {
        java.util.Objects.requireNonNull(value);
    }
}
