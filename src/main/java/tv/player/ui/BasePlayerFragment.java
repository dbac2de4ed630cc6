/*
 * Runs a live-TV page: a category list and a channel list read from the local database, an
 * ExoPlayer for the chosen channel's stream, and an EPG panel with the current and next programme.
 * onCreateView calls the subclass hooks createBinding and setupViews, restores the saved category
 * and channel positions from preferences, builds both adapters and plays the restored channel.
 * Every channel change (nextChannel, previousChannel, zapTo, playChannelNumber, the initial pick)
 * ends in saveChannelState, which stores the positions, builds the stream URL and calls
 * playStream. setControlsVisible switches between a full-screen player and the list layout by
 * moving ConstraintSet guidelines. The selected positions, the current channel and one Handler,
 * which runs the hide, EPG and refresh runnables, are shared by all methods; the player is
 * released in onPause or onStop and rebuilt in onResume or onStart, depending on the API level.
 */
package tv.player.ui;

import tasks.LoadEpgTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.CategoryAdapter;
import app.tv.adapter.EpgAdapter;
import app.tv.adapter.TvListAdapter;

import base.BaseFragment;
import common.CategoryFilter;
import common.ChannelFilter;

import helpers.DeviceUtil;
import util.FavoriteRequest;
import storage.SettingsStore;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import com.bumptech.glide.Glide;

import androidx.media3.ui.CaptionStyleCompat;
import widgets.TrackSelectionDialog;

import app.picker.ActionHandler;
import app.picker.ChannelDetailFragment;
import app.picker.ResolutionFragment;
import app.picker.ChannelListFragment;
import app.picker.ChannelSelectListener;
import app.picker.PinDialogFragment;

import app.binding.PlayerFormBindingBase;

import app.tasks.SplashHost;

import api.ApiClient;

import androidx.databinding.ViewDataBinding;

import callbacks.ResultListener;

import epg.EpgFragment;

import helpers.FragmentUtils;

import listeners.ChannelPinListener;

import tordetra.tv.R;
import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.base.view.LiveVerticalGridView;
import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.pages.MainActivity;

import source.ExtractorOptions;

import utils.AppUtils;
import tools.PlayerUtils;

import trackinfo.RendererTrackInfo;

import tracks.PlayerTrackSelector;

/**
 * Subclasses supply createBinding, setupViews and setFullScreenLayout. onCreateView uses
 * exoPlayerView, the two grid views, the buttons and the search fields right after setupViews
 * returns, so setupViews must have assigned them; bindViews does this from a
 * PlayerFormBindingBase.
 */
public abstract class BasePlayerFragment<VB extends ViewDataBinding> extends BaseFragment implements View.OnClickListener {
    /**
     * URL of the stream now playing. saveChannelState takes it from the channel in M3U mode and
     * otherwise builds it from the server, credentials, stream id and format. onStart, onResume
     * and the detail dialog's renew result replay it.
     */
    public String m3uUrl;
    /**
     * Each of these runnables is replaced by a new instance on every start; callers remove the old
     * one from handler first.
     */
    public PlayerRunnable showHideRunnable;
    public LoadEpgTask epgTimerRunnable;
    public PlayerRunnable refreshRunnable;
    public ExoPlayer player;
    public TrackSelectionParameters trackSelectionParameters;
    public DataSource.Factory mediaDataSourceFactory;
    public PlayerTrackSelector trackSelector;
    /**
     * Set to 1 by loadEpg, to 10 by startHideControls and to 2 by stopRefreshAction, each just
     * before the matching runnable is run.
     */
    public int epgAction;
    public int showHideDelay;
    public int refreshAction;
    public MainActivity mainActivity;
    public LiveVerticalGridView categoriesGridView;
    public LiveVerticalGridView channelsGridView;
    public RecyclerView epgRecyclerView;
    public AppCompatButton epgButton;
    public AppCompatButton favoriteButton;
    public PlayerView exoPlayerView;
    public View epgInfoLayout;
    public ConstraintLayout rootLayout;
    public ConstraintLayout mainLayout;
    public SeekBar seekBar;
    public TextView textCurrentTime;
    public TextView textCurrentPlaying;
    public TextView textNextPlaying;
    public TextView textNextTime;
    public TextView channelNumberText;
    public TextView channelNameText;
    public TextView secondaryText;
    public ViewDataBinding binding;
    public TextView channelText;
    public SettingsStore settingsStore;
    public TextView scheduleTextView;
    public List<CategoryModel> categoryList;
    public ImageView channelIcon;
    /**
     * Channels of the selected category, filtered by the channel search text;
     * selectedChannelPosition, positionTv and every list position below index into it.
     */
    public RealmResults channelList;
    public ImageView noSignal;
    public List itemList;
    public ImageView favoriteIcon;
    public EPGChannel currentChannel;
    public EditText searchChannelsEditText;
    public EPGChannel tempChannel;
    public EditText searchCategoryEditText;
    public CategoryAdapter categoryAdapter;
    public ImageButton lockButton;
    public TvListAdapter channelAdapter;
    public ImageButton favoriteButton2;
    public EpgAdapter epgAdapter;
    /**
     * Holds the channel number parsed from getNum, not a list position. It is passed to the
     * channel adapter so that adapter can mark the playing row.
     */
    public int savedChannelId;
    public String channelName;
    /**
     * Indexed by focusArea: slot 0 for the category list, slot 1 for the channel list; -1 means no
     * saved position.
     */
    public final int[] focusPositions = {-1, -1}; // [categoryPos, channelPos]
    public int selectedTvPosition = 0;
    /**
     * Index into channelList; onCreateView sets it to -1 when the restored category has no
     * channels.
     */
    public int selectedChannelPosition = 0;
    public int positionOnSearch = 0;
    /**
     * List position of the channel that last went through saveChannelState. refreshChannels
     * returns to it when the search is cleared, and the lock and favorite clicks use it.
     */
    public int positionTv = 0;
    /**
     * stopRefreshAction compares it against the number of stored EPGChannel rows.
     */
    public int catchUpPosition = 0;
    public int markerPosition = 0;
    public String streamId = "";
    public String scheduleText = "";
    public boolean fullScreen = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so all
     * posted runnables run there; onDestroyView removes all of them.
     */
    public final Handler handler = new Handler();
    public String tempChannelId = "";
    /**
     * setControlsVisible(false) puts this back to 2 every time the list layout returns.
     */
    public int playbackSpeed = 2;
    /**
     * -1 when nothing is tracked, 0 for the category list, 1 for the channel list;
     * requestContentFocus reads it.
     */
    public int focusArea = -1;
    /**
     * Index into AspectRatioListener.RESIZE_MODES and RATIOS. 0 matches the RESIZE_MODE_FILL that
     * onCreateView sets.
     */
    public int aspectRatioIndex = 0;

