/*
 * Closes the given dialog first and then runs the action, so the follow-up always starts with that
 * dialog already dismissed.
 */
package dialogs;

import android.app.Dialog;
import android.view.View;

/** Closes dialog, then runs the caller's follow-up action. */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Runnable action;

    public DismissClickListener(Dialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        action.run();
    }
}
