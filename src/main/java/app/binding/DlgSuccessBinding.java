package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import tordetra.tv.R;

/** Binding of layout dlg_success: the message dialog's text and its OK button. */
public class DlgSuccessBinding extends LayoutBinding {
    public final AppCompatButton okButton;
    public final TextView messageView;

    public DlgSuccessBinding(View root) {
        super(root);
        okButton = root.findViewById(R.id.ok_button);
        messageView = root.findViewById(R.id.message_text);
        bindRoot(root);
    }
}
