package app.compat;

/** The swipe callback's name for the stand-in of a support library's internal static view map (compat.ViewSupport). */
public final class ViewSupport {
    public static final java.util.WeakHashMap viewMap = compat.ViewSupport.viewMap;
}