    @Override
    public final void onPause() {
        super.onPause();
        // On API 23 and lower the player is released here and rebuilt in onResume. On newer APIs
        // onStop and onStart do this, so exactly one of the pairs acts.
        if (Util.SDK_INT <= 23) {
            exoPlayerView.onPause();
            setControlsVisible(false);
            releasePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // On newer APIs the page can stay visible while paused, so release waits until onStop.
        if (Util.SDK_INT > 23) {
            exoPlayerView.onPause();
            setControlsVisible(false);
            releasePlayer();
        }
    }

    @Override
    public final boolean blocksMenuToggle() {
        // While full screen, the host is told not to toggle its menu.
        return fullScreen;
    }

    // Moves focus back to the last focused item of the category (0) or channel (1) list.
    @Override
    public final boolean requestContentFocus() {
        // Scrolls first so the row can be laid out, then focuses its holder. If the row is not
        // bound yet the holder is null: only a log line is written and true is still returned. An
        // unknown area or a -1 position returns false.
        int area = this.focusArea;
        if (area != -1) {
            int position = focusPositions[area];
            if (position != -1) {
                RecyclerView view;
                if (area != 0) {
                    if (area != 1) {
                        view = null;
                    } else {
                        view = channelsGridView;
                    }
                } else {
                    view = categoriesGridView;
                }
                if (view != null && view.getLayoutManager() != null) {
                    view.getLayoutManager().scrollToPosition(position);
                    RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                    } else {
                        Log.d("FocusState", "ViewHolder for position " + position + " not found in GridView " + this.focusArea);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public abstract ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void setupViews();

    public abstract void setFullScreenLayout(boolean z);

    public final void loadEpg(String streamId) {
        // Runs the task at once on the calling thread. Callers remove the previous
        // epgTimerRunnable from handler first, so no earlier scheduled run for another stream
        // stays queued.
        this.epgAction = 1;
        this.epgTimerRunnable = new LoadEpgTask(this, 17, streamId);
        this.epgTimerRunnable.run();
    }

    public final void stopRefreshAction() {
        // Counts every stored EPGChannel row on each call. With 5 rows, a catchUpPosition of 5 is
        // past index 4, so the schedule text is cleared, the position resets to 0 and the refresh
        // stops. A position of 4 shows scheduleText and restarts the refresh runnable.
        if (this.catchUpPosition > DataManager.getInstance().realm.where(EPGChannel.class).findAll().size() - 1) {
            this.scheduleTextView.setText("");
            this.scheduleText = "";
            this.catchUpPosition = 0;
            this.handler.removeCallbacks(this.refreshRunnable);
            return;
        }
        this.scheduleTextView.setText(this.scheduleText);
        // Drops any pending run of the old refresh runnable before a new one is created and run.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.refreshAction = 2;
        this.refreshRunnable = new PlayerRunnable(this, 1);
        this.refreshRunnable.run();
    }

    public final void startCatchUp(String streamId) {
        try {
            // The request is asynchronous; its response goes to AppCallback, not to this method.
            // If building or enqueuing the call throws, the EPG list and the current/next fields
            // are cleared right away.
            ApiClient.getService(settingsStore.getServerUrl()).getEpg(settingsStore.getUsername(), settingsStore.getPassword(), streamId).enqueue(new tordetra.tv.app.AppCallback(11, this));
        } catch (Exception e) {
            updateEpgList(null);
        }
    }

    public final void showEpg() {
        // M3U playlists carry no EPG here, so only a toast is shown.
        if (settingsStore.isM3u()) {
            Toast.makeText(getContext(), MyApp.language.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            return;
        }

        if (currentChannel != null) {
            FragmentManager manager = getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(manager, manager);
            String name = currentChannel.getName();
            // The shared instance is created only once. Later calls reuse it as is, so its
            // name argument is set again below to the current channel.
            if (EpgFragment.instance == null) {
                EpgFragment.instance = new EpgFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", "epg");
                bundle.putString("name", name);
                EpgFragment.instance.setArguments(bundle);
            }
            EpgFragment.instance.getArguments().putString("name", name);
            // The EPG page replaces player_container and is put on the back stack; isEpgShown pops
            // it with BACK.
            transaction.replace(R.id.player_container, EpgFragment.instance);
            transaction.addToBackStack(null);
            transaction.commit();
            // Keeps MainActivity's menu from taking BACK while the EPG page is open.
            this.mainActivity.menuReturnAllowed = false;
        }
    }

    public final void startHideControls() {
        // Runs the new runnable at once on the calling thread. Every caller removes the previous
        // showHideRunnable from handler first, so only one hide chain stays pending.
        this.showHideDelay = 10;
        this.showHideRunnable = new PlayerRunnable(this, 0);
        this.showHideRunnable.run();
    }

    public final void toggleFavorite(EPGChannel channel, int position) {
        if (channel == null)
            return;

        // Channels shown under a category in liveLockedIds cannot be changed. The write runs as an
        // asynchronous Realm transaction; the icons change only when ChannelUpdateCallback runs on
        // success.
        String category_id = categoryList.get(selectedTvPosition).getId();
        if (ChannelFilter.liveLockedIds.contains(category_id)) {
            return;
        }

        DataManager store = DataManager.getInstance();
        String name = channel.getName();
        // The new value is the inverse of the channel's current flag, worked out before the
        // asynchronous write. A second quick tap before the write lands sends the same value
        // again.
        boolean favorite = !channel.is_favorite();
        ChannelUpdateCallback callback = new ChannelUpdateCallback(this, position, 1);
        // The third argument selects the field to write: 0 here for favorite, 1 in toggleLock for
        // lock. The ChannelUpdateCallback's last argument is likewise 1 here and 0 there.
        FavoriteRequest request = new FavoriteRequest(name, favorite, 0);
        ResultListener onSuccess = new ResultListener(9, callback);
        store.realm.executeTransactionAsync(request, onSuccess);
    }

    public final void toggleLock(EPGChannel channel, int position) {
        if (channel == null)
            return;

        String category_id = categoryList.get(selectedTvPosition).getId();
        if (ChannelFilter.liveLockedIds.contains(category_id)) {
            return;
        }

        DataManager store = DataManager.getInstance();
        String name = channel.getName();
        // Same flow as toggleFavorite, but it inverts is_locked and sends field selector 1.
        boolean locked = !channel.is_locked();
        ChannelUpdateCallback callback = new ChannelUpdateCallback(this, position, 0);
        FavoriteRequest request = new FavoriteRequest(name, locked, 1);
        ResultListener onSuccess = new ResultListener(9, callback);
        store.realm.executeTransactionAsync(request, onSuccess);
    }

    public final void showParentalLock(int channelId) {
        FragmentManager manager = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(manager, manager);
        // An existing dialog with this tag is closed instead of adding a second one. The
        // lookup tag must match the one it is shown with.
        androidx.fragment.app.Fragment fragment = manager.findFragmentByTag("fragment_lock");
        // A second call while the dialog is open closes it, so this method toggles the PIN dialog.
        if (fragment != null) {
            FragmentUtils.removeAndCommit(transaction, fragment, null, false);
            return;
        }

        // The dialog receives the stored parent password. SplashHost gets channelId and this
        // fragment for the confirmed case.
        PinDialogFragment pinDialog = PinDialogFragment.newInstance(settingsStore.getParentPassword());
        pinDialog.listener = new SplashHost(channelId, 9, this);
        pinDialog.show(manager, "fragment_lock");
    }

    /**
     * channelAction is passed on to ChannelPinListener: nextChannel and previousChannel pass 1,
     * and onCreateView passes 3 for the restored channel.
     */
    public final void showChannelLockDialog(EPGChannel channel, int channelId, int channelAction) {
        FragmentManager manager = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(manager, manager);
        androidx.fragment.app.Fragment fragment = manager.findFragmentByTag("fragment_channel_lock");
        // As with the parental dialog, an open instance with this tag is closed instead of a
        // second one being shown.
        if (fragment != null) {
            FragmentUtils.removeAndCommit(transaction, fragment, null, false);
            return;
        }

        PinDialogFragment pinDialog = PinDialogFragment.newInstance(settingsStore.getParentPassword());
        pinDialog.listener = new ChannelPinListener(this, channelAction, channelId, channel, 6);
        pinDialog.show(manager, "fragment_channel_lock");
    }

    public final void showSearchDialog() {
        FragmentManager manager = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(manager, manager);
        androidx.fragment.app.Fragment fragment = manager.findFragmentByTag("fragment_search");
        if (fragment != null) {
            FragmentUtils.removeAndCommit(transaction, fragment, null, false);
            return;
        }

        Context context = getContext();
        CategoryModel category = categoryList.get(selectedTvPosition);
        int mode = selectedTvPosition;
        mode = category.getId().equalsIgnoreCase("lock_id") ? 4 : category.getId().equalsIgnoreCase("all_id") ? 2 : 0;
        // filterAdult takes the M3U flag; mode follows the category: "lock_id" 4 (no channel PIN), "all_id" 2 (category check).
        boolean adult = settingsStore.isM3u();

        // The picker is set up through its fields rather than through arguments. Picked channels
        // come back through ChannelCallback.
        ChannelListFragment dialog = new ChannelListFragment();
        dialog.context = context;
        dialog.category = category;
        dialog.filterAdult = adult;
        dialog.mode = mode;
        dialog.channelPicker = new ChannelCallback(this);

        dialog.show(manager, "fragment_search");
    }

    // Shows the number, name and icon of the channel at the given position
    public final void showChannelInfo(int position) {
        // The number field shows tempChannelId, which loadChannels sets to the category's name.
        // The name field shows the channel's num and name joined by a space, for example "12
        // News".
        channelNumberText.setText(tempChannelId);
        channelNameText.setText(((EPGChannel) channelList.get(position)).getNum() + " " + ((EPGChannel) channelList.get(position)).getName());
        String streamIcon = ((EPGChannel) channelList.get(position)).getStream_icon();
        // A null or empty icon URL loads the placeholder drawable itself, so the previous
        // channel's logo never stays visible.
        if (streamIcon != null && !streamIcon.isEmpty()) {
            Glide.with(this).load(streamIcon).placeholder(R.drawable.piccc).into(channelIcon);
        } else {
            Glide.with(this).load(R.drawable.piccc).placeholder(R.drawable.piccc).into(channelIcon);
        }
    }

    // This method is used to load channels from database
    public final void loadChannels() {
        // Only channelList and tempChannelId are set here. Callers must pass the new list to the adapter
        // themselves, and live_order defaults to 0 when unset.
        channelList = DataManager.getInstance().getChannels(categoryList.get(selectedTvPosition), searchChannelsEditText.getText().toString(), settingsStore.isM3u(), settingsStore.prefs.getInt("live_order", 0), false);
        // Kept so showChannelInfo and openCategory can show the category name.
        tempChannelId = categoryList.get(selectedTvPosition).getName();
    }

    // Reloads the channel list for the current search text and reselects a channel
    public final void refreshChannels(String keyword) {
        // Called with the channel search text. A keyword selects the first match; an empty keyword
        // returns to positionTv, the last played row. Nothing is scrolled when the filtered list
        // is empty.
        loadChannels();
        channelAdapter.setItems(savedChannelId, channelList);
        if (!channelList.isEmpty()) {
            if (!keyword.isEmpty()) {
                selectedChannelPosition = 0;
            } else {
                selectedChannelPosition = positionTv;
            }
            // TV devices use the grid's own selection with a smooth scroll. Other devices only
            // scroll the LinearLayoutManager that onCreateView installs.
            if (DeviceUtil.isTvDevice(getContext())) {
                channelsGridView.setSelectedPosition(selectedChannelPosition);
                channelsGridView.smoothScrollToPosition(selectedChannelPosition);
            } else {
                channelsGridView.scrollToPosition(selectedChannelPosition);
            }
        }
    }

    // This method is used to load EPG list
    public final void updateEpgList(List<CatchUpEpg> list) {
        // Null and empty both leave the adapter with a fresh empty list and the info fields set to
        // the "no information" text.
        if (list == null || list.isEmpty()) {
            epgAdapter.items = new ArrayList<>();
            epgAdapter.notifyDataSetChanged();

            updateCatchUpInfo(new ArrayList<CatchUpEpg>());
            return;
        }
        epgAdapter.items = list;
        epgAdapter.notifyDataSetChanged();

        updateCatchUpInfo(list);
    }

    // Shows the titles and start times of the current and the next program.
    public final void updateCatchUpInfo(List<CatchUpEpg> list) {
        // Item 0 is the programme now on and item 1 the next one. Start times are parsed as
        // "yyyy-MM-dd HH:mm:ss" and shifted by MyApp.timeOffset milliseconds, so an offset of
        // 3600000 shows each start one hour later. The result is printed in the device's time
        // format.
        if (list != null && list.size() > 0) {
            textCurrentPlaying.setText(AppUtils.formatTitle(list.get(0).getTitle()));

            String timeFormat = DeviceUtil.getTimeFormat(getContext());
            long timeInMillisec = AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", list.get(0).getStart()).getTime() + MyApp.timeOffset;
            textCurrentTime.setText(new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date(timeInMillisec)));

            // The seek bar only displays the current programme's progress value.
            seekBar.setProgress(list.get(0).getProgress());

            // With a single item the next-programme fields fall back to an empty time and the "no
            // information" text.
            if (list.size() > 1) {
                textNextPlaying.setText(AppUtils.formatTitle(list.get(1).getTitle()));

                String nextTimeFormat = DeviceUtil.getTimeFormat(getContext());
                timeInMillisec = AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", list.get(1).getStart()).getTime() + MyApp.timeOffset;
                textNextTime.setText(new SimpleDateFormat(nextTimeFormat, Locale.getDefault()).format(new Date(timeInMillisec)));
            } else {
                textNextTime.setText("");
                textNextPlaying.setText(MyApp.language.getNo_information());
            }
        } else {
            textCurrentTime.setText("");
            textCurrentPlaying.setText(MyApp.language.getNo_information());
            seekBar.setProgress(0);
            textNextTime.setText("");
            textNextPlaying.setText(MyApp.language.getNo_information());
        }
    }

    // Updates the lock icon
    public final void updateLockIcon(boolean is_locked) {
        if (is_locked) {
            lockButton.setImageResource(R.drawable.lock2);
        } else {
            lockButton.setImageResource(R.drawable.unlock2);
        }
    }

    // Updates the favorite button text and the favorite icons
    public final void updateFavoriteIcon(boolean is_favorite) {
        // The text button, the small icon and the tint of favoriteButton2 all follow the same
        // flag, so a single call keeps the three in step.
        if (is_favorite) {
            favoriteButton.setText(MyApp.language.getRemove_favorites());
            favoriteIcon.setImageResource(R.drawable.remove_fav);
            favoriteButton2.setColorFilter(getResources().getColor(R.color.light_green));
        } else {
            favoriteButton.setText(MyApp.language.getAdd_to_favorite());
            favoriteIcon.setImageResource(R.drawable.add_favorites);
            favoriteButton2.setColorFilter(getResources().getColor(R.color.white));
        }
    }

    public final void updateChannelTitle() {
        channelText.setText(channelName);
        // Selected state is what lets a TextView with marquee ellipsizing scroll a long name.
        channelText.setSelected(true);
    }

    // Switches between full-screen playback and the layout with the category and channel lists
    public final void setControlsVisible(boolean isVisible) {
        // A true argument means full-screen playback: the lists, search fields, buttons and
        // MainActivity's menu, content list and logo are hidden. False restores them all and
        // resets the playback speed.
        this.fullScreen = isVisible;

        if (isVisible) {
            // If MainActivity's menu holds focus, it is toggled before the menu is hidden.
            if (this.mainActivity.menuFocused) {
                this.mainActivity.toggleMenuFocus();
            }
            this.mainActivity.menuList.setVisibility(View.INVISIBLE);
            this.mainActivity.contentList.setVisibility(View.INVISIBLE);
            this.mainActivity.logoView.setVisibility(View.INVISIBLE);
        } else {
            this.mainActivity.menuList.setVisibility(View.VISIBLE);
            this.mainActivity.contentList.setVisibility(View.VISIBLE);
            this.mainActivity.logoView.setVisibility(View.VISIBLE);
        }

        if (isVisible) {
            epgButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);

            channelsGridView.setVisibility(View.GONE);
            categoriesGridView.setVisibility(View.GONE);
            searchCategoryEditText.setVisibility(View.GONE);
            searchChannelsEditText.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.setMargins(0, 0, 0, 0);
                rootLayout.requestLayout();
            }

            // The EPG info overlay is shown on entering full screen, and startHideControls then
            // restarts its hide timer.
            if (epgInfoLayout.getVisibility() == View.GONE) {
                epgInfoLayout.setVisibility(View.VISIBLE);
            }

            handler.removeCallbacks(showHideRunnable);
            startHideControls();
        } else {
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.setMargins(0, 0, 0, 0);
                rootLayout.requestLayout();
            }

            epgButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);

            handler.removeCallbacks(showHideRunnable);
            epgInfoLayout.setVisibility(View.GONE);
            // Lets the subclass undo its own full-screen layout before the lists return.
            setFullScreenLayout(false);

            playbackSpeed = 2;

            channelsGridView.setVisibility(View.VISIBLE);
            categoriesGridView.setVisibility(View.VISIBLE);
            searchChannelsEditText.setVisibility(View.VISIBLE);
            searchCategoryEditText.setVisibility(View.VISIBLE);

            // Posted so each FocusRunnable runs after the lists become visible and are laid out; 0
            // is for the category list, 1 for the channel list.
            categoriesGridView.post(new FocusRunnable(this, 0));

            channelsGridView.post(new FocusRunnable(this, 1));

            channelsGridView.requestFocus();
        }

        // Starts from mainLayout's current constraints and changes only four guideline percents,
        // so these ids must be guidelines in mainLayout. In full screen, mediaInfoLayout moves to
        // -0.23, above the top edge, and the player guidelines move to 0 and 1. In the list layout
        // they are 0.26, 0.50, 0.10 and 0.60.
        final ConstraintSet constraints = new ConstraintSet();
        constraints.clone(mainLayout);

        if (isVisible) {
            constraints.setGuidelinePercent(R.id.mediaInfoLayout, -0.23f);
            constraints.setGuidelinePercent(R.id.rootLayout, 0f);
            constraints.setGuidelinePercent(R.id.exoplayerFrame, 0f);
            constraints.setGuidelinePercent(R.id.channelsGridView, 1f);
        } else {
            constraints.setGuidelinePercent(R.id.mediaInfoLayout, 0.26f);
            constraints.setGuidelinePercent(R.id.rootLayout, .50f);
            constraints.setGuidelinePercent(R.id.exoplayerFrame, .10f);
            constraints.setGuidelinePercent(R.id.channelsGridView, .60f);
        }

        constraints.applyTo(mainLayout);
    }

    // This method is used to show the audio track selection dialog
    public final void showAudioTrackDialog() {
        // No selector means no stream has started yet, so nothing is shown. Null mapped track info
        // or no audio renderer among rendererTypes gives a toast instead of an empty dialog.
        PlayerTrackSelector selector = this.trackSelector;
        if (selector == null) {
            return;
        }
        RendererTrackInfo trackInfo = selector.mappedTrackInfo;
        if (trackInfo == null) {
            Toast.makeText(requireContext(), MyApp.language.getNo_audio(), Toast.LENGTH_LONG).show();
            return;
        }

        int index = -1;

        // Only the presence of an audio renderer matters; the found index is not passed to the
        // dialog, which gets the player and the track type.
        for (int i = 0; i < trackInfo.rendererCount; ++i) {
            if (trackInfo.rendererTypes[i] == C.TRACK_TYPE_AUDIO) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            Toast.makeText(requireContext(), MyApp.language.getNo_audio(), Toast.LENGTH_LONG).show();
            return;
        }
        String title = MyApp.language.getAudio_track();
        TrackSelectionDialog dialog = new TrackSelectionDialog(getContext(), title, this.player, C.TRACK_TYPE_AUDIO);
        // Adaptive selections are off, so one track is picked at a time; the disable option lets
        // the user turn audio off.
        dialog.allowAdaptiveSelections = false;
        dialog.showDisableOption = true;
        dialog.themeResId = R.style.TrackSelectionDialogThemeOverlay;
        dialog.build().show();
    }

    public final void showSubtitleDialog() {
        // Same flow as showAudioTrackDialog, but for text renderers and with the subtitle strings.
        PlayerTrackSelector selector = this.trackSelector;
        if (selector == null) {
            return;
        }
        RendererTrackInfo trackInfo = selector.mappedTrackInfo;
        if (trackInfo == null) {
            Toast.makeText(requireContext(), MyApp.language.getNo_subtitle(), Toast.LENGTH_LONG).show();
            return;
        }

        int index = -1;

        for (int i = 0; i < trackInfo.rendererCount; ++i) {
            if (trackInfo.rendererTypes[i] == C.TRACK_TYPE_TEXT) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            Toast.makeText(requireContext(), MyApp.language.getNo_subtitle(), Toast.LENGTH_LONG).show();
            return;
        }
        String title = MyApp.language.getSubtitle();
        TrackSelectionDialog dialog = new TrackSelectionDialog(getContext(), title, this.player, C.TRACK_TYPE_TEXT);
        dialog.allowAdaptiveSelections = false;
        dialog.showDisableOption = true;
        dialog.themeResId = R.style.TrackSelectionDialogThemeOverlay;
        dialog.build().show();
    }

    /**
     * Builds a new player for every stream. For a URL ending in .m3u8, inferContentType gives HLS
     * and the MIME type becomes the HLS playlist type. A plain .ts URL gives an "other" type with
     * a null MIME type, which leaves the format to the extractors.
     */
    public final void playStream(String url) {
        if (this.player != null) {
            // Callers normally call releasePlayer first. This covers the other paths; the old
            // instance is then dropped when player is reassigned below.
            this.player.release();
        }

        if (this.noSignal.getVisibility() == View.VISIBLE) {
            this.noSignal.setVisibility(View.GONE);
        }

        int type = Util.inferContentType(Uri.parse(url));
        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(Uri.parse(url))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build()).
                setMimeType(mimeType);
        MediaItem mediaItem = builder.build();

        // A fresh track selector per player starts from the saved parameters. Its mappedTrackInfo
        // is what the audio and subtitle dialogs read.
        trackSelector = new PlayerTrackSelector(getContext());
        trackSelector.setParameters(this.trackSelectionParameters);
        ExoPlayer.Builder exoBuilder = new ExoPlayer.Builder(getContext());
        ExtractorOptions extractorsFactory = new ExtractorOptions();
        // The extractor configuration and the renderers factory depend on the context and the
        // stored protocol setting; the data source factory comes from onCreateView.
        extractorsFactory.config = PlayerUtils.getExtractorConfig(getContext(), settingsStore.isProtocolAllowed());
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(getContext(), extractorsFactory);
        factory.setDataSourceFactory(mediaDataSourceFactory);
        exoBuilder = exoBuilder.setMediaSourceFactory(factory).setTrackSelector(trackSelector);
        exoBuilder.setRenderersFactory(PlayerUtils.createRenderersFactory(getContext(), true));
        player = exoBuilder.build();

        // The same parameters are set on the player too, so the subtitle on/off choice from
        // onCreateView holds for every stream.
        player.setTrackSelectionParameters(this.trackSelectionParameters);
        player.addAnalyticsListener(new PlayerAnalyticsListener(0, this));
        player.addListener(new MovieDetailsFragment(this));
        player.addAnalyticsListener(new EventLogger());
        // The true flag lets ExoPlayer handle audio focus, pausing or ducking when another app
        // takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        // The view is attached before the item is set and prepared, so the first frames and errors
        // show in this PlayerView.
        exoPlayerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
    }

