/*
 * Handles events from the live, movie and series rows of LiveTvFragment, with the row chosen by
 * kind: 0 for live channels, 1 for movies and anything else for series. When the flag is true, the
 * item is opened. A live channel is marked recent, its category and in-category positions are
 * saved to the profile's preferences, and the player fragment opens; a movie opens directly or
 * behind a PIN dialog; a series opens its detail page. When the flag is false, the fragment
 * records the row and item index that requestContentFocus later restores, and the live and movie
 * rows also scroll the page.
 */
package app.tv;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import android.content.SharedPreferences;
import android.view.ViewGroup;

import app.picker.PinDialogFragment;
import app.series.SeriesDetailFragment;
import app.pipeline.Sink;

import callbacks.ActionCallback;
import callbacks.WriteCallback;

import common.ChannelFilter;

import helpers.DeviceUtil;
import storage.SettingsStore;

import helpers.FragmentUtils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utils.AppUtils;

import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;

import player.PlayerFragment;
import player.PlayerTvFragment;

public final class ChannelSelectionListener implements Sink {
    /**
     * Selects the branch in process and fixes what the three arguments are cast to; a mismatch
     * throws ClassCastException.
     */
    public final int kind;
    public final LiveTvFragment owner;

    public ChannelSelectionListener(LiveTvFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void process(Object channelObj, Object tabObj, Boolean selectedObj) {
        switch (this.kind) {
            case 0: {
                EPGChannel channel = (EPGChannel) channelObj;
                Integer tabIndex = (Integer) tabObj;

                LiveTvFragment fragment = owner;

                // The Boolean is unboxed here, so a null flag throws NullPointerException.
                if ((boolean) selectedObj) {
                    DataManager.getInstance().setChannelRecent(channel.getName(), true, new WriteCallback(3));

                    List<String> categories = fragment.settings.getHiddenLiveCategories();
                    // Hidden live categories are applied first, before MyApp.liveCategories is
                    // read and indexed.
                    ChannelFilter.applyHiddenLiveCategories(fragment.requireContext(), categories);

                    ArrayList<CategoryModel> categoryList = MyApp.liveCategories;

                    int categoryIndex = 0;

                    // M3U mode matches by category name and takes the first hit. Id mode has no
                    // break, so the last matching index wins. With no match, the index stays 0.
                    if (fragment.settings.isM3u()) {
                        String categoryName = channel.getCategory_name();
                        for (int i = 0; i < categoryList.size(); ++i) {
                            if (categoryList.get(i).getName().equalsIgnoreCase(categoryName)) {
                                categoryIndex = i;
                                break;
                            }
                        }
                    } else {
                        String categoryId = channel.getCategory_id();
                        for (int i = 0; i < categoryList.size(); ++i) {
                            if (categoryList.get(i).getId().equalsIgnoreCase(categoryId)) {
                                categoryIndex = i;
                            }
                        }
                    }

                    // An empty category list makes this get throw IndexOutOfBoundsException.
                    CategoryModel selectedCategory = categoryList.get(categoryIndex);

                    // Channels are fetched in the order stored under live_order (default 0), so
                    // the index found below is relative to that ordering.
                    RealmResults channelResults = DataManager.getInstance().getChannels(
                            selectedCategory,
                            "",
                            fragment.settings.isM3u(),
                            fragment.settings.prefs.getInt("live_order", 0),
                            false
                    );

                    // Takes the first case-insensitive name match; a channel not found in the list
                    // leaves the index at 0.
                    int channelIndex = 0;
                    for (int i = 0; i < channelResults.size(); ++i) {
                        if (channel.getName().equalsIgnoreCase(((EPGChannel) channelResults.get(i)).getName())) {
                            channelIndex = i;
                            break;
                        }
                    }

                    SettingsStore settings = fragment.settings;
                    SharedPreferences.Editor editor = settings.prefs.edit();

                    // Each key has the profile key appended, so every profile keeps its own
                    // category position, channel position and selected number.
                    editor.putInt("category_pos" + settings.getProfileKey(), categoryIndex);
                    editor.apply();

                    settings = fragment.settings;
                    editor = settings.prefs.edit();

                    editor.putInt("channel_pos" + settings.getProfileKey(), channelIndex);
                    editor.apply();

                    settings = fragment.settings;

                    // This is parsed after the two positions are already applied. A non-numeric
                    // number throws NumberFormatException, keeps those saves and opens no player.
                    int channelNumber = Integer.parseInt(channel.getNum());
                    editor = settings.prefs.edit();

                    editor.putInt("selected_channel" + settings.getProfileKey(), channelNumber);
                    editor.apply();


                    // Opens the TV player fragment on TV devices and the phone one elsewhere, both
                    // given live_tv.
                    fragment.activity.openFragment(
                            "live_tv",
                            DeviceUtil.isTvDevice(fragment.requireContext())
                                    ? PlayerTvFragment.newInstance("live_tv", true, fragment.activity)
                                    : PlayerFragment.newInstance("live_tv", true, fragment.activity)
                    );

                    // All three rows get FOCUS_BEFORE_DESCENDANTS, so each row view itself is
                    // offered focus before any of its items.
                    fragment.binding.liveRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.seriesRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.movieRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

                } else {
                    // Index 0 is the live row. requestContentFocus reads this back later.
                    fragment.focusPositions[0] = tabIndex;
                    fragment.selectedTab = 0;

                    // Returning to the menu is allowed only while index 0 of the row is the
                    // current item.
                    boolean isFirst = (tabIndex == 0);
                    fragment.activity.menuReturnAllowed = isFirst;

                    // Scrolls the page to the top and keeps the horizontal offset.
                    fragment.binding.scrollView.smoothScrollTo(fragment.binding.scrollView.getScrollX(), 0);
                }

                break;
            }
            case 1: {
                MovieModel movie = (MovieModel) channelObj;
                Integer tabIndex = (Integer) tabObj;

                LiveTvFragment fragment = owner;

                if ((boolean) selectedObj) {
                    String catName = movie.getCategory_name();
                    String catId = movie.getCategory_id();
                    boolean isLocked;

                    if (fragment.settings.isM3u()) {
                        // Name mode checks the lower-cased name for substrings. Id mode checks the
                        // locked id set.
                        catName = catName.toLowerCase(Locale.ROOT);
                        // Any of the three substrings locks the movie; for example, a name "Adult
                        // Films" lowercases to "adult films" and matches.
                        isLocked = catName.contains("xxx") || catName.contains("porn") || catName.contains("adult");
                    } else {
                        isLocked = ChannelFilter.vodLockedIds.contains(catId);
                    }

                    if (isLocked) {
                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.beginTransaction(fragmentManager, fragmentManager);

                        Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");

                        // If a lock dialog is already shown, it is removed instead, and no new one
                        // opens for this event.
                        if (existing != null) {
                            FragmentUtils.removeAndCommit(transaction, existing, null, false);
                            break;
                        }

                        PinDialogFragment dialog = PinDialogFragment.newInstance(fragment.settings.getParentPassword());
                        dialog.listener = new ActionCallback(fragment, movie, 29, false);
                        dialog.show(fragmentManager, "fragment_lock");

                    } else {
                        fragment.openMovie(movie);
                    }

                } else {
                    fragment.focusPositions[1] = tabIndex;
                    fragment.selectedTab = 1;

                    boolean isFirst = (tabIndex == 0);
                    fragment.activity.menuReturnAllowed = isFirst;


                    // Scrolls up from the current offset by a dimension resource's pixel size, not
                    // to the top.
                    fragment.binding.scrollView.smoothScrollTo(
                            fragment.binding.scrollView.getScrollX(),
                            fragment.binding.scrollView.getScrollY() - fragment.getResources().getDimensionPixelSize(2131165195)
                    );
                }

                break;
            }
            default: {
                SeriesModel series = (SeriesModel) channelObj;
                Integer tabIndex = (Integer) tabObj;

                LiveTvFragment fragment = owner;

                if ((boolean) selectedObj) {
                    // M3U series carry their category name; otherwise the name is looked up from
                    // the category id.
                    String category = fragment.settings.isM3u()
                            ? series.getCategory_name()
                            : AppUtils.seriesCategoryName(series.getCategory_id());

                    SeriesDetailFragment detailFragment = SeriesDetailFragment.newInstance(
                            series.getName(),
                            series.getSeries_id(),
                            category,
                            fragment.activity
                    );

                    FragmentManager fragmentManager = fragment.getParentFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // Replaces the content of container 2131427708 and adds the change to the back
                    // stack, so popping it returns here.
                    transaction.replace(2131427708, detailFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                    fragment.binding.liveRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.seriesRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.movieRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

                } else {
                    // Unlike the live and movie rows, the series row does not scroll the page
                    // here.
                    fragment.focusPositions[2] = tabIndex;
                    fragment.selectedTab = 2;

                    boolean isFirst = (tabIndex == 0);
                    fragment.activity.menuReturnAllowed = isFirst;
                }

                break;
            }
        }
    }
}
