package app.ui;

import android.content.DialogInterface;

/** The movie pages' name for the dialog Cancel button: hands the click to DialogCancelListener. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final DialogCancelListener target;

    public CancelClickListener(int kind) {
        this.target = new DialogCancelListener(kind);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        target.onClick(dialog, which);
    }
}
