/*
 * Sends item clicks and focus changes from several lists and dialogs to screen-specific logic,
 * choosing the branch by the integer given at construction. Each branch casts the two payload
 * objects and the target to fixed types, then reads and writes the target's public fields
 * directly: selection indices, focus slots and the main activity's menuReturnAllowed flag. Most
 * click paths open a dialog under a fixed tag, or close the one already showing under that tag.
 * The playlist branches work as a pair: the playlist-list branch stores a PlaylistSelection on an
 * OptionsFragment, and the options branch reads it back when a row is chosen. Any kind outside
 * zero to seven falls to the settings-list branch.
 */
package app.picker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.tv.adapter.RealmPosterAdapter;
import helpers.DeviceUtil;
import storage.SettingsStore;
import base.SettingItem;
import common.ChannelFilter;
import tv.player.ui.BasePlayerFragment;
import menu.MenuItem;
import app.pipeline.Sink;
import playlists.DeletePlaylistListener;
import app.series.SeriesTvFragment;
import tordetra.tv.settings.SettingsFragment;
import tordetra.tv.settings.SettingsItemListener;
import app.tasks.SplashHost;
import helpers.FragmentUtils;
import utils.AppUtils;
import app.ui.MovieInfoFragment;
import app.ui.MoviesFragment;

import java.util.ArrayList;
import java.util.List;

import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.CastModel;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EpisodeModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.movie.MovieCreditActivity;
import tordetra.tv.pages.playlist.PlaylistActivity;
import tordetra.tv.pages.series.SeriesPlayerActivity;

/**
 * Shared item callback for lists and dialogs. {@code kind} selects which screen's
 * handler runs; {@code flag} is true for a click and false for a focus change.
 */
public final class ActionHandler implements Sink {

    /** Selects the handler that runs. */
    public final int kind;

    /** The screen or dialog the handler acts on. */
    public final Object target;

