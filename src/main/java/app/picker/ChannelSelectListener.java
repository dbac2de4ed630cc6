/*
 * Routes a channel event from a list to the fragment that owns the list, choosing the behavior by
 * tag: 0 for ChannelListFragment, 1 for CategoryChannelFragment, and any other value for
 * BasePlayerFragment. Each event carries the channel, its index and whether it was a click, a long
 * click or neither, which the code treats as a focus change. Clicks on locked channels or locked
 * categories open a PIN prompt instead of selecting. Otherwise the channel is passed on, the list
 * is refreshed or playback is updated. The owner is cast without a check, so it must match the
 * tag.
 */
package app.picker;

import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import channels.CategoryChannelFragment;
import channels.FavoriteListener;
import common.ChannelFilter;
import helpers.FragmentUtils;
import listener.OnChannelSelectListener;
import lock.ChannelLockResult;
import tv.player.ui.BasePlayerFragment;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import callbacks.ResultListener;
import helpers.DeviceUtil;
import util.FavoriteRequest;
import java.util.Locale;

public final class ChannelSelectListener implements OnChannelSelectListener {
    public final int tag;
    public final Fragment owner;

    public ChannelSelectListener(int tag, Fragment owner) {
        this.tag = tag;
        this.owner = owner;
    }

    @Override
    public final void onChannel(Object item, Integer index, Boolean isClick, Boolean isLongClick) {
        EPGChannel channel = (EPGChannel) item;
        switch (this.tag) {
            case 0:
                {
                    ChannelListFragment fragment = (ChannelListFragment) this.owner;
                    // The index is recorded for every event type, not only for clicks.
                    fragment.selectedPosition = index;
                    if (isClick) {
                        // Mode 4 selects even locked channels; in other modes only an unlocked
                        // channel gets past this check, and a locked one falls through to the PIN
                        // dialog below.
                        if (fragment.mode == 4 || !channel.is_locked()) {
                            if (fragment.mode != 2) {
                                fragment.channelPicker.onChannelSelected(channel);
                                fragment.dismiss();
                                return;
                            }
                            // Mode 2 also checks the channel's category. With the adult filter on,
                            // the category name is matched against fixed lower-case words, and a
                            // null name throws. With the filter off, the id is looked up in
                            // liveLockedIds.
                            String categoryId = channel.getCategory_id();
                            // For example, with isM3u true a category named "Adult Movies" becomes
                            // "adult movies", contains "adult" and leads to the PIN dialog, while
                            // "Sports" passes all three checks and is selected at once.
                            String categoryName = channel.getCategory_name();
                            // In lower case, so that "Adult" or "XXX" match too.
                            if (categoryName != null) categoryName = categoryName.toLowerCase(Locale.ROOT);
                            // Unrestricted category: select directly, otherwise ask for the PIN
                            if (fragment.settingsStore.isM3u()
                                    ? !categoryName.contains("adult") && !categoryName.contains("xxx")
                                    && !categoryName.contains("porn") : !ChannelFilter.liveLockedIds.contains(categoryId)) {
                                fragment.channelPicker.onChannelSelected(channel);
                                fragment.dismiss();
                                return;
                            }
                        }
                        // Reached for a click when the channel is locked and mode is not 4, or
                        // when mode 2 finds a restricted category.
                        FragmentManager fm = fragment.getParentFragmentManager();
                        FragmentTransaction transaction = FragmentUtils.beginTransaction(fm, fm);
                        // Looking up the fixed tag means a repeated click closes the open PIN
                        // dialog instead of stacking a second one.
                        Fragment prev = fm.findFragmentByTag("fragment_channel_lock");
                        if (prev != null) {
                            FragmentUtils.removeAndCommit(transaction, prev, null, false);
                        } else {
                            // The dialog receives the PIN from settingsStore. The selection
                            // continues only through the ChannelLockResult attached next.
                            PinDialogFragment dialog = PinDialogFragment.newInstance(fragment.settingsStore.getParentPassword());
                            // The listener is set before show, so it is in place once the dialog
                            // is displayed.
                            dialog.listener = new ChannelLockResult(fragment, channel, 16, false);
                            dialog.show(fm, "fragment_channel_lock");
                        }
                    }
                    // Non-click events in this branch only update selectedPosition.
                    return;
                }
            case 1:
                {
                    CategoryChannelFragment fragment2 = (CategoryChannelFragment) this.owner;
                    if (isClick) {
                        // The checks run in order. In the category with id all_id, a locked
                        // category asks for the PIN even for an unlocked channel. Elsewhere,
                        // except in lock_id, an unlocked category asks only when the channel
                        // itself is locked. For example, a locked channel opened from lock_id, or
                        // any channel inside a locked category other than all_id, reaches the else
                        // branch without a PIN.
                        if (((CategoryModel) fragment2.categories.get(fragment2.categoryPosition)).getId().equalsIgnoreCase("all_id")
                                && ChannelFilter.isCategoryLocked(fragment2.settings, channel.getCategory_id(), channel.getCategory_name())) {
                            fragment2.showLockDialog(channel, index, 0);
                        } else if (!ChannelFilter.isCategoryLocked(fragment2.settings, channel.getCategory_id(), channel.getCategory_name())
                                && !((CategoryModel) fragment2.categories.get(fragment2.categoryPosition)).getId().equalsIgnoreCase("lock_id")
                                && channel.is_locked()) {
                            fragment2.showLockDialog(channel, index, 0);
                        } else {
                            // A permitted click stores the index and refreshes the channel list.
                            fragment2.selectedIndex = index;
                            fragment2.refreshChannels();
                        }
                    } else if (isLongClick) {
                        int position = index;
                        // Long clicks toggle the favorite flag only when the current category's id
                        // is not in liveLockedIds.
                        if (!ChannelFilter.liveLockedIds.contains(((CategoryModel) fragment2.categories.get(fragment2.categoryPosition)).getId())) {
                            tordetra.tv.app.DataManager manager = tordetra.tv.app.DataManager.getInstance();
                            String name = channel.getName();
                            // The request carries the inverse of the current flag, so each long
                            // click flips it.
                            boolean favorite = !channel.is_favorite();
                            FavoriteListener favoriteListener = new FavoriteListener(fragment2, position, 1);
                            FavoriteRequest request = new FavoriteRequest(name, favorite, 0);
                            ResultListener callback = new ResultListener(9, favoriteListener);
                            // executeTransactionAsync runs the request off the calling thread and
                            // reports to the callback on completion; the FavoriteListener holds
                            // the fragment and the position.
                            manager.realm.executeTransactionAsync(request, callback);
                        }
                        channel.is_favorite();
                    } else {
                        // Neither a click nor a long click: this is a focus change, which records
                        // the index for column 1 and unlocks focus on the channel list.
                        fragment2.focusPositions[1] = index;
                        fragment2.focusColumn = 1;
                        fragment2.channelListView.focusLocked = false;
                    }
                    return;
                }
            default:
                {
                    BasePlayerFragment playerFragment = (BasePlayerFragment) this.owner;
                    // Recorded before any branch, so showChannelInfo below reads the new index.
                    playerFragment.selectedChannelPosition = index;
                    boolean clicked = isClick;
                    Handler handler = playerFragment.handler;
                    if (clicked) {
                        // In full screen a click changes nothing beyond the recorded position.
                        if (!playerFragment.fullScreen) {
                            // Clicking the channel that is already playing only shows the
                            // controls; in the category with id resume_id it also resets
                            // positionTv to 0.
                            if (playerFragment.streamId.equalsIgnoreCase(channel.getStream_id())) {
                                if (((CategoryModel) playerFragment.categoryList.get(playerFragment.selectedTvPosition)).getId().equalsIgnoreCase("resume_id")) {
                                    playerFragment.positionTv = 0;
                                }
                                playerFragment.setControlsVisible(true);
                            } else if (((CategoryModel) playerFragment.categoryList.get(playerFragment.selectedTvPosition)).getId().equalsIgnoreCase("all_id")
                                    && ChannelFilter.isCategoryLocked(playerFragment.settingsStore, channel.getCategory_id(), channel.getCategory_name())) {
                                // These are the same ordered lock checks as the
                                // CategoryChannelFragment branch, here run against settingsStore
                                // and categoryList.
                                playerFragment.showChannelLockDialog(channel, index, 0);
                            } else if (!ChannelFilter.isCategoryLocked(playerFragment.settingsStore, channel.getCategory_id(), channel.getCategory_name())
                                    && !((CategoryModel) playerFragment.categoryList.get(playerFragment.selectedTvPosition)).getId().equalsIgnoreCase("lock_id")
                                    && channel.is_locked()) {
                                playerFragment.showChannelLockDialog(channel, index, 0);
                            } else {
                                // A permitted click makes the channel current and saves its state;
                                // the panel updates below run only on non-TV devices.
                                playerFragment.positionTv = index;
                                playerFragment.saveChannelState(channel);
                                if (!DeviceUtil.isTvDevice(playerFragment.getContext())) {
                                    if (!playerFragment.settingsStore.isM3u()) {
                                        // Without M3U, any pending EPG timer callback is removed
                                        // before the new channel's EPG loads, so an earlier
                                        // scheduled refresh does not run after the switch; with
                                        // M3U the EPG list is cleared with null.
                                        handler.removeCallbacks(playerFragment.epgTimerRunnable);
                                        playerFragment.loadEpg(channel.getStream_id());
                                    } else {
                                        playerFragment.updateEpgList(null);
                                    }
                                    playerFragment.channelName = channel.getName();
                                    playerFragment.updateChannelTitle();
                                    playerFragment.updateFavoriteIcon(channel.is_favorite());
                                    playerFragment.showChannelInfo(playerFragment.selectedChannelPosition);
                                }
                            }
                        }
                    } else if (isLongClick) {
                        // A long click toggles the favorite and then refreshes the icon from the
                        // channel's flag.
                        playerFragment.toggleFavorite(channel, index);
                        playerFragment.updateFavoriteIcon(channel.is_favorite());
                    } else {
                        // A focus change moves the focus state to column 1 and blocks menu return.
                        // Outside full screen it also previews the channel's EPG, title, favorite
                        // icon and info on every device type, unlike the click path.
                        playerFragment.focusPositions[1] = index;
                        playerFragment.focusArea = 1;
                        playerFragment.channelsGridView.focusLocked = false;
                        playerFragment.mainActivity.menuReturnAllowed = false;
                        if (!playerFragment.fullScreen) {
                            if (!playerFragment.settingsStore.isM3u()) {
                                handler.removeCallbacks(playerFragment.epgTimerRunnable);
                                playerFragment.loadEpg(channel.getStream_id());
                            } else {
                                playerFragment.updateEpgList(null);
                            }
                            playerFragment.channelName = channel.getName();
                            playerFragment.updateChannelTitle();
                            playerFragment.updateFavoriteIcon(channel.is_favorite());
                            playerFragment.showChannelInfo(playerFragment.selectedChannelPosition);
                        }
                    }
                    return;
                }
        }
    }
}
