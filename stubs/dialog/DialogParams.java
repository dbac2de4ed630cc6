package dialog;

import android.content.DialogInterface;

/** Stands in for androidx AlertController.AlertParams: the texts, listeners and flag a {@link DialogBuilder} shows. */
public class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
