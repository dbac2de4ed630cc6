package focus;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The search page's name for tasks.FocusTask. */
public final class FocusTask extends tasks.FocusTask {
    public FocusTask(Fragment fragment, View target, int position, int kind) {
        super(fragment, target, position, kind);
    }
}
