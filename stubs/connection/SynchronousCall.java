package connection;

/** Stand-in for the call type of TaskRunnable's (SynchronousCall, Broker) constructor, which ignores it. */
public interface SynchronousCall {
}
