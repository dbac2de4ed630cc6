package compat;

/** Small stand-in for a support library's internal static view map that TaskRunnable, MaterialButtonHelper and SwipeDismissCallback read. */
public final class ViewSupport {
    public static final java.util.WeakHashMap viewMap = new java.util.WeakHashMap();
}
