/*
 * A PIN entry dialog. newInstance stores the PIN to check against and the caller sets listener.
 * onCreateView wires a four-character field and a submit button whose ClickAction receives this
 * dialog.
 */
package app.picker;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import actions.ClickAction;

public class PinDialogFragment extends androidx.fragment.app.DialogFragment {
    public String pin;
    /**
     * Set by the caller after newInstance and before show; ChannelSelectListener assigns a
     * ChannelLockResult here.
     */
    public PinResultListener listener;
    public EditText pinField;
    public Button submitButton;

    public static PinDialogFragment newInstance(String pin) {
        PinDialogFragment fragment = new PinDialogFragment();
        fragment.pin = pin;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624017, container, false);
        this.pinField = view.findViewById(2131427625);
        this.submitButton = view.findViewById(2131427484);
        
        // LengthFilter caps the input at 4 characters, so longer input is cut off as it is typed.
        this.pinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        this.submitButton.setOnClickListener(new ClickAction(11, this));
        
        return view;
    }
}
