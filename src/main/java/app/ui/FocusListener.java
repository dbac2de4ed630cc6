/*
 * Focus listener for views of a MovieInfoFragment. When its view gains focus, it sets the main
 * activity's menuReturnAllowed flag: kinds 1 and 2 clear it, while 0 and any other kind set it.
 * Losing focus changes nothing, so the flag keeps the value written by the view that last gained
 * focus, and every instance of the same activity writes the one shared flag.
 */
package app.ui;

import android.view.View;

import tordetra.tv.pages.MainActivity;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final MovieInfoFragment owner;

    public FocusListener(MovieInfoFragment movieInfoFragment, int kind) {
        this.kind = kind;
        this.owner = movieInfoFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                {
                    MovieInfoFragment movieInfoFragment = this.owner;
                    if (hasFocus) {
                        MainActivity mainActivity = movieInfoFragment.mainActivity;
                        // Focusing a view of this kind allows the menu return again.
                        mainActivity.menuReturnAllowed = true;
                        return;
                    }
                    return;
                }
            case 1:
                {
                    MovieInfoFragment movieInfoFragment = this.owner;
                    if (hasFocus) {
                        MainActivity mainActivity = movieInfoFragment.mainActivity;
                        // Focusing a view of this kind turns the menu return off until a kind 0 or
                        // default view takes focus.
                        mainActivity.menuReturnAllowed = false;
                        return;
                    }
                    return;
                }
            case 2:
                {
                    MovieInfoFragment movieInfoFragment = this.owner;
                    if (hasFocus) {
                        MainActivity mainActivity = movieInfoFragment.mainActivity;
                        mainActivity.menuReturnAllowed = false;
                        return;
                    }
                    return;
                }
            default:
                {
                    MovieInfoFragment movieInfoFragment = this.owner;
                    if (hasFocus) {
                        MainActivity mainActivity = movieInfoFragment.mainActivity;
                        mainActivity.menuReturnAllowed = true;
                        return;
                    }
                    return;
                }
        }
    }
}