    public final void nextChannel() {
        int nextIndex;

        // Wraps to the first row after the last one: with 5 channels, position 4 becomes 0. On an
        // empty list the computed 0 is stored, and the method then returns.
        if (selectedChannelPosition < channelList.size() - 1) {
            nextIndex = selectedChannelPosition + 1;
        } else {
            nextIndex = 0;
        }

        // The new position is stored before the lock checks, so the list stays on that row while
        // the PIN dialog is open.
        selectedChannelPosition = nextIndex;
        if (channelList.isEmpty() || selectedChannelPosition >= channelList.size()) {
            return;
        }
        EPGChannel channel = (EPGChannel) channelList.get(selectedChannelPosition);
        // Under the "all_id" category each channel's own category is checked against the locked
        // categories, since that list mixes channels from all of them.
        if (categoryList.get(selectedTvPosition).getId().equalsIgnoreCase("all_id") &&
                ChannelFilter.isCategoryLocked(settingsStore, channel.getCategory_id(), channel.getCategory_name())) {
            showChannelLockDialog(channel, selectedChannelPosition, 1);
            return;
        }
        // A locked channel asks for the PIN unless the shown category is in liveLockedIds or is
        // "lock_id"; in those two cases it plays without a PIN.
        if (!ChannelFilter.liveLockedIds.contains(categoryList.get(selectedTvPosition).getId())
                && !categoryList.get(selectedTvPosition).getId().equalsIgnoreCase("lock_id")
                && channel.is_locked()) {
            showChannelLockDialog(channel, selectedChannelPosition, 1);
            return;
        }

        // Plays the channel and records it. The EPG is then reloaded, or cleared in M3U mode.
        saveChannelState(channel);
        if (!settingsStore.isM3u()) {
            handler.removeCallbacks(epgTimerRunnable);
            loadEpg(streamId);
        } else {
            updateEpgList(null);
        }
        showChannelInfo(selectedChannelPosition);

        // Zapping always brings up the info overlay and restarts its hide timer.
        if (epgInfoLayout.getVisibility() == View.GONE) {
            epgInfoLayout.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(showHideRunnable);
        startHideControls();
        updateChannelTitle();
        if (DeviceUtil.isTvDevice(getContext())) {
            channelsGridView.setSelectedPosition(selectedChannelPosition);
        } else {
            channelsGridView.scrollToPosition(selectedChannelPosition);
        }
    }

    public final void previousChannel() {
        int nextIndex;

        // Wraps to the last row before the first one: position 0 of 5 channels becomes 4. On an
        // empty list the position is left at -1 and nothing else happens.
        if (selectedChannelPosition > 0) {
            nextIndex = selectedChannelPosition - 1;
        } else {
            nextIndex = channelList.size() - 1;
        }

        selectedChannelPosition = nextIndex;
        if (!channelList.isEmpty()) {
            if (selectedChannelPosition < channelList.size()) {
                EPGChannel channel = (EPGChannel) channelList.get(selectedChannelPosition);
                // The same lock rules as nextChannel; a locked channel opens the PIN dialog with
                // action 1.
                if (categoryList.get(selectedTvPosition).getId().equalsIgnoreCase("all_id") &&
                        ChannelFilter.isCategoryLocked(settingsStore, channel.getCategory_id(), channel.getCategory_name())) {
                    showChannelLockDialog(channel, selectedChannelPosition, 1);
                    return;
                } else if (!ChannelFilter.liveLockedIds.contains(categoryList.get(selectedTvPosition).getId())
                        && !categoryList.get(selectedTvPosition).getId().equalsIgnoreCase("lock_id")
                        && channel.is_locked()) {
                    showChannelLockDialog(channel, selectedChannelPosition, 1);
                    return;
                }

                saveChannelState(channel);
                if (!settingsStore.isM3u()) {
                    handler.removeCallbacks(epgTimerRunnable);
                    loadEpg(streamId);
                } else {
                    updateEpgList(null);
                }
                showChannelInfo(selectedChannelPosition);
                updateChannelTitle();

                if (epgInfoLayout.getVisibility() == View.GONE) {
                    epgInfoLayout.setVisibility(View.VISIBLE);
                }
                handler.removeCallbacks(showHideRunnable);
                startHideControls();
                if (DeviceUtil.isTvDevice(getContext())) {
                    channelsGridView.setSelectedPosition(selectedChannelPosition);
                } else {
                    channelsGridView.scrollToPosition(selectedChannelPosition);
                }
            }
        }
    }

    // Stores the selected category, channel position and channel number in the preferences,
    // highlights the channel in the channel adapter, builds the stream URL and starts playback.
    public final void saveChannelState(EPGChannel epgChannel) {
        // The three preference keys carry the profile key, so each profile keeps its own category,
        // row and channel number. Each key is written with its own apply call.
        if (epgChannel == null)
            return;

        SharedPreferences.Editor editor = settingsStore.prefs.edit();
        editor.putInt("category_pos" + settingsStore.getProfileKey(), selectedTvPosition);
        editor.apply();
        SharedPreferences.Editor editor2 = settingsStore.prefs.edit();
        editor2.putInt("channel_pos" + settingsStore.getProfileKey(), selectedChannelPosition);
        editor2.apply();
        // getNum must parse as an int. Otherwise NumberFormatException leaves this method before
        // anything is stored or played.
        int channelNum = Integer.parseInt(epgChannel.getNum());
        savedChannelId = channelNum;
        positionTv = selectedChannelPosition;
        SharedPreferences.Editor editor3 = settingsStore.prefs.edit();
        editor3.putInt("selected_channel" + settingsStore.getProfileKey(), channelNum);
        editor3.apply();

        // The adapter gets the channel number, the same value as savedChannelId, not the list
        // position.
        channelAdapter.selectedPosition = Integer.parseInt(epgChannel.getNum());
        channelAdapter.notifyDataSetChanged();

        currentChannel = epgChannel;
        streamId = epgChannel.getStream_id();
        channelName = currentChannel.getName();

        updateFavoriteIcon(currentChannel.is_favorite());
        updateLockIcon(epgChannel.is_locked());

        if (settingsStore.isM3u()) {
            m3uUrl = currentChannel.getUrl();
        } else {
            String serverUrl = settingsStore.getServerUrl();
            String username = settingsStore.getUsername();
            String password = settingsStore.getPassword();
            String id = streamId;
            // Falls back to "ts" when no stream format is stored
            String format = "ts";
            try {
                String string = settingsStore.prefs.getString("live_stream_format", "");
                if (!string.isEmpty()) {
                    format = string;
                }
            } catch (Exception e) {
            }
            // With username u, password p, stream id 123 and no stored format, the URL is the
            // server URL followed by /live/u/p/123.ts.
            m3uUrl = serverUrl + "/live/" + username +
                    "/" + password + "/" + id + "." + format;
        }

        String category_id = categoryList.get(selectedTvPosition).getId();
        // Channels from a locked category only show the lock icon. All other channels are marked
        // recent in the database, and ChannelCallback gets the result.
        if (ChannelFilter.liveLockedIds.contains(category_id) ||
                ChannelFilter.isCategoryLocked(settingsStore, currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
            updateLockIcon(true);
        } else {
            DataManager.getInstance().setChannelRecent(currentChannel.getName(), true, new ChannelCallback(this));
        }
        // Only category row 1 is redrawn after the channel change.
        this.categoryAdapter.notifyItemChanged(1);
        // The old player is stopped and released before the new one is built, so the two streams
        // never play together.
        releasePlayer();
        playStream(m3uUrl);
    }

    // Plays the channel at the given position of channelList (a picked, typed or PIN-confirmed
    // channel) and selects its row.
    public final void zapTo(int position) {
        // Skips the lock checks, so callers pass a position that was picked, typed or already
        // confirmed with the PIN. Unlike nextChannel, it leaves the info overlay and hide timer as
        // they are.
        selectedChannelPosition = position;
        saveChannelState((EPGChannel) channelList.get(position));
        if (!settingsStore.isM3u()) {
            handler.removeCallbacks(epgTimerRunnable);
            loadEpg(streamId);
        } else {
            updateEpgList(null);
        }
        showChannelInfo(position);
        updateChannelTitle();
        if (DeviceUtil.isTvDevice(getContext())) {
            channelsGridView.setSelectedPosition(position);
        } else {
            channelsGridView.scrollToPosition(position);
        }
    }

    // Lists the channels of the category at the given position.
    public final void openCategory(int position) {
        // Only lists the channels. Nothing plays, and the selection is reset only when the new
        // list is empty.
        selectedTvPosition = position;
        loadChannels();
        channelNumberText.setText(tempChannelId);
        channelAdapter.setItems(savedChannelId, channelList);
        if (channelList.isEmpty()) {
            selectedChannelPosition = 0;
            if (DeviceUtil.isTvDevice(getContext())) {
                channelsGridView.setSelectedPosition(0);
            } else {
                channelsGridView.scrollToPosition(0);
            }
        }
    }

    // Plays the channel with the typed number, looked up in the shown category and then in "all_id";
    // locked channels ask for the PIN as when zapping.
    public final void playChannelNumber(int number) {
        // Searches the shown category first. If the number is missing, the "all_id" category is
        // opened when it is not already shown, and it is searched again. When nothing matches even
        // there, the lists stay on "all_id" and nothing plays.
        int position = indexOfNumber(number);
        if (position < 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getId().equalsIgnoreCase("all_id") && i != selectedTvPosition) {
                    openCategory(i);
                    position = indexOfNumber(number);
                }
            }
        }
        if (position >= 0) {
            // nextChannel moves to position with the lock checks, the info overlay and the hide timer.
            selectedChannelPosition = position - 1;
            nextChannel();
        }
    }

