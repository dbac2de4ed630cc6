package tv.player.ui;

import android.view.View;

/**
 * Focus on the channel search field (kind 0), the category search field (kind 1) or the buttons
 * (kind 2): only the left-most field, the category search, lets LEFT return to the side menu.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final BasePlayerFragment<?> owner;
    public final int kind;

    public FocusListener(BasePlayerFragment<?> owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && owner.mainActivity != null) {
            owner.mainActivity.menuReturnAllowed = kind == 1;
        }
    }
}
