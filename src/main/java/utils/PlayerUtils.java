package utils;

/** The player progress helpers under the name the progress updaters use; the work is AppUtils'. */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    public static String formatTime(long millis, boolean withHours, boolean withSign) {
        return AppUtils.formatTime(millis, withHours, withSign);
    }

    public static int progressPercent(long position, long duration) {
        return AppUtils.progressPercent(position, duration);
    }
}
