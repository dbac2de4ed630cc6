/*
 * Handles the two buttons of ChoiceDialogFragment: tag 0 (OK) passes the dialog's selectedIndex to
 * its resultCallback and then dismisses, and any other tag only dismisses.
 */
package app.picker;

import android.view.View;

public final class ChoiceButtonListener implements View.OnClickListener {
    public final int tag;
    public final ChoiceDialogFragment owner;

    public ChoiceButtonListener(ChoiceDialogFragment choiceDialogFragment, int tag) {
        this.tag = tag;
        this.owner = choiceDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.tag) {
            case 0:
                {
                    ChoiceDialogFragment owner = this.owner;
                    // The index is read at click time, so any change made since the dialog opened
                    // is reported.
                    owner.resultCallback.saveSetting(owner.selectedIndex);
                    owner.dismiss();
                    return;
                }
            default:
                this.owner.dismiss();
                return;
        }
    }
}
