package tasks;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The movies page's name for FocusTask. */
public final class FocusRunnable extends FocusTask {
    public FocusRunnable(Fragment fragment, View target, int position, int kind) {
        super(fragment, target, position, kind);
    }
}
