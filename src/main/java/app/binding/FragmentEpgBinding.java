package app.binding;

import android.view.View;

/** Binding of layout fragment_epg (no view of it is named by the code). */
public class FragmentEpgBinding extends LayoutBinding {
    public FragmentEpgBinding(View root) {
        super(root);
        bindRoot(root);
    }
}
