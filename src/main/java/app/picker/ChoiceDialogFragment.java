/*
 * A single-choice dialog. newInstance fills in the options, the preselected index, a message and a
 * SettingsItemListener, and onCreateView shows the options in a vertical list with OK and cancel
 * buttons. OK reports selectedIndex to the listener through ChoiceButtonListener and closes the
 * dialog; cancel closes it without reporting.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tordetra.tv.app.MyApp;
import tordetra.tv.settings.SettingsItemListener;
import app.tv.adapter.ColorListAdapter;

public class ChoiceDialogFragment extends androidx.fragment.app.DialogFragment {
    public Button okButton;
    public Button cancelButton;
    public ArrayList items;
    public TextView messageView;
    public String message = "";
    public RecyclerView listView;
    /**
     * The index that OK reports; it starts as the value given to newInstance.
     */
    public int selectedIndex = 0;
    public ColorListAdapter adapter;
    public SettingsItemListener resultCallback;

    public static ChoiceDialogFragment newInstance(ArrayList list, int selectedIndex, String message, SettingsItemListener settingsItemListener) {
        ChoiceDialogFragment fragment = new ChoiceDialogFragment();
        fragment.items = list;
        fragment.selectedIndex = selectedIndex;
        fragment.resultCallback = settingsItemListener;
        fragment.message = message;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624010, container, false);
        this.okButton = view.findViewById(2131427484);
        this.cancelButton = view.findViewById(2131427470);
        this.messageView = view.findViewById(2131428319);
        this.listView = view.findViewById(2131428097);
        
        // Button labels come from the current language strings in MyApp.language.
        this.okButton.setText(MyApp.language.getOk());
        this.cancelButton.setText(MyApp.language.getCancel());
        this.messageView.setText(this.message);

        // The adapter gets the same selectedIndex to mark the preselected option, along with an
        // OptionSelectListener bound to this dialog.
        this.adapter = new ColorListAdapter(this.items, this.selectedIndex, new OptionSelectListener(this, 6));
        this.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.listView.setAdapter(this.adapter);
        // Scrolling to the preselected option keeps it in view in a long list before the list
        // takes focus.
        this.listView.scrollToPosition(this.selectedIndex);
        this.listView.requestFocus();

        this.okButton.setOnClickListener(new ChoiceButtonListener(this, 0));
        this.cancelButton.setOnClickListener(new ChoiceButtonListener(this, 1));
        
        return view;
    }
}
