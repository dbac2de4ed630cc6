package scheduling;

/** Small stand-in for an HTTP library's internal task that TaskRunnable (case 2) runs. */
public abstract class ScheduledTask implements Runnable {
    public TaskQueue queue;
}
