/*
 * Inflates the catch-up layout, lets GuideFragment wire the date and programme lists, and adds a
 * channel column showing MyApp.catchUpList. Row events come back through GuideListener kind 0 into
 * onChannelRow. On creation the first channel is selected as if clicked, which starts loading its
 * guide. mainActivity may be null; the menu flag is then left alone.
 */
package catchup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.EpgAdapter;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.pages.MainActivity;

/**
 * The catch-up page: the channels with an archive (MyApp.catchUpList), the chosen channel's
 * programmes by day, a past programme played from the archive.
 */
public final class CatchUpFragment extends GuideFragment {
    public static CatchUpFragment instance;
    public MainActivity mainActivity;
    public RecyclerView channelList;
    public EpgAdapter channelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_catch_up, container, false);
        bindGuide(R.id.catch_up_title, R.id.catch_up_empty, R.id.catch_up_date_list, R.id.catch_up_program_list);
        channelList = binding.getRoot().findViewById(R.id.catch_up_channel_list);
        channelAdapter = new EpgAdapter(2);
        channelAdapter.context = requireContext();
        channelAdapter.items = MyApp.catchUpList;
        channelAdapter.listener = new GuideListener(this, 0);
        channelList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // No animator, so the notifyItemChanged calls redraw the selection without a change
        // animation.
        channelList.setItemAnimator(null);
        channelList.setAdapter(channelAdapter);
        // An empty list leaves the guide blank; get(0) would throw.
        if (!MyApp.catchUpList.isEmpty()) {
            onChannelRow(MyApp.catchUpList.get(0), 0, true);
        }
        return binding.getRoot();
    }

    // A channel row: a click shows the channel's guide; focus there lets LEFT return to the menu.
    public void onChannelRow(EPGChannel channel, int position, boolean clicked) {
        if (mainActivity != null) {
            // Any event on a channel row allows LEFT back to the menu; GuideListener clears this
            // for date and programme rows.
            mainActivity.menuReturnAllowed = true;
        }
        if (clicked) {
            // Old and new rows are both redrawn; e.g. a click on row 3 while row 0 is selected
            // rebinds rows 0 and 3.
            int previous = channelAdapter.selectedPosition;
            channelAdapter.selectedPosition = position;
            channelAdapter.notifyItemChanged(previous);
            channelAdapter.notifyItemChanged(position);
            loadGuide(channel);
        }
    }

    @Override
    public boolean requestContentFocus() {
        // False before the view exists or when the list cannot take focus.
        return channelList != null && channelList.requestFocus();
    }
}