    /**
     * Stores both values unchanged. The target must have the type that the kind's branch casts it
     * to, or the first process call throws ClassCastException.
     */
    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The first and second arguments change meaning by kind, and each branch casts them. Every
     * branch except kind 1 unboxes flag with an if test, so a null flag there throws
     * NullPointerException. Kind 1 passes flag on unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void process(Object first, Object second, Boolean flag) {
        // Kinds 0 to 7 each name one screen or dialog. Every other value, negative ones included,
        // runs the settings branch under default.
        switch (kind) {
            case 0: {
                // Kind 0 handles a row chosen in the playlist options dialog. Row 0 opens the
                // playlist, row 1 edits it, row 2 asks to delete it, and any higher row only
                // closes the dialog.
                SettingItem item = (SettingItem) first;
                int position = ((Integer) second).intValue();
                OptionsFragment dialog = (OptionsFragment) target;
                // The dialog closes before anything else runs, so every outcome below leaves it
                // closed, including the early toast return.
                dialog.dismiss();
                // Case 5 builds this holder from the playlist activity, the playlist's list
                // position and its URL model.
                tordetra.tv.pages.playlist.PlaylistSelection args = dialog.selection;

                PlaylistActivity activity = args.activity;
                int index = args.index;
                AppInfoModel.UrlModel urlModel = args.playlist;

                if (position != 0) {
                    if (position == 1) {
                        // Only the exact text "1", in any letter case, counts as protected. A
                        // protected playlist shows a toast and the editor never opens.
                        if (urlModel.getIs_protected().equalsIgnoreCase("1")) {
                            Toast.makeText(activity, MyApp.language.getPlaylist_protected(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        activity.showPlaylistEditor(index);
                        return;
                    }
                    if (position == 2) {
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        // The transaction is only handed on when a dialog with this tag already
                        // exists. On the path that shows a new dialog it goes unused.
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        // A dialog already shown under this tag is closed through
                        // removeAndCommit instead of opening a second copy. Every dialog branch below
                        // uses the same tag check.
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_delete");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        MessageDialogFragment newInstance = MessageDialogFragment.newInstance(
                                MyApp.language.getDelete_playlist() + "?",
                                MyApp.language.getWant_delete_playlist(),
                                MyApp.language.getStr_yes(),
                                MyApp.language.getNo());
                        // The confirmation's listener gets the activity, the dialog itself and
                        // this playlist's URL model, so a "yes" acts on the playlist chosen here.
                        newInstance.listener = new DeletePlaylistListener(activity, newInstance, urlModel);
                        newInstance.show(fragmentManager, "fragment_delete");
                        return;
                    }
                    return;
                }
                // Row 0 on the playlist already open in a home-mode activity closes the activity
                // instead of reloading it. Example: isHome true and currentIndex 2. Choosing index
                // 2 finishes the activity. Choosing index 3 sets currentIndex to 3 and calls
                // openPlaylist with that model.
                if (activity.isHome && activity.currentIndex == index) {
                    activity.finish();
                    return;
                }
                activity.currentIndex = index;
                activity.openPlaylist(urlModel);
                return;
            }
            case 1: {
                // Here the payload order is swapped compared with the other kinds: first is the
                // Integer position and second the MenuItem. Click and focus are both decided
                // inside MainActivity.handleMenuClick.
                Integer position = (Integer) first;
                MenuItem entry = (MenuItem) second;
                MainActivity.handleMenuClick((MainActivity) target, position, entry, flag);
                return;
            }
            case 2: {
                CategoryModel category = (CategoryModel) first;
                Integer position = (Integer) second;
                // Kind 2 handles the live category list in the player. markerPosition is updated
                // on both clicks and focus changes, before flag is tested.
                BasePlayerFragment player = (BasePlayerFragment) target;
                player.markerPosition = position;
                if (flag) {
                    // Clicking the category that is already selected does nothing. The Integer is
                    // unboxed before the compare, so the test is on values, not on object
                    // identity.
                    if (player.selectedTvPosition == position.intValue()) return;
                    // A category counts as locked when its id is in liveLockedIds or is the
                    // literal "lock_id". For "lock_id", the PIN prompt appears only if the store
                    // holds locked channels. With none, the category becomes selected and a toast
                    // says there are no locked channels. Any other locked id goes straight to
                    // showParentalLock.
                    if (ChannelFilter.liveLockedIds.contains(category.getId())
                            || category.getId().equalsIgnoreCase("lock_id")) {
                        if (category.getId().equalsIgnoreCase("lock_id")) {
                            if (!player.settingsStore.getLockedChannels().isEmpty()) {
                                player.showParentalLock(position);
                            } else {
                                player.selectedTvPosition = position;
                                Toast.makeText(player.getContext(), MyApp.language.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            player.showParentalLock(position);
                        }
                    } else {
                        // An unlocked category is selected first, so the header text reads the
                        // name from categoryList at the new index. Channels for that category are
                        // then loaded and passed to the adapter together with savedChannelId.
                        player.selectedTvPosition = position.intValue();
                        player.channelNumberText.setText(((CategoryModel) player.categoryList.get(player.selectedTvPosition)).getName());
                        player.loadChannels();
                        player.channelAdapter.setItems(player.savedChannelId, player.channelList);
                        // The channel position resets to 0 only when the new category has no
                        // channels. A TV device moves the grid's selection there, and any other
                        // device only scrolls the grid.
                        if (player.channelList.isEmpty()) {
                            player.selectedChannelPosition = 0;
                            if (DeviceUtil.isTvDevice(player.getContext())) {
                                player.channelsGridView.setSelectedPosition(player.selectedChannelPosition);
                            } else {
                                player.channelsGridView.scrollToPosition(player.selectedChannelPosition);
                            }
                        }
                    }
                } else {
                    // On focus the position is kept in slot 0 of focusPositions and focusArea is
                    // set to 0. The menu may then be reopened with a back or left move.
                    player.focusPositions[0] = position;
                    player.focusArea = 0;
                    player.mainActivity.menuReturnAllowed = true;
                }
                return;
            }
            case 3: {
                // Kind 3 handles the cast row on the movie info screen. A click on a cast member
                // with a positive id opens the credits screen through resultLauncher, passing the
                // person id and the current movie's name. An id of zero or below does nothing.
                CastModel castModel = (CastModel) first;
                Integer position = (Integer) second;
                MovieInfoFragment info = (MovieInfoFragment) target;
                if (flag) {
                    if (castModel.getId() > 0) {
                        Intent intent = new Intent(info.getContext(), MovieCreditActivity.class);
                        intent.putExtra("person_id", castModel.getId());
                        intent.putExtra("name", info.movieModel.getName());
                        info.resultLauncher.launch(intent);
                        return;
                    }
                    return;
                }
                // Focus lets the menu be reopened only from the first card. Example: position 0
                // gives true, and position 3 gives false.
                info.mainActivity.menuReturnAllowed = position.intValue() == 0;
                return;
            }
            case 4: {
                // Kind 4 handles the movie category list. categoryScrollPos follows both clicks
                // and focus changes, so it tracks the last row touched even when no category was
                // selected.
                CategoryModel category = (CategoryModel) first;
                Integer position = (Integer) second;
                MoviesFragment movies = (MoviesFragment) target;
                movies.categoryScrollPos = position;
                if (flag) {
                    if (movies.selectedCategory == position.intValue()) {
                        return;
                    }
                    // A category whose id is in vodLockedIds asks for the PIN first, seeded with
                    // the stored parent password. The category is not selected here: the
                    // SplashHost listener gets the locked position, the constant 11 and this
                    // fragment.
                    if (ChannelFilter.vodLockedIds.contains(category.getId())) {
                        int lockedPosition = position;
                        androidx.fragment.app.FragmentManager fragmentManager = movies.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                        } else {
                            PinDialogFragment newInstance = PinDialogFragment.newInstance(movies.prefs.getParentPassword());
                            newInstance.listener = new SplashHost(lockedPosition, 11, movies);
                            newInstance.show(fragmentManager, "fragment_lock");
                        }
                    } else {
                        // An unlocked category is selected before loadMovies runs. The adapter's
                        // previous highlighted index is then saved and selectedIndex set to -1, so
                        // the row at the saved index is redrawn without its highlight.
                        movies.selectedCategory = position.intValue();
                        movies.loadMovies();
                        RealmPosterAdapter adapter = movies.movieAdapter;
                        int previous = adapter.selectedIndex;
                        adapter.selectedIndex = -1;
                        adapter.notifyItemChanged(previous);
                        adapter.notifyItemChanged(adapter.selectedIndex);
                    }
                } else {
                    // On focus the position goes into slot 0 of focusPositions and focusedRow
                    // becomes 0. The menu may then be reopened.
                    movies.focusPositions[0] = position;
                    movies.focusedRow = 0;
                    movies.activity.menuReturnAllowed = true;
                }
                return;
            }
            case 5: {
                // Kind 5 handles the playlist list. Clicks open a playlist, show its options or
                // start a new one, and focus only records the focused row.
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) first;
                Integer position = (Integer) second;
                PlaylistActivity activity = (PlaylistActivity) target;
                if (flag) {
                    // Rows 0 to size-1 are playlists, and the row at index size opens the editor
                    // with -1, meaning a new playlist. Example: with 3 playlists, rows 0 to 2 act
                    // on playlists and row 3 opens an empty editor.
                    if (position.intValue() != activity.playlists.size()) {
                        activity.selectedPlaylist = urlModel;
                        // A playlist whose id is "0" opens straight away without the options
                        // dialog. Any other id shows the options dialog titled with the playlist's
                        // name.
                        if (urlModel.getId().equalsIgnoreCase("0")) {
                            activity.openPlaylist(activity.selectedPlaylist);
                        } else {
                            AppInfoModel.UrlModel selected = activity.selectedPlaylist;
                            int playlistIndex = position.intValue();
                            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                            androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_connect");
                            if (existing != null) {
                                FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                String name = selected.getName();
                                OptionsFragment connectDialog = new OptionsFragment();
                                connectDialog.title = name;
                                // Case 0 reads this holder back as selection when an option row is
                                // chosen.
                                connectDialog.selection = new tordetra.tv.pages.playlist.PlaylistSelection(activity, playlistIndex, selected);
                                connectDialog.show(fragmentManager, "fragment_connect");
                            }
                        }
                    } else {
                        activity.showPlaylistEditor(-1);
                    }
                } else {
                    // Focus only stores the index. Nothing is selected or opened.
                    activity.focusedIndex = position;
                }
                return;
            }
            case 6: {
                // Kind 6 handles the series category list. A click on the category already shown
                // is ignored.
                CategoryModel category = (CategoryModel) first;
                Integer position = (Integer) second;
                SeriesTvFragment tvFragment = (SeriesTvFragment) target;
                if (flag) {
                    if (tvFragment.categoryPos == position.intValue()) {
                        return;
                    }
                    // The position is stored before the fetch. The series list comes from the
                    // DataManager singleton, filtered by the category, by the M3U setting and by
                    // the current seriesOrder, and is handed to the adapter.
                    tvFragment.categoryPos = position.intValue();
                    tvFragment.seriesList = tordetra.tv.app.DataManager.getInstance()
                            .getSeries(category, tvFragment.prefs.isM3u(), tvFragment.seriesOrder);
                    tvFragment.categoryAdapter.setData(tvFragment.seriesList);
                } else {
                    // On focus the position is kept both as seriesPos and in slot 0 of
                    // lastFocused, focusedPane becomes 0, and the menu may be reopened.
                    tvFragment.seriesPos = position;
                    tvFragment.lastFocused[0] = position.intValue();
                    tvFragment.focusedPane = 0;
                    tvFragment.mainActivity.menuReturnAllowed = true;
                }
                return;
            }
            case 7: {
                // Kind 7 handles the episode list in the series player. Clicking the episode
                // already playing does nothing.
                EpisodeModel episode = (EpisodeModel) first;
                Integer position = (Integer) second;
                SeriesPlayerActivity activity = (SeriesPlayerActivity) target;
                if (flag) {
                    if (activity.episodeIndex == position.intValue()) {
                        return;
                    }
                    // The current player is released before the index changes and playEpisode
                    // starts the new episode. After that the controls and the loading view are
                    // hidden.
                    activity.releasePlayer();
                    activity.episodeIndex = position.intValue();
                    activity.playEpisode(activity.episodeIndex);
                    activity.setControlsVisible(false);
                    activity.loadingView.setVisibility(View.GONE);
                } else {
                    // Focus only marks the pending episode. Any queued hideControlsRunnable is
                    // removed from the handler before scheduleHideControls runs again, so moving
                    // through the list restarts the countdown instead of letting an older post
                    // hide the controls early.
                    activity.pendingIndex = position.intValue();
                    activity.handler.removeCallbacks(activity.hideControlsRunnable);
                    activity.scheduleHideControls();
                }
                return;
            }
            default: {
                // The default branch handles the settings list. selectedIndex follows both clicks
                // and focus changes. A click compares the row's action text with the current
                // language's labels, one after another, and the first equal label wins. A text
                // that matches none does nothing.
                SettingItem actionItem = (SettingItem) first;
                Integer position = (Integer) second;
                SettingsFragment settings = (SettingsFragment) target;
                settings.selectedIndex = position;
                if (flag) {
                    String action = actionItem.action;
                    // This stays true on every path except the update check when no newer version
                    // exists. It is passed to the update dialog as apkAvailable.
                    boolean on = true;
                    // The add-playlist dialog opens with editIndex -1 and an AppCallback built
                    // from 22 and this fragment. It is also kept in settings.pendingDialog.
                    if (action.equals(MyApp.language.getAdd_playlist())) {
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_add");
                        if (existing == null) {
                            Context context = settings.getContext();
                            tordetra.tv.app.AppCallback addCallback = new tordetra.tv.app.AppCallback(22, settings);
                            AddPlaylistFragment newInstance = new AddPlaylistFragment();
                            newInstance.context = context;
                            newInstance.pendingRequest = addCallback;
                            newInstance.editIndex = -1;
                            settings.pendingDialog = newInstance;
                            newInstance.show(fragmentManager, "fragment_add");
                            return;
                        }
                        FragmentUtils.removeAndCommit(transaction, existing, null, false);
                        return;
                    }
                    // Opens the parental control dialog, or closes it when one with this tag is
                    // already showing.
                    if (action.equals(MyApp.language.getParent_control())) {
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_parent");
                        if (existing == null) {
                            new ParentControlFragment().show(fragmentManager, "fragment_parent");
                            return;
                        }
                        FragmentUtils.removeAndCommit(transaction, existing, null, false);
                        return;
                    }
                    // Starts the playlist screen with FLAG_ACTIVITY_CLEAR_TOP and the is_home
                    // extra set to true. No dialog is involved, so there is no tag check.
                    if (action.equals(MyApp.language.getChange_playlist())) {
                        Intent intent = new Intent(settings.getContext(), PlaylistActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("is_home", true);
                        settings.startActivity(intent);
                        return;
                    }
                    // The saved code is read from the "PREF" preferences, where mode 0 is
                    // MODE_PRIVATE. If the read throws, the code stays as initialised. The match
                    // against languageCodes ignores letter case.
                    if (action.equals(MyApp.language.getChange_language())) {
                        Context context = settings.getContext();
                        new com.google.gson.Gson();
                        SharedPreferences preferences = context.getSharedPreferences("PREF", 0);
                        String code = "";
                        try {
                            code = preferences.getString("language_code", "");
                        } catch (Exception ignored) {
                        }
                        List languageCodes = ChannelFilter.languageCodes;
                        int languageIndex = 0;
                        // Example: with codes [en, fr, de] and a saved "FR", the loop stops at
                        // index 1. With a saved "xx", no code matches, so "en" is written back and
                        // index 0 is used. If the list has no "en", index 0 is used as well. An
                        // empty code list takes the fallback at once.
                        while (true) {
                            if (languageIndex >= languageCodes.size()) {
                                // Unknown saved code: fall back to English
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("language_code", "en");
                                editor.apply();
                                languageIndex = 0;
                                while (languageIndex < languageCodes.size()) {
                                    if ("en".equalsIgnoreCase((String) languageCodes.get(languageIndex))) {
                                        break;
                                    }
                                    languageIndex++;
                                }
                                if (languageIndex >= languageCodes.size()) {
                                    languageIndex = 0;
                                }
                                break;
                            }
                            if (code.equalsIgnoreCase((String) languageCodes.get(languageIndex))) {
                                break;
                            }
                            languageIndex++;
                        }
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_language");
                        if (existing == null) {
                            // The index found among the codes also marks the preselected name, so
                            // languageCodes and languageNames must list the languages in the same
                            // order.
                            List languageNames = ChannelFilter.languageNames;
                            SettingsItemListener selectionSettings = new SettingsItemListener(settings, 8);
                            LanguageFragment newInstance = new LanguageFragment();
                            newInstance.languages = languageNames;
                            newInstance.selectedIndex = languageIndex;
                            newInstance.listener = selectionSettings;
                            newInstance.show(fragmentManager, "fragment_language");
                            return;
                        }
                        FragmentUtils.removeAndCommit(transaction, existing, null, false);
                        return;
                    }
                    // The three hide-category rows pass 0 for live, 1 for movies and 2 for series.
                    if (action.equals(MyApp.language.getHide_live_category())) {
                        settings.showHideCategoryDialog(0);
                        return;
                    }
                    if (action.equals(MyApp.language.getHide_vod_category())) {
                        settings.showHideCategoryDialog(1);
                        return;
                    }
                    if (action.equals(MyApp.language.getHide_series_category())) {
                        settings.showHideCategoryDialog(2);
                        return;
                    }
                    // The clear-history dialog opens only when there is history to clear,
                    // otherwise a toast shows. Its argument is 0 for recent channels, 1 for movie
                    // resume points and 2 for series resume points.
                    if (action.equals(MyApp.language.getClear_history_channels())) {
                        if (!tordetra.tv.app.DataManager.getInstance().getRecentChannelNames().isEmpty()) {
                            settings.showClearHistoryDialog(0);
                            return;
                        }
                        Toast.makeText(settings.getContext(), MyApp.language.getNo_recently_channels(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (action.equals(MyApp.language.getClear_history_movies())) {
                        if (!settings.prefs.getMovieResumes().isEmpty()) {
                            settings.showClearHistoryDialog(1);
                            return;
                        }
                        Toast.makeText(settings.getContext(), MyApp.language.getNo_recently_movies(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (action.equals(MyApp.language.getClear_history_series())) {
                        if (!settings.prefs.getSeriesResumes().isEmpty()) {
                            settings.showClearHistoryDialog(2);
                            return;
                        }
                        Toast.makeText(settings.getContext(), MyApp.language.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (action.equals(MyApp.language.getLive_sort())) {
                        // The stored "live_order" value, default 0, is used directly as the
                        // preselected row. It must stay within 0 to 2 to match the order default,
                        // A-Z, Z-A.
                        int selectedIndex = settings.prefs.prefs.getInt("live_order", 0);
                        ArrayList items = new ArrayList();
                        items.add(MyApp.language.getString_default());
                        items.add(MyApp.language.getSort_a_z());
                        items.add(MyApp.language.getSort_z_a());
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        // This branch takes its transaction straight from the manager instead of
                        // through FragmentUtils. Here too the transaction is used only when an
                        // existing dialog is removed.
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_live_sort");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        ChoiceDialogFragment.newInstance(items, selectedIndex, MyApp.language.getLive_sort(), new SettingsItemListener(settings, 3))
                                .show(fragmentManager, "fragment_live_sort");
                        return;
                    }
                    if (action.equals(MyApp.language.getLive_stream_format())) {
                        SettingsStore store = settings.prefs;
                        String streamFormat;
                        try {
                            // An empty stored format, or a read that throws, counts as "ts". Only
                            // "ts", in any letter case, preselects row 0 (MPEG-TS), and any other
                            // value preselects row 1 (HLS).
                            streamFormat = store.prefs.getString("live_stream_format", "");
                            if (streamFormat.isEmpty()) {
                                streamFormat = "ts";
                            }
                        } catch (Exception ignored) {
                            streamFormat = "ts";
                        }
                        int selectedIndex = streamFormat.equalsIgnoreCase("ts") ? 0 : 1;
                        ArrayList items = new ArrayList();
                        items.add("MPEG(ts)");
                        items.add("HLS(m3u8)");
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_live_format");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        ChoiceDialogFragment.newInstance(items, selectedIndex, MyApp.language.getLive_stream_format(), new SettingsItemListener(settings, 4))
                                .show(fragmentManager, "fragment_live_format");
                        return;
                    }
                    if (action.equals(MyApp.language.getSelectPlayer())) {
                        // The allowed-protocol setting preselects the second row, so the row order
                        // must stay "Disallow" then "Allow".
                        int selectedIndex = settings.prefs.isProtocolAllowed() ? 1 : 0;
                        ArrayList items = new ArrayList();
                        items.add("Disallow Protocol");
                        items.add("Allow Protocol");
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_select_player");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        String title = MyApp.language.getSelectPlayer();
                        SettingsItemListener selectionSettings = new SettingsItemListener(settings, 2);
                        SelectionDialogFragment newInstance = new SelectionDialogFragment();
                        newInstance.items = items;
                        newInstance.selectedIndex = selectedIndex;
                        newInstance.listener = selectionSettings;
                        newInstance.title = title;
                        newInstance.show(fragmentManager, "fragment_select_player");
                        return;
                    }
                    if (action.equals(MyApp.language.getExternal_player())) {
                        // The stored external-player value is used directly as the row index among
                        // default and the two named players, so it must stay within 0 to 2.
                        int selectedIndex = settings.prefs.getExternalPlayer();
                        ArrayList items = new ArrayList();
                        items.add(MyApp.language.getString_default());
                        items.add(MyApp.language.getVlc_player());
                        items.add(MyApp.language.getMx_player());
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_external_player");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        String title = MyApp.language.getExternal_player();
                        SettingsItemListener selectionSettings = new SettingsItemListener(settings, 0);
                        SelectionDialogFragment newInstance = new SelectionDialogFragment();
                        newInstance.items = items;
                        newInstance.selectedIndex = selectedIndex;
                        newInstance.listener = selectionSettings;
                        newInstance.title = title;
                        newInstance.show(fragmentManager, "fragment_external_player");
                        return;
                    }
                    if (action.equals(MyApp.language.getAutomatic())) {
                        // The stored auto-update mode indexes the three rows directly: every
                        // launch, every day, every two days.
                        int selectedIndex = settings.prefs.getAutoUpdateMode();
                        ArrayList items = new ArrayList();
                        items.add(MyApp.language.getAuto_update_everytime());
                        items.add(MyApp.language.getAuto_update_everyday());
                        items.add(MyApp.language.getAuto_update_2day());
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_automation");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        String title = MyApp.language.getAutomatic();
                        SettingsItemListener selectionSettings = new SettingsItemListener(settings, 7);
                        SelectionDialogFragment newInstance = new SelectionDialogFragment();
                        newInstance.items = items;
                        newInstance.selectedIndex = selectedIndex;
                        newInstance.listener = selectionSettings;
                        newInstance.title = title;
                        newInstance.show(fragmentManager, "fragment_automation");
                        return;
                    }
                    if (action.equals(MyApp.language.getTime_format())) {
                        // The stored "time_format" value, default 0, selects row 0 for 12-hour
                        // time or row 1 for 24-hour time.
                        int selectedIndex = settings.prefs.prefs.getInt("time_format", 0);
                        ArrayList items = new ArrayList();
                        items.add(MyApp.language.get_12_hour_format());
                        items.add(MyApp.language.get_24_hour_format());
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_time_format");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        ChoiceDialogFragment.newInstance(items, selectedIndex, MyApp.language.getTime_format(), new SettingsItemListener(settings, 1))
                                .show(fragmentManager, "fragment_time_format");
                        return;
                    }
                    if (action.equals(MyApp.language.getSubtitle_settings())) {
                        // Opens the subtitle settings dialog with the fragment's context set, or
                        // closes the one already showing.
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_subtitle_setting");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        } else {
                            Context context = settings.getContext();
                            SubtitleSettingsFragment newInstance = new SubtitleSettingsFragment();
                            newInstance.context = context;
                            newInstance.show(fragmentManager, "fragment_subtitle_setting");
                            return;
                        }
                    }
                    if (action.equals(MyApp.language.getSelect_device_type())) {
                        // The preselected row is 0 when DeviceUtil reports a TV device and 1
                        // otherwise. The "Mobile" row is added only when AppUtils.isTelevision
                        // returns false.
                        int selectedIndex = DeviceUtil.isTvDevice(settings.getContext()) ? 0 : 1;
                        ArrayList items = new ArrayList();
                        items.add("TV");
                        if (!AppUtils.isTelevision()) {
                            items.add("Mobile");
                        }
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_device_type");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        ChoiceDialogFragment.newInstance(items, selectedIndex, MyApp.language.getSelect_device_type(), new SettingsItemListener(settings, 6))
                                .show(fragmentManager, "fragment_device_type");
                        return;
                    }
                    if (action.equals(MyApp.language.getUpdate_now())) {
                        // MyApp.init and the updater check run before the version compare, which
                        // uses settings.appInfo as it stands at this point.
                        MyApp.init();
                        MyApp.updater.check();
                        AppInfoModel appInfo = settings.appInfo;
                        String statusText;
                        String positiveText;
                        String negativeText;
                        // Versions compare part by part as numbers, so "1.10" is above "1.9".
                        // A null appInfo, or an installed version equal to or
                        // above the remote one, gives the up-to-date texts. A non-numeric version
                        // string throws NumberFormatException here.
                        if (appInfo == null || !AppUtils.isNewerVersion(MyApp.version, appInfo.getApp_version())) {
                            // Example: installed "2.0" and remote "2.0" give the up-to-date title
                            // with OK and Cancel buttons, and apkAvailable becomes false.
                            // Installed "1.9" and remote "1.10" give the new-update title with
                            // Update now and Skip.
                            statusText = MyApp.language.getApp_is_up_to_date();
                            positiveText = MyApp.language.getOk();
                            negativeText = MyApp.language.getCancel();
                            on = false;
                        } else {
                            statusText = MyApp.language.getNew_software_update_available();
                            positiveText = MyApp.language.getUpdate_now();
                            negativeText = MyApp.language.getSkip();
                        }
                        androidx.fragment.app.FragmentManager fragmentManager = settings.getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);
                        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_update");
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            return;
                        }
                        AppUpdateFragment newInstance = new AppUpdateFragment();
                        newInstance.titleText = statusText;
                        newInstance.apkAvailable = on;
                        newInstance.positiveText = positiveText;
                        newInstance.cancelText = negativeText;
                        // The dialog gets the chosen texts, the availability flag and a
                        // SettingsItemListener built from 5 as its presenter.
                        newInstance.presenterHolder = new SettingsItemListener(settings, 5);
                        newInstance.show(fragmentManager, "fragment_update");
                        return;
                    }
                    return;
                }
                // On focus the menu may be reopened only from rows whose index is divisible by 3.
                // Example: rows 0, 3 and 6 give true, and row 4 gives false.
                settings.mainActivity.menuReturnAllowed = position.intValue() % 3 == 0;
                return;
            }
        }
    }
}
