package scheduling;

import java.util.ArrayDeque;
import java.util.logging.Logger;

import backend.TaskBackend;

/** Small stand-in for an HTTP library's internal task runner that TaskRunnable (case 2) names: its worker loops take queued tasks until none is left. */
public final class TaskScheduler {
    public static final Logger logger = Logger.getLogger("TaskScheduler");
    public final ArrayDeque<ScheduledTask> tasks = new ArrayDeque<>();
    public final TaskBackend backend;

    public TaskScheduler(TaskBackend backend) {
        this.backend = backend;
    }

    public ScheduledTask awaitNextTask() {
        return tasks.poll();
    }

    public static void runTask(TaskScheduler scheduler, ScheduledTask task) {
        task.run();
    }
}
