package app.binding;

import android.view.View;

/** Binding of layout fragment_global_search, as the mapper builds it. */
public class FragmentGlobalSearchBinding extends SearchFragmentBinding {

    public FragmentGlobalSearchBinding(View root) {
        super(root);
    }
}
