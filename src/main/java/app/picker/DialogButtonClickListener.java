package app.picker;

import android.view.View;

/**
 * Kind 0 calls onExit and then dismiss(). Any other kind calls onPlayNext only, without dismiss().
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final MessageDialogFragment owner;
    public DialogButtonClickListener(MessageDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            owner.listener.onExit();
            owner.dismiss();
        } else {
            owner.listener.onPlayNext();
        }
    }
}
