package app.picker;

import android.view.View;

/**
 * Kind 0 saves the owner's selectedIndex as it is at click time through listener, then calls dismiss().
 * Any other kind only calls dismiss() and saves nothing.
 */
public final class OkCancelClickListener implements View.OnClickListener {
    public final int kind;
    public final SelectionDialogFragment owner;
    public OkCancelClickListener(SelectionDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            owner.listener.saveSetting(owner.selectedIndex);
            owner.dismiss();
        } else {
            owner.dismiss();
        }
    }
}
