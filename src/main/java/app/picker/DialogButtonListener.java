package app.picker;

import android.view.View;

/**
 * Mode 0 (Play Next, btn_cancel) calls onExit and then dismiss(); any other mode (Exit, btn_sign_ok) only onPlayNext. callback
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
                owner.callback.onExit();
                owner.dismiss();
                return;
            default:
                this.owner.callback.onPlayNext();
                return;
        }
    }
}
