package dialogs;

import android.app.Dialog;
import android.content.Context;

/** The plain dialog that tells the user a playlist was saved; its content is set by the caller. */
public class SuccessDialog extends Dialog {
    public SuccessDialog(Context context) {
        super(context);
    }
}
