package tordetra.tv.pages.playlist;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityPlaylistBinding;
import app.picker.ActionHandler;
import app.picker.AddPlaylistFragment;
import app.picker.NoConnectionFragment;
import base.BaseActivity;
import callbacks.ResultListener;
import storage.SettingsStore;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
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
        // Opened from the settings, the connected playlist is the current one and gets the focus.
        for (int i = 0; isHome && i < playlists.size(); i++) {
            if (PlaylistLoader.profileKey((AppInfoModel.UrlModel) playlists.get(i)).equals(settingsStore.getProfileKey())) currentIndex = focusedIndex = i;
        }
        final int focused = focusedIndex;
        list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(focused);
                if (row == null) return;
                list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                row.itemView.requestFocus();
            }
        });
    }

    /** Loads the playlist's panel into the store and opens MainActivity. */
    public void openPlaylist(AppInfoModel.UrlModel playlist) {
        selectedPlaylist = playlist;
        new PlaylistLoader(this, playlist).start();
    }

    /** The panel could not be read: the no-connection dialog, whose Retry connects again. */
    public void showConnectionError() {
        if (getSupportFragmentManager().findFragmentByTag("no_connection") != null) return;
        NoConnectionFragment dialog = new NoConnectionFragment();
        dialog.hintText = MyApp.language.getCheck_internet();
        dialog.retryListener = new ResultListener(5, this);
        dialog.show(getSupportFragmentManager(), "no_connection");
    }

    /** Opens AddPlaylistFragment for a new playlist (-1) or the one at index. */
    public void showPlaylistEditor(int index) {
        AddPlaylistFragment dialog = new AddPlaylistFragment();
        dialog.context = this;
        dialog.editIndex = index;
        dialog.pendingRequest = () -> {
            AppInfoModel appInfo = settingsStore.getAppInfo();
            playlists.clear();
            if (appInfo != null && appInfo.getResult() != null) playlists.addAll(appInfo.getResult());
            adapter.notifyDataSetChanged();
        };
        dialog.show(getSupportFragmentManager(), "fragment_add");
    }
}
