package base;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/** A page of MainActivity's content area, with the hooks MainActivity calls on it. */
public class BaseFragment extends Fragment {

    /** A key pressed while the side menu is not focused; true if the page consumed it. */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /** Puts the focus back into the page when it leaves the side menu. */
    public boolean requestContentFocus() {
        return false;
    }

    /** True while LEFT/RIGHT must not move between the page and the side menu (a full-screen player). */
    public boolean blocksMenuToggle() {
        return false;
    }
}
