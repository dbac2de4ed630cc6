package listeners;

import android.view.View;

import app.tv.LiveTvFragment;

/** Search field of the search page (kind 6): while it has focus, Left may go back to the side menu. */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final LiveTvFragment owner;

    public FocusListener(int kind, LiveTvFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.activity.menuReturnAllowed = true;
        }
    }
}
