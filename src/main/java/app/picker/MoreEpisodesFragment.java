/*
 * Horizontal episode picker shown over the series player. The caller sets episodes, selectedIndex,
 * initialPosition and callback before the view is created. Row picks go to OptionSelectListener
 * kind 2 and keys go to DialogKeyListener kind 1. The close button and the see-all text use
 * FocusTouchListener to tint on press and act on release.
 */
package app.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.EpisodeAdapter;

import java.util.List;

import app.series.PlayerCallbacks;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;

public class MoreEpisodesFragment extends androidx.fragment.app.DialogFragment {

    public List episodes;
    /**
     * Passed to the adapter as its selectedIndex, separate from initialPosition.
     */
    public int selectedIndex;
    /**
     * The position first focused and scrolled to in the list.
     */
    public int initialPosition;
    public RecyclerView episodesRecycler;
    public EpisodeAdapter adapter;

    public TextView titleView;
    public TextView seeAllView;
    public ImageButton backButton;

    /**
     * Its activity is released and finished when see-all is released.
     */
    public PlayerCallbacks callback;


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_episodes_list, container, false);
        this.titleView = rootView.findViewById(R.id.more_episodes_title);
        this.seeAllView = rootView.findViewById(R.id.see_all_text);
        this.backButton = rootView.findViewById(R.id.close_button);
        this.episodesRecycler = rootView.findViewById(R.id.episodes_recycler);

        titleView.setText(MyApp.language.getStr_more_episodes());
        seeAllView.setText(MyApp.language.getSee_all());

        // Touch listeners, not click listeners: kind 0 closes the dialog, and kind 1 also finishes
        // the player activity.
        backButton.setOnTouchListener(new FocusTouchListener(0, this));
        seeAllView.setOnTouchListener(new FocusTouchListener(1, this));

        final Context context = getContext();
        OptionSelectListener selectListener = new OptionSelectListener(this, 2);
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(2);
        episodeAdapter.context = context;
        episodeAdapter.items = episodes;
        episodeAdapter.selectedIndex = selectedIndex;
        // Focus position and scroll target both come from initialPosition, so the focused row
        // starts on screen.
        episodeAdapter.focusedPosition = initialPosition;
        episodeAdapter.listener = selectListener;
        this.adapter = episodeAdapter;
        this.episodesRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        this.episodesRecycler.setAdapter(adapter);
        this.episodesRecycler.scrollToPosition(initialPosition);
        // Focus goes to the list, not to the close or see-all controls.
        this.episodesRecycler.requestFocus();

        requireDialog().setOnKeyListener(new DialogKeyListener(this, 1));

        return rootView;
    }

}
