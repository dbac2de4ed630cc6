/*
 * Shows a one-column list of subtitle options in a dialog, using items and selectedIndex that the
 * caller sets before the view is created. The adapter is built from those two values plus an
 * OptionSelectListener with mode 8. The list then scrolls to selectedIndex and takes focus, so the
 * current choice is on screen.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tv.adapter.ColorListAdapter;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;

public class SubtitleListFragment extends DialogFragment {
    public TextView titleView;
    public RecyclerView listView;
    public int selectedIndex = 0;
    public ArrayList items;
    public ColorListAdapter listAdapter;
    public SubtitleChoices choices;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        titleView = view.findViewById(R.id.tv_name);
        listView = view.findViewById(R.id.recyclerView);
        titleView.setText(MyApp.language.getSubtitle());
        listAdapter = new ColorListAdapter(items, selectedIndex, new OptionSelectListener(this, 8));
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(listAdapter);
        // Scrolling first keeps the selected row visible even when it sits far down the list.
        listView.scrollToPosition(selectedIndex);
        listView.requestFocus();
        return view;
    }
}