    public final int indexOfNumber(int number) {
        // Linear scan that returns the first row whose getNum text equals the number's decimal
        // form, so "007" does not match 7.
        for (int i = 0; i < channelList.size(); i++) {
            if (String.valueOf(number).equals(((EPGChannel) channelList.get(i)).getNum())) {
                return i;
            }
        }
        return -1;
    }

    // Lists the picture shapes; the one picked applies at once and to the next streams (AspectRatioListener).
    public final void showAspectPicker() {
        // The picker starts on the current index, and AspectRatioListener receives the choice.
        ResolutionFragment picker = new ResolutionFragment();
        picker.items = new ArrayList<>(AppUtils.aspectRatioLabels());
        picker.selectedIndex = aspectRatioIndex;
        picker.callback = new AspectRatioListener(this);
        picker.show(getParentFragmentManager(), "fragment_aspect");
    }

    // Fill and Fit keep the video's own shape, the others force theirs (PlayerView resets it on each new video size).
    public final void applyAspectRatio() {
        // A null binding means the view is destroyed, so the player view is not touched.
        if (binding == null) {
            return;
        }
        exoPlayerView.setResizeMode(AspectRatioListener.RESIZE_MODES[aspectRatioIndex]);
        float ratio = AspectRatioListener.RATIOS[aspectRatioIndex];
        // A ratio of 0 is replaced with the video's own shape: width times pixel aspect over
        // height, so 1920x1080 with square pixels gives about 1.78. Before any video size is
        // known, 0 is passed on.
        if (ratio == 0f && player != null && player.getVideoSize().height > 0) {
            ratio = player.getVideoSize().width * player.getVideoSize().pixelWidthHeightRatio / player.getVideoSize().height;
        }
        ((AspectRatioFrameLayout) exoPlayerView.findViewById(androidx.media3.ui.R.id.exo_content_frame)).setAspectRatio(ratio);
    }

