/*
 * Dialog of actions for one playlist entry, with a blur view and a back button. Each view creation
 * rebuilds three localized items: connect, edit and delete. They are shown through an EpgAdapter
 * whose picks go to ActionHandler kind 0 with this fragment.
 */
package app.picker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.EpgAdapter;

import actions.ClickAction;

import eightbitlab.com.blurview.BlurView;

import base.SettingItem;

import java.util.ArrayList;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;

public class OptionsFragment extends androidx.fragment.app.DialogFragment {

    public ArrayList items;
    public String title;
    /**
     * Not read in this class; the handlers receive this fragment.
     */
    public tordetra.tv.pages.playlist.PlaylistSelection selection;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public BlurView blurView;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated with container as root; the two-argument inflate attaches the layout when
        // container is not null.
        View rootView = inflater.inflate(R.layout.fragment_options, container);

        // A fresh list each time, so row positions are always 0 connect, 1 edit and 2 delete.
        items = new ArrayList<>();
        items.add(new SettingItem(MyApp.language.getConnect(), 0));
        items.add(new SettingItem(MyApp.language.getEdit(), 0));
        items.add(new SettingItem(MyApp.language.getDelete(), 0));

        TextView titleText = rootView.findViewById(R.id.options_title);
        // title must be set before the view is created.
        titleText.setText(title);

        recyclerView = rootView.findViewById(R.id.options_recycler);

        backButton = rootView.findViewById(R.id.back_button);

        blurView = rootView.findViewById(R.id.blur_req);
        View currentDecorView = getActivity().getWindow().getDecorView();
        final ViewGroup rootViewReq = currentDecorView.findViewById(android.R.id.content);
        final Drawable windowBackground = currentDecorView.getBackground();

        final ActionHandler callback = new ActionHandler(0, this);
        EpgAdapter adapter = new EpgAdapter(0);
        adapter.items = items;
        adapter.listener = callback;
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The back button's click goes to ClickAction kind 10 with this fragment.
        backButton.setOnClickListener(new ClickAction(10, this));

        return rootView;
    }

}
