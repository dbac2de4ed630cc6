package scheduling;

/** Small stand-in for an HTTP library's internal task queue that TaskRunnable (case 2) names. */
public final class TaskQueue {
    public TaskScheduler scheduler;
}