    // The playing channel with its logo and current programme; its Renew button plays the stream again.
    public final void showChannelDetail() {
        if (currentChannel == null) {
            return;
        }
        ChannelDetailFragment detail = new ChannelDetailFragment();
        // The dialog receives text copied from the info fields at this moment; it does not update
        // while it is open.
        detail.titleText = currentChannel.getNum() + " " + currentChannel.getName();
        detail.subtitleText = textCurrentPlaying.getText().toString();
        detail.deviceKey = textCurrentTime.getText().toString();
        detail.imageUrl = currentChannel.getStream_icon();
        FragmentManager manager = getParentFragmentManager();
        // Registered with this fragment as lifecycle owner; a later call replaces the listener for
        // "renew". The result restarts the stored stream from scratch.
        manager.setFragmentResultListener("renew", this, (key, result) -> {
            releasePlayer();
            playStream(m3uUrl);
        });
        detail.show(manager, "fragment_channel_detail");
    }

    // Takes the views of the page from its binding (fragment_live and fragment_live_mobile have the
    // same views: the root, then mainLayout holding the guidelines and the rest) and finds those the
    // binding does not hold.
    public final void bindViews(PlayerFormBindingBase views) {
        // Field names of the binding are used as they stand; each is mapped onto this page's view
        // fields.
        rootLayout = views.topPanel;
        mainLayout = views.bottomPanel;
        channelText = views.titleText;
        searchCategoryEditText = views.firstInput;
        categoriesGridView = views.leftList;
        searchChannelsEditText = views.secondInput;
        channelsGridView = views.rightList;
        exoPlayerView = views.playerView;
        channelIcon = views.leftIcon;
        channelNumberText = views.footerText;
        channelNameText = views.subtitleText;
        noSignal = views.rightIcon;
        epgRecyclerView = views.recyclerView;
        epgButton = views.firstButton;
        favoriteButton = views.secondButton;
        View root = views.getRoot();
        epgInfoLayout = root.findViewById(R.id.epg_info_layout);
        textCurrentTime = root.findViewById(R.id.text_current_time);
        textCurrentPlaying = root.findViewById(R.id.text_current_playing);
        seekBar = root.findViewById(R.id.epg_seek_bar);
        textNextTime = root.findViewById(R.id.text_next_time);
        textNextPlaying = root.findViewById(R.id.text_next_playing);
        scheduleTextView = root.findViewById(R.id.schedule_text);
        lockButton = root.findViewById(R.id.lock_button);
        favoriteButton2 = root.findViewById(R.id.favorite_button2);
        favoriteIcon = root.findViewById(R.id.favorite_icon);
        // Clicks on these three go to onClick. The icon is kept out of remote focus, but it still
        // opens the detail dialog on touch.
        lockButton.setOnClickListener(this);
        favoriteButton2.setOnClickListener(this);
        channelIcon.setOnClickListener(this);
        channelIcon.setFocusable(false);
    }

