/*
 * Shows a single-choice list of resolutions and reports the picked row through IndexCallback. The
 * caller fills items, selectedIndex and callback before the view is built. Rows go to a
 * ColorListAdapter, and a checked row reaches OptionSelectListener kind 0. That branch dismisses
 * this dialog, stores the index and calls callback.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tv.adapter.ColorListAdapter;
import tordetra.tv.R;

public class ResolutionFragment extends androidx.fragment.app.DialogFragment {

    public TextView header;
    public RecyclerView list;
    public ColorListAdapter adapter;
    public ArrayList items;
    /**
     * Starts at 0 unless the caller sets it. It also decides which row the adapter marks and where
     * the list scrolls.
     */
    public int selectedIndex = 0;
    /**
     * Must be set before any row is checked, since kind 0 calls it without a null check.
     */
    public IndexCallback callback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624004, container, false);
        header = view.findViewById(R.id.header);
        list = view.findViewById(R.id.list);
        header.setText("Resolution");
        adapter = new ColorListAdapter(items, selectedIndex, new OptionSelectListener(this, 0));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Scrolls so the current choice is visible, then gives the list focus so key navigation
        // starts inside it.
        list.scrollToPosition(selectedIndex);
        list.requestFocus();
        return view;
    }
}
