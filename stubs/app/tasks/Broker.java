package app.tasks;

/** Stand-in for the target type of TaskRunnable's (SynchronousCall, Broker) constructor (case 16 never uses it). */
public interface Broker {
}
