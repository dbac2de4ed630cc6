package common;

/**
 * What a view does on a tap, told a double tap apart: FocusTouchListener (any kind past 1) keeps the time of
 * the last tap here and sets doubleTap when the tap before ended 0 to 300 ms earlier, then calls handleTap.
 */
public abstract class TapHandler {
    public long lastTapTime;
    public boolean doubleTap;

    public abstract void handleTap();
}
