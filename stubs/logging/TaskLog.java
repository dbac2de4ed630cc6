package logging;

import scheduling.ScheduledTask;
import scheduling.TaskQueue;
import scheduling.TaskScheduler;

/** Small stand-in for an HTTP library's internal task logging that TaskRunnable (case 2) names. */
public final class TaskLog {
    public static void log(ScheduledTask task, TaskQueue queue, String message) {
        TaskScheduler.logger.fine(queue + " " + task + ": " + message);
    }

    public static String formatDuration(long nanos) {
        return nanos / 1000000L + " ms";
    }
}
