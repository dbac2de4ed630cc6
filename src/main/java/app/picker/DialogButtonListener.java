package app.picker;

import android.view.View;

/**
 * Mode 0 calls onPlayNext and then P(false, false). Any other mode only calls onExit. callback
 * must be set before any click, since it is not null-checked.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final PlayNextDialogFragment owner;

    public DialogButtonListener(PlayNextDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                PlayNextDialogFragment owner = this.owner;
                owner.callback.onPlayNext();
                owner.P(false, false);
                return;
            default:
                this.owner.callback.onExit();
                return;
        }
    }
}
