package compat;

/** The button helper's name for the stand-in of a support library's internal static view map (ViewSupport). */
public final class ViewCompat {
    public static final java.util.WeakHashMap tags = ViewSupport.viewMap;
}
