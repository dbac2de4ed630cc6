package actions;

/** Small stand-in for the action type that BottomSheetTask runs for kinds other than 1 and 2. */
public interface DeferredAction {
    void execute();
}