    @Override
    public void onClick(View view) {
        // Any view that is not the EPG button, the icon or the lock button falls through to
        // toggleFavorite. This covers both favoriteButton and favoriteButton2, using positionTv.
        if (view == epgButton) {
            showEpg();
        } else if (view == channelIcon) {
            showChannelDetail();
        } else if (view == lockButton) {
            toggleLock(currentChannel, positionTv);
        } else {
            toggleFavorite(currentChannel, positionTv);
        }
    }

    // While the EPG page is shown over this page, keys are its own; BACK closes it.
    public final boolean isEpgShown(KeyEvent event) {
        // Returns true for every key while the EPG page is attached, so this page handles none of
        // them. BACK also pops it and gives focus back to the channel list.
        if (EpgFragment.instance == null || !EpgFragment.instance.isAdded()) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getParentFragmentManager().popBackStackImmediate();
            channelsGridView.requestFocus();
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop released the player; coming back plays the same stream again.
        if (Util.SDK_INT > 23 && player == null && m3uUrl != null && binding != null) {
            playStream(m3uUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counterpart for API 23 and lower, where onPause released the player. A null binding
        // means the view is gone, so nothing plays.
        if (Util.SDK_INT <= 23 && player == null && m3uUrl != null && binding != null) {
            playStream(m3uUrl);
        }
    }

    public final void releasePlayer() {
        // A second call returns early because player is null after the first. The view is detached
        // so it keeps no released player.
        Player current = player;
        if (current == null)
            return;

        current.stop();
        player.release();

        player = null;
        exoPlayerView.setPlayer(null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("tag");
            // An "is_full" argument starts the page in full screen through the setControlsVisible
            // calls below.
            fullScreen = getArguments().getBoolean("is_full");
        }

        binding = createBinding(inflater, container);
        if (mainActivity == null) {
            // The host activity must be MainActivity; another host throws ClassCastException here.
            mainActivity = (MainActivity) requireActivity();
        }

        Context context = getContext();
        // Created before setupViews and before anything below reads settings.
        settingsStore = new SettingsStore(context);
        setupViews();
        exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        exoPlayerView.getSubtitleView().setApplyEmbeddedStyles(false);

        // Color.parseColor throws IllegalArgumentException for a stored color it cannot parse. The
        // style passed below has a transparent window color, edge type 0 (no edge), edge color 0
        // and the default typeface.
        final int foregroundColor = Color.parseColor(settingsStore.getSubtitleTextColor());
        final int backgroundColor = Color.parseColor(settingsStore.getSubtitleBgColor());
        CaptionStyleCompat style = new CaptionStyleCompat(
                foregroundColor,
                backgroundColor,
                0x00000000,
                0,
                0,
                null);

        // Subtitle size is fixed in points from the settings, ignoring the system caption scale.
        exoPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, settingsStore.getSubtitleSize());
        exoPlayerView.getSubtitleView().setStyle(style);


        categoriesGridView.setNumColumns(1);
        channelsGridView.setNumColumns(1);

        // TV devices keep the grid views' own layout with no wrap-around and focus kept through
        // relayouts. Other devices get plain vertical LinearLayoutManagers.
        if (DeviceUtil.isTvDevice(getContext())) {
            categoriesGridView.setLoop(false);
            categoriesGridView.setPreserveFocusAfterLayout(true);

            channelsGridView.setLoop(false);
            channelsGridView.setPreserveFocusAfterLayout(true);
        } else {
            categoriesGridView.setLayoutManager(new LinearLayoutManager(getContext()));
            channelsGridView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        epgButton.setText(MyApp.language.getEpg());
        favoriteButton.setText(MyApp.language.getAdd_to_favorite());
        Drawable epgDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.udt);

        // Bounds and padding are in pixels, so the icons stay 24 px wide whatever the screen
        // density.
        epgDrawable.setBounds(0, 0, 24, 24);
        epgButton.setCompoundDrawables(null, null, epgDrawable, null);
        epgButton.setCompoundDrawablePadding(16);

        Drawable favDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.add_favorites);
        favDrawable.setBounds(0, 0, 24, 24);
        favoriteButton.setCompoundDrawables(null, null, favDrawable, null);
        favoriteButton.setCompoundDrawablePadding(16);


        favoriteButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);

