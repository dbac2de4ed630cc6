package tordetra.tv;

/** Stands in for the data-binding compiler's BR class: the app's layouts declare no variables. */
public final class BR {
    public static final int _all = 0;

    private BR() {
    }
}
