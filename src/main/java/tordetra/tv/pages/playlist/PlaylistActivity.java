package tordetra.tv.pages.playlist;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityPlaylistBinding;
import app.picker.ActionHandler;
import base.BaseActivity;
import storage.SettingsStore;
import tordetra.tv.R;
import tordetra.tv.models.AppInfoModel;

/**
 * The playlists of this device (the stored app info's result) with an "Add playlist" row. Rows go to
 * ActionHandler kind 5; opened from the settings with "is_home" true.
 */
public class PlaylistActivity extends BaseActivity {
    public ActivityPlaylistBinding binding;
    public SettingsStore settingsStore;
    public List playlists = new ArrayList();
    public AppInfoModel.UrlModel selectedPlaylist;
    public PlaylistAdapter adapter;
    public int focusedIndex;
    /** The list index of the playlist that is connected, -1 for none. */
    public int currentIndex = -1;
    public boolean isHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_playlist);
        isHome = getIntent().getBooleanExtra("is_home", false);
        settingsStore = new SettingsStore(this);
        AppInfoModel appInfo = settingsStore.getAppInfo();
        if (appInfo != null && appInfo.getResult() != null) {
            playlists = appInfo.getResult();
        }
        RecyclerView list = binding.getRoot().findViewById(R.id.playlist_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlaylistAdapter(playlists, new ActionHandler(5, this));
        list.setAdapter(adapter);
        list.requestFocus();
    }

    /** Loads the playlist's panel into the store and opens MainActivity (job J6). */
    public void openPlaylist(AppInfoModel.UrlModel playlist) {
        throw new UnsupportedOperationException("issue 5");
    }

    /** Opens AddPlaylistFragment for a new playlist (-1) or the one at index (jobs J4, J5). */
    public void showPlaylistEditor(int index) {
        throw new UnsupportedOperationException("issue 5");
    }
}