        searchChannelsEditText.setHint(MyApp.language.getSearch_channels());
        // The 0 and 1 passed to FocusListener and SearchWatcher tell the channel search (0) from
        // the category search (1).
        searchChannelsEditText.setOnFocusChangeListener(new FocusListener(this, 0));

        TextWatcher textWatcher = new SearchWatcher(this, 0);
        searchChannelsEditText.addTextChangedListener(textWatcher);

        searchCategoryEditText.setHint(MyApp.language.getSearch_category());
        searchCategoryEditText.setOnFocusChangeListener(new FocusListener(this, 1));

        TextWatcher textWatcher2 = new SearchWatcher(this, 1);
        searchCategoryEditText.addTextChangedListener(textWatcher2);

        // Built once per view and reused by every playStream call; text tracks start disabled when
        // subtitles are off in the settings.
        this.mediaDataSourceFactory = PlayerUtils.createDataSourceFactory(getContext(), this.settingsStore.isProtocolAllowed());
        trackSelectionParameters = new TrackSelectionParameters.Builder(getContext())
                .setTrackTypeDisabled(
                        C.TRACK_TYPE_TEXT,
                        !settingsStore.isSubtitleEnabled())
                .build();

        // Only categories that pass CategoryFilter are listed; every category position refers to
        // this filtered list.
        categoryList = (List) MyApp.liveCategories.stream()
                .filter(new CategoryFilter(3, this))
                .collect(Collectors.toList());
        selectedTvPosition = settingsStore.getCategoryPosition();
        // A saved position past the end falls back to 1: with 3 categories, a saved 5 becomes 1. A
        // locked category at that position falls back to 0.
        if (selectedTvPosition > categoryList.size() - 1) {
            selectedTvPosition = 1;
        }
        if (ChannelFilter.isCategoryLocked(settingsStore, categoryList.get(selectedTvPosition).getId(), categoryList.get(selectedTvPosition).getName())) {
            selectedTvPosition = 0;
        }
        categoryAdapter = new CategoryAdapter(getContext(), categoryList, settingsStore.isM3u(), selectedTvPosition, new ActionHandler(2, this));
        categoriesGridView.setAdapter(categoryAdapter);

