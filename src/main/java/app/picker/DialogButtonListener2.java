package app.picker;

import android.view.View;

/**
 * tag 0 reports selectedIndex to resultCallback and then dismisses. Any other tag only dismisses,
 * without calling the callback.
 */
public final class DialogButtonListener2 implements View.OnClickListener {
    public final int tag;
    public final SelectionDialogFragment2 owner;

    public DialogButtonListener2(SelectionDialogFragment2 selectionDialogFragment2, int tag) {
        this.tag = tag;
        this.owner = selectionDialogFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.tag) {
            case 0:
                {
                    SelectionDialogFragment2 owner = this.owner;
                    // resultCallback must be set, which newInstance does.
                    owner.resultCallback.onItemSelected(owner.selectedIndex);
                    owner.dismiss();
                    return;
                }
            default:
                this.owner.dismiss();
                return;
        }
    }
}
