package backend;

/** Small stand-in for an HTTP library's internal task-runner backend that TaskRunnable (case 2) names. */
public final class TaskBackend {
    public java.util.concurrent.Executor executor;
}
