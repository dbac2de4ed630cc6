package dialogs;

import android.content.Context;

/** The series pages' name for the AlertDialog.Builder stand-in {@link dialog.DialogBuilder}. */
public class DialogBuilder extends dialog.DialogBuilder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
