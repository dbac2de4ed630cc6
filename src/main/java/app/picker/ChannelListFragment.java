/*
 * Shows a channel picker dialog whose list follows the search text. The caller sets context,
 * channelPicker, category, mode and filterAdult before the view is built. Each edit of searchField
 * rebuilds the adapter through filterChannels, and ChannelSelectListener reads mode, settingsStore
 * and channelPicker when a channel is chosen.
 */
package app.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.realm.RealmResults;

import tordetra.tv.base.view.LiveVerticalGridView;
import tordetra.tv.models.CategoryModel;

import app.tv.adapter.TvListAdapter;
import player.ChannelPicker;
import helpers.DeviceUtil;
import storage.SettingsStore;

public class ChannelListFragment extends androidx.fragment.app.DialogFragment {
    public EditText searchField;
    public LiveVerticalGridView channelGrid;
    public ChannelPicker channelPicker;
    public SettingsStore settingsStore;
    /**
     * Read by ChannelSelectListener: mode 4 skips the per-channel lock check, and mode 2 adds a
     * category check.
     */
    public int mode = 0;
    public boolean filterAdult;
    public CategoryModel category;
    public Context context;
    /**
     * Stays -1 until ChannelSelectListener reports a channel index.
     */
    public int selectedPosition = -1;

    /**
     * Each call queries DataManager again with the category, query and adult flag and swaps in a
     * new adapter, so the grid shows only the latest query's results.
     */
    public final void filterChannels(String query) {
        RealmResults results = tordetra.tv.app.DataManager.getInstance().getChannels(this.category, query, filterAdult, 0, false);

        TvListAdapter adapter = new TvListAdapter(this.context, results, -1,
                new ChannelSelectListener(0, this));
        channelGrid.setAdapter(adapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131624022, container, false);
        // settingsStore supplies the PIN and the M3U flag read when a channel is selected.
        this.settingsStore = new SettingsStore(this.context);
        searchField = view.findViewById(2131427627);
        channelGrid = view.findViewById(2131428100);
        
        // On TV devices the grid becomes a single non-looping column that keeps focus across
        // layout passes; other devices get a plain vertical LinearLayoutManager.
        if (DeviceUtil.isTvDevice(this.context)) {
            channelGrid.setNumColumns(1);
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
        } else {
            channelGrid.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        
        searchField.addTextChangedListener(new SearchTextWatcher(0, this));
        filterChannels("");

        if (DeviceUtil.isTvDevice(this.context)) {
            // On TV the field cannot take focus, so D-pad focus starts on the grid, which requests
            // it next.
            searchField.setFocusable(false);
        }
        
        channelGrid.requestFocus();
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 5));
        return view;
    }
}
