/*
 * Dialog listing languages with one highlighted. Its OK button hands the choice to
 * LanguageConfirmListener to apply, and its cancel button only closes it. languages, selectedIndex
 * and listener must be set before the view is created; the list then gets focus and is scrolled to
 * the current choice.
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

import app.tv.adapter.ColorListAdapter;

import java.util.List;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.settings.SettingsItemListener;

public class LanguageFragment extends androidx.fragment.app.DialogFragment {

    public List languages;
    /**
     * Position in languages; LanguageConfirmListener also reads it as an index into
     * ChannelFilter.languageCodes.
     */
    public int selectedIndex;
    public Button cancelButton;
    public Button okButton;
    public RecyclerView listView;
    public TextView headerView;
    public ColorListAdapter adapter;
    /**
     * Gives LanguageConfirmListener the settings fragment whose preferences and lists it updates.
     */
    public SettingsItemListener listener;
    /** The list, and the buttons D-pad left and right reach from it (DialogKeyListener kind 4). */
    public View centerView, leftView, rightView;

    /**
     * Starts at the first language until the caller sets another.
     */
    public LanguageFragment() {
        this.selectedIndex = 0;
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_select, container, false);
        this.okButton = rootView.findViewById(R.id.ok_button);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
        this.headerView = rootView.findViewById(R.id.header_text);
        this.listView = rootView.findViewById(R.id.selection_list);
        centerView = listView;
        leftView = okButton;
        rightView = cancelButton;
        okButton.setText(MyApp.language.getOk());
        cancelButton.setText(MyApp.language.getCancel());
        headerView.setText(MyApp.language.getChange_language());

        this.adapter = new ColorListAdapter(0);
        // The adapter gets the caller's list itself, not a copy.
        adapter.items = languages;
        adapter.selectedIndex = selectedIndex;
        // Row choices go to OptionSelectListener kind 5, which holds this fragment.
        adapter.listener = new OptionSelectListener(this, 5);
        this.listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.listView.setAdapter(adapter);
        // Scrolls so the current choice is on screen before focus is requested.
        this.listView.scrollToPosition(selectedIndex);
        this.listView.requestFocus();

        // Kind 0 applies the chosen language; kind 1 only calls dismiss().
        okButton.setOnClickListener(new LanguageConfirmListener(this, 0));
        cancelButton.setOnClickListener(new LanguageConfirmListener(this, 1) );

        requireDialog().setOnKeyListener(new DialogKeyListener(this, 4));

        return rootView;
    }

}
