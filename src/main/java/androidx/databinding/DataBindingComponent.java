package androidx.databinding;

/**
 * Stands in for the interface the data-binding compiler generates per app; ViewDataBinding's
 * constructor names it. Empty: the app's bindings use no instance binding adapters.
 */
public interface DataBindingComponent {
}
