package app.binding;

import android.view.View;

/** Binding of layout activity_playlist (no view of it is named by the code). */
public class ActivityPlaylistBinding extends LayoutBinding {
    public ActivityPlaylistBinding(View root) {
        super(root);
        bindRoot(root);
    }
}
