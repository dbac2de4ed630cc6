/*
 * Two-button message dialog: newInstance stores the title, message and button labels in fields,
 * and onCreateView shows them and wires the buttons to listener through DialogButtonClickListener.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tordetra.tv.R;

public class MessageDialogFragment extends androidx.fragment.app.DialogFragment {

    public String title;
    public String message;
    public String positiveLabel;
    public String negativeLabel;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button secondaryButton;
    /**
     * newInstance does not set this; the caller must assign it before a button is clicked.
     */
    public DialogCallback listener;

    public static MessageDialogFragment newInstance(String title, String message, String positive, String negative) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.positiveLabel = positive;
        fragment.negativeLabel = negative;
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_final_message, container, false);
        this.titleView = rootView.findViewById(R.id.title_text);
        this.messageView = rootView.findViewById(R.id.message_text);
        this.titleView.setText(title);
        this.messageView.setText(message);

        positiveButton = rootView.findViewById(R.id.ok_button);
        secondaryButton = rootView.findViewById(R.id.cancel_button);
        // The cancel_button view, labelled negativeLabel, ends through onExit and closes the
        // dialog.
        secondaryButton.setOnClickListener(new DialogButtonClickListener(this, 0));
        // The ok_button view, labelled positiveLabel, calls onPlayNext and leaves the dialog open.
        positiveButton.setOnClickListener(new DialogButtonClickListener(this, 1 ));

        positiveButton.setText(positiveLabel);
        secondaryButton.setText(negativeLabel);

        // Key events go to DialogKeyListener kind 2, which holds this fragment.
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 2) );
        // Initial focus is on the negative button, not the positive one.
        secondaryButton.requestFocus();

        return rootView;
    }

}
