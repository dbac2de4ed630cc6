package support;

/** Stand-in for the library-internal target of TaskRunnable case 5: something that dispatches a state code. */
public interface StateDispatcher {
    void dispatch(int state);
}
