/*
 * Single-choice dialog over a settings value. The caller's items appear with selectedIndex
 * highlighted. OK hands the index to listener.saveSetting through OkCancelClickListener, and
 * cancel only closes.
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

import java.util.ArrayList;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.settings.SettingsItemListener;

public class SelectionDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Shown as given; title, items, selectedIndex and listener must be set before the view is
     * created.
     */
    public ArrayList items;
    public String title;
    /**
     * Starts at 0; read when OK is clicked, not at creation, so a change made while the dialog is
     * open is what gets saved.
     */
    public int selectedIndex;
    public Button cancelButton;
    public Button okButton;
    public RecyclerView listView;
    public TextView headerView;
    public ColorListAdapter adapter;
    public SettingsItemListener listener;

    public SelectionDialogFragment() {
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
        okButton.setText(MyApp.language.getOk());
        cancelButton.setText(MyApp.language.getCancel());
        headerView.setText(title);

        // Row picks go to OptionSelectListener kind 3, which holds this fragment.
        this.adapter = new ColorListAdapter(items, selectedIndex, new OptionSelectListener(this, 3) );
        this.listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.listView.setAdapter(adapter);
        // Animated scroll to the current choice, unlike the instant scroll in the language dialog.
        this.listView.smoothScrollToPosition(selectedIndex);
        this.listView.requestFocus();

        okButton.setOnClickListener(new OkCancelClickListener(this, 0));
        // Kind 1 closes without saving.
        cancelButton.setOnClickListener(new OkCancelClickListener(this, 1) );

        return rootView;
    }

}
