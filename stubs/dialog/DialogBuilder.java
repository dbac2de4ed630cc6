package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Stands in for androidx AlertDialog.Builder with its parameters open as {@link #params} (the library keeps its
 * AlertParams private): create() builds a real AlertDialog from them.
 */
public class DialogBuilder {
    public final DialogParams params = new DialogParams();
    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context).setTitle(params.title).setMessage(params.message)
                .setCancelable(params.cancelable)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener).create();
    }
}