        if (DeviceUtil.isTvDevice(getContext())) {
            categoriesGridView.setSelectedPosition(selectedTvPosition);
        } else {
            categoriesGridView.scrollToPosition(selectedTvPosition);
        }

        loadChannels();

        // The saved row resets to 0 when it is past the end of the list, and to -1 when the list
        // is empty. savedChannelId defaults to 0 when nothing was stored or the read throws.
        selectedChannelPosition = settingsStore.getChannelPosition();
        int selectedChannel = 0;
        try {
            selectedChannel = settingsStore.prefs.getInt("selected_channel" + settingsStore.getProfileKey(), 0);
        } catch (Exception e) {
        }
        savedChannelId = selectedChannel;
        if (!channelList.isEmpty()) {
            if (selectedChannelPosition > channelList.size() - 1) {
                selectedChannelPosition = 0;
            }
        } else {
            selectedChannelPosition = -1;
        }

        channelAdapter = new TvListAdapter(getContext(), channelList, savedChannelId, new ChannelSelectListener(2, this));
        channelsGridView.setAdapter(channelAdapter);

        // The two buttons never take focus from the remote; FocusListener mode 2 is attached to
        // both.
        epgButton.setFocusable(false);
        favoriteButton.setFocusable(false);

        Button[] buttons = {epgButton, favoriteButton};
        for (int j = 0; j < 2; j++) {
            Button button = buttons[j];
            button.setOnFocusChangeListener(new FocusListener(this, 2));
        }

        Context epgContext = getContext();
        ArrayList<CatchUpEpg> epgItems = new ArrayList<>();
        // Starts with an empty list; updateEpgList later replaces the items.
        EpgAdapter adapter = new EpgAdapter(1);
        adapter.context = epgContext;
        adapter.items = epgItems;
        epgAdapter = adapter;
        epgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        epgRecyclerView.setAdapter(epgAdapter);
        epgRecyclerView.setFocusable(false);

        // When the restored category is empty, the page falls back to category 1 with row 0 and
        // reloads the channels. The new category position reaches the preferences only when
        // saveChannelState runs.
        if (channelList.isEmpty()) {
            selectedTvPosition = 1;
            categoryAdapter.selectedPosition = 1;
            selectedChannelPosition = 0;
            setControlsVisible(this.fullScreen);
            loadChannels();
            channelAdapter.setItems(0, channelList);
            }

        setControlsVisible(this.fullScreen);

        // A restored row from a locked category falls back to row 0. A locked channel waits for
        // the PIN with action 3 and nothing plays; otherwise it plays and the EPG is loaded, or
        // cleared in M3U mode.
        if (!channelList.isEmpty()) {
            if (ChannelFilter.isCategoryLocked(settingsStore, ((EPGChannel) channelList.get(selectedChannelPosition)).getCategory_id(),
                    ((EPGChannel) channelList.get(selectedChannelPosition)).getCategory_name())) {
                selectedChannelPosition = 0;
            }
            if (((EPGChannel) channelList.get(selectedChannelPosition)).is_locked()) {
                showChannelLockDialog((EPGChannel) channelList.get(selectedChannelPosition), selectedChannelPosition, 3);
            } else {
                saveChannelState((EPGChannel) channelList.get(selectedChannelPosition));
                streamId = ((EPGChannel) channelList.get(selectedChannelPosition)).getStream_id();
                if (!settingsStore.isM3u()) {
                    handler.removeCallbacks(epgTimerRunnable);
                    loadEpg(streamId);
                } else {
                    updateEpgList(null);
                }
                updateChannelTitle();
                showChannelInfo(selectedChannelPosition);
                channelsGridView.requestFocus();

                if (DeviceUtil.isTvDevice(getContext())) {
                    channelsGridView.setSelectedPosition(selectedChannelPosition);
                } else {
                    channelsGridView.scrollToPosition(selectedChannelPosition);
                }
            }
        }

        // The focus positions start from the restored selections so requestContentFocus can return to
        // them.
        this.focusPositions[0] = selectedTvPosition;
        this.focusPositions[1] = selectedChannelPosition;

        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing binding makes applyAspectRatio, onStart and onResume skip their work. Removing
        // every handler callback keeps the hide, EPG and refresh runnables from touching destroyed
        // views.
        this.binding = null;
        handler.removeCallbacksAndMessages(null);
    }
}
