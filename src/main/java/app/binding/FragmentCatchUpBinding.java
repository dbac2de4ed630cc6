package app.binding;

import android.view.View;

/** Binding of layout fragment_catch_up (no view of it is named by the code). */
public class FragmentCatchUpBinding extends LayoutBinding {
    public FragmentCatchUpBinding(View root) {
        super(root);
        bindRoot(root);
    }
}
