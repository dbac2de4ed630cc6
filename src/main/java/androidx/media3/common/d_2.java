package androidx.media3.common;

/**
 * App-own holder (the shrinker placed it here): what the playlist options dialog acts on. ActionHandler
 * kind 5 fills it and kind 0 reads it back: o the playlist screen, b the playlist's list index, p its URL model.
 */
public final class d_2 {
    public final Object o;
    public final int b;
    public final Object p;

    public d_2(Object o, int b, Object p) {
        this.o = o;
        this.b = b;
        this.p = p;
    }
}
