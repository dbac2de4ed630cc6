/*
 * Drives MainActivity's Live TV page through Robolectric and checks both the page's public fields
 * and the requests recorded by StandIn. Each test starts with open(), which clears static state,
 * builds the activity, resets StandIn and picks the Live TV menu entry. The helpers category,
 * channel and row turn ids, names and positions into clickable rows. Requests under
 * /live/demo/demo/ show that a channel played. Query strings sent to player_api.php show which
 * programme data the page asked for.
 */
package tordetra.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.picker.ChannelDetailFragment;
import app.picker.ChannelListFragment;
import app.picker.PinDialogFragment;
import app.picker.ResolutionFragment;
import epg.EpgFragment;
import menu.MenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import storage.SettingsStore;
import tordetra.tv.Panel;
import tordetra.tv.StandIn;
import tordetra.tv.Ui;
import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.pages.MainActivity;
import tv.player.ui.BasePlayerFragment;

/** On the connected stand-in panel: the live TV page (TV form unless said) and its dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class LiveTvTest {
    /**
     * Activity built by open() or by a test body; key, dialog and pin all read from it, so they
     * work only after it is set.
     */
    MainActivity main;
    /**
     * The Live TV page found by open(); most assertions read its lists, labels and flags directly.
     */
    BasePlayerFragment<?> page;

    /** Connects the panel (Xtream unless an M3U link is given), opens MainActivity and picks Live TV in its menu. */
    BasePlayerFragment<?> open(String... playlist) {
        // Both fields are static, so they are set here before the activity is built rather than
        // left at whatever value they already hold.
        MainActivity.currentTag = "search";
        EpgFragment.instance = null;
        // Rows can take focus from requestFocus and D-pad keys only outside touch mode, so
        // remote-style navigation needs touch mode off.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Only the first playlist argument is read; with none, the default connection is used.
        // windowFocusChanged(true) gives the window focus so views inside it can hold focus.
        main = Robolectric.buildActivity(MainActivity.class, playlist.length > 0 ? Panel.connect(playlist[0]) : Panel.connect()).setup().windowFocusChanged(true).get();
        // Reset after the activity is built and before Live TV is picked; checks such as index 0
        // of the player_api.php requests being the short EPG call count only what is recorded from
        // here on.
        StandIn.reset();
        // Index 1 of menuItems is the Live TV entry, the second title in the menu order that
        // MainScreenTest checks.
        MainActivity.handleMenuClick(main, 1, (MenuItem) main.menuItems.get(1), true);
        // The lambda yields null until the current fragment is a BasePlayerFragment, then yields
        // that fragment cast, which becomes page.
        page = Ui.await(() -> main.getCurrentFragment() instanceof BasePlayerFragment ? (BasePlayerFragment<?>) main.getCurrentFragment() : null);
        return page;
    }

    /**
     * Scrolls first because a RecyclerView holds view holders only for laid-out positions;
     * findViewHolderForAdapterPosition gives null for the others.
     */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        return Ui.await(() -> list.findViewHolderForAdapterPosition(pos)).itemView;
    }

    /**
     * Sends only ACTION_DOWN, straight into the activity's dispatchKeyEvent; MainScreenTest.key
     * instead sends down and up through the view root.
     */
    void key(int code) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Ui.idle(50);
    }

    /** Clicks the category row with that id. */
    void category(String id) {
        // Position i in categoryList is also used as the adapter position in categoriesGridView,
        // so the two must stay in the same order.
        for (int i = 0; i < page.categoryList.size(); i++) {
            if (page.categoryList.get(i).getId().equals(id)) {
                row(page.categoriesGridView, i).performClick();
                return;
            }
        }
        // An unknown id fails the test with that id as the message, instead of clicking nothing.
        throw new AssertionError(id);
    }

    /** The row of that channel name in the channel column. */
    View channel(String name) {
        // Entries are cast to EPGChannel, and index i is used as the row position in
        // channelsGridView.
        for (int i = 0; i < page.channelList.size(); i++) {
            if (((EPGChannel) page.channelList.get(i)).getName().equals(name)) {
                return row(page.channelsGridView, i);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Passes once any request for that file under /live/demo/demo/ is recorded, e.g. "101.ts" for
     * stream 101.
     */
    static void awaitStream(String file) {
        Ui.await(() -> !StandIn.requests("/live/demo/demo/" + file).isEmpty());
    }

    static EPGChannel stored(String name) {
        // Reads the persisted EPGChannel from Realm by name, so is_favorite and is_locked are the
        // stored flags; findFirst gives null when no row matches.
        return DataManager.getInstance().realm.where(EPGChannel.class).equalTo("name", name).findFirst();
    }

    <T> T dialog(String tag) {
        // Returns the fragment with that tag only once its Dialog exists, so callers can use the
        // dialog's views. The unchecked cast means a wrong type fails at the caller's assignment.
        return Ui.await(() -> {
            @SuppressWarnings("unchecked")
            T f = (T) main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && ((androidx.fragment.app.DialogFragment) f).getDialog() != null ? f : null;
        });
    }

    PinDialogFragment pin(String tag, String typed) {
        // Types a PIN and submits it, then idles so the dialog's outcome happens before the caller
        // asserts. The dialog is returned so a test can check that it stayed added.
        PinDialogFragment pin = dialog(tag);
        pin.pinField.setText(typed);
        pin.submitButton.performClick();
        Ui.idle(100);
        return pin;
    }

    @Test
    public void categoriesChannelsPreviewNowNextAndFullScreen() {
        open();
        // The page opens on the "all_id" category with its first channel, stream 101, playing.
        assertEquals("all_id", page.categoryList.get(page.selectedTvPosition).getId());
        awaitStream("101.ts");
        Ui.await(() -> page.textCurrentPlaying.getText().length() > 0);
        assertEquals("1 News One", page.channelNameText.getText().toString());
        // The first player_api.php call after the reset is the short EPG of the playing channel.
        assertTrue(StandIn.requests("/player_api.php").get(0).get("query").contains("action=get_short_epg"));
        assertFalse(page.textNextPlaying.getText().toString().isEmpty());

        category("2");
        // channelNumberText shows the category name here; category 2 holds two channels.
        assertEquals("Sports", page.channelNumberText.getText().toString());
        assertEquals(2, page.channelList.size());
        View sport = channel("Sport Arena");
        // Focus alone, without a click, loads the focused channel's short EPG: the second
        // player_api.php request carries stream_id=104.
        sport.requestFocus();
        Ui.await(() -> StandIn.requests("/player_api.php").size() > 1);
        assertTrue(StandIn.requests("/player_api.php").get(1).get("query").contains("stream_id=104"));
        // Left from the channel column moves focus to the categories column, not to the side menu.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(main.menuFocused);
        assertTrue(page.categoriesGridView.hasFocus());
        // The first click plays the channel. A second click on the channel already playing enters
        // full screen and hides the channel column, and Back undoes both.
        sport.performClick();
        awaitStream("104.ts");
        assertEquals("Sport Arena", page.channelText.getText().toString());
        sport.performClick();
        assertTrue(page.fullScreen);
        assertEquals(View.GONE, page.channelsGridView.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(page.fullScreen);
        assertEquals(View.VISIBLE, page.channelsGridView.getVisibility());
    }

    @Test
    @Config(qualifiers = Ui.PHONE)
    public void phoneClickPlaysTheChannelAndLoadsItsProgrammes() {
        // On the phone form, one click both plays stream 102 and asks for its EPG; the label shows
        // number and name together.
        open();
        awaitStream("101.ts");
        channel("World News 24").performClick();
        awaitStream("102.ts");
        Ui.await(() -> StandIn.requests("/player_api.php").toString().contains("stream_id=102"));
        assertEquals("2 World News 24", page.channelNameText.getText().toString());
    }

    /** With every live category hidden, "All" (the fallback of an empty category) is empty too: the page opens without a channel. */
    @Test
    public void everyCategoryHiddenOpensThePageWithoutAChannel() {
        MainActivity.currentTag = "search";
        Intent connected = Panel.connect();
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        // Written for the current profile key before the activity is built, hiding category ids 1
        // to 5 so the page sees them on its first load; commit() writes synchronously.
        store.prefs.edit().putString("invisible_live_categories" + store.getProfileKey(), "[\"1\",\"2\",\"3\",\"4\",\"5\"]").commit();
        // Built without the window focus or StandIn.reset that open() adds, since only the lists
        // are checked.
        main = Robolectric.buildActivity(MainActivity.class, connected).setup().get();
        MainActivity.handleMenuClick(main, 1, (MenuItem) main.menuItems.get(1), true);
        page = Ui.await(() -> main.getCurrentFragment() instanceof BasePlayerFragment ? (BasePlayerFragment<?>) main.getCurrentFragment() : null);
        assertEquals("all_id", page.categoryList.get(page.selectedTvPosition).getId());
        assertTrue(page.channelList.isEmpty());
    }

    @Test
    public void longPressTogglesTheFavouriteWhichItsCategoryLists() {
        open();
        // Each long press toggles the stored is_favorite flag. fav_id then lists only favourites,
        // and after the second toggle the shown list empties without picking the category again.
        channel("Goal TV").performLongClick();
        Ui.await(() -> stored("Goal TV").is_favorite());
        category("fav_id");
        assertEquals(1, page.channelList.size());
        channel("Goal TV").performLongClick();
        Ui.await(() -> !stored("Goal TV").is_favorite());
        Ui.await(() -> page.channelList.isEmpty());
    }

    @Test
    public void lockedChannelAsksThePinRefusesAWrongOneAndPlaysOnTheRightOne() {
        open();
        awaitStream("101.ts");
        // lockButton acts on the playing channel, News One. City Report is played next so that
        // going back to News One has to pass the PIN.
        page.lockButton.performClick();
        Ui.await(() -> stored("News One").is_locked());
        channel("City Report").performClick();
        awaitStream("103.ts");
        channel("News One").performClick();
        // The first PIN leaves the dialog added and adds no 101.ts request. The second makes the
        // page request 101.ts a second time and play News One.
        PinDialogFragment pin = pin("fragment_channel_lock", "1234");
        assertTrue(pin.isAdded());
        assertEquals(1, StandIn.requests("/live/demo/demo/101.ts").size());
        pin("fragment_channel_lock", "0000");
        Ui.await(() -> StandIn.requests("/live/demo/demo/101.ts").size() == 2);
        assertEquals("News One", page.currentChannel.getName());
    }

    @Test
    public void lockedCategoryOpensOnlyWithThePin() {
        open();
        // Category 5 is locked as a whole: its channels and its title appear only after the
        // fragment_lock dialog is answered.
        category("5");
        pin("fragment_lock", "0000");
        assertEquals("Late Lounge", ((EPGChannel) page.channelList.get(0)).getName());
        assertEquals("For Adults", page.channelNumberText.getText().toString());
    }

    @Test
    public void lockRulesOfTheAllLockedAndSearchLists() {
        open();
        awaitStream("101.ts");
        // Late Lounge asks the channel PIN even when picked from "All", and so does the search
        // dialog's pick of it; dismissing either dialog leaves News One playing.
        channel("Late Lounge").performClick();
        ((PinDialogFragment) dialog("fragment_channel_lock")).dismiss();
        page.showSearchDialog();
        ChannelListFragment search = dialog("fragment_search");
        search.searchField.setText("lounge");
        Ui.idle(100);
        row(search.channelGrid, 0).performClick();
        ((PinDialogFragment) dialog("fragment_channel_lock")).dismiss();
        search.dismiss();
        assertEquals("News One", page.currentChannel.getName());

        category("lock_id");
        // With no locked channel, picking lock_id only shows the no-lock toast.
        assertEquals(MyApp.language.getStr_no_lock_channels(), ShadowToast.getTextOfLatestToast());
        // Locks City Report by calling toggleLock directly instead of through the lock button.
        page.toggleLock(stored("City Report"), 2);
        Ui.await(() -> stored("City Report").is_locked());
        // Picking category 1 and then lock_id again reloads the locked list, which now holds City
        // Report and first asks the category PIN.
        category("1");
        category("lock_id");
        pin("fragment_lock", "0000");
        channel("City Report").performClick();
        awaitStream("103.ts");

        category("5");
        pin("fragment_lock", "0000");
        // Inside an opened locked category a long press leaves is_favorite false; a fixed idle is
        // used because the expected state is an unchanged flag.
        channel("Late Lounge").performLongClick();
        Ui.idle(300);
        assertFalse(stored("Late Lounge").is_favorite());
    }

    /** An M3U playlist locks by category name: the search dialog's pick from "For Adults" asks the PIN. */
    @Test
    public void m3uSearchPickFromAnAdultCategoryNameAsksThePin() {
        open(Panel.m3u());
        awaitStream("101.ts");
        page.showSearchDialog();
        ChannelListFragment search = dialog("fragment_search");
        search.searchField.setText("lounge");
        Ui.idle(100);
        row(search.channelGrid, 0).performClick();
        assertTrue(((PinDialogFragment) dialog("fragment_channel_lock")).isAdded());
    }

    @Test
    public void searchDialogFiltersByTextAndPlaysThePick() {
        open();
        awaitStream("101.ts");
        // A click on the playing row enters full screen, and MENU there opens the search dialog.
        row(page.channelsGridView, 0).performClick();
        assertTrue(page.fullScreen);
        key(KeyEvent.KEYCODE_MENU);
        ChannelListFragment search = dialog("fragment_search");
        search.searchField.setText("goal");
        Ui.idle(100);
        // "goal" leaves one row; picking it plays 105, makes Goal TV current and closes the
        // dialog.
        assertEquals(1, search.channelGrid.getAdapter().getItemCount());
        row(search.channelGrid, 0).performClick();
        awaitStream("105.ts");
        assertEquals("Goal TV", page.currentChannel.getName());
        assertFalse(search.isAdded());
    }

    @Test
    public void digitsJumpToThatChannelNumber() {
        open();
        awaitStream("101.ts");
        // The typed digit shows in scheduleTextView; the page then plays channel number 5 and
        // clears the text.
        key(KeyEvent.KEYCODE_5);
        assertEquals("5", page.scheduleTextView.getText().toString());
        awaitStream("105.ts");
        assertEquals("Goal TV", page.currentChannel.getName());
        assertEquals("", page.scheduleTextView.getText().toString());
    }

    @Test
    public void channelNumberRulesOutsideTheShownCategoryAndUnknown() {
        open();
        category("2");
        // Channel 8 is not in category 2, so playing it switches the selection back to all_id.
        key(KeyEvent.KEYCODE_8);
        awaitStream("108.ts");
        assertEquals("all_id", page.categoryList.get(page.selectedTvPosition).getId());
        // 99 matches no channel: the typed text clears, and 2500 ms later the channel played for 8
        // is still current.
        key(KeyEvent.KEYCODE_9);
        key(KeyEvent.KEYCODE_9);
        Ui.await(() -> page.scheduleTextView.getText().length() == 0);
        Ui.idle(2500);
        assertEquals("Hit Music TV", page.currentChannel.getName());
    }

    @Test
    public void trackPickersAndAspectRatio() {
        open();
        awaitStream("101.ts");
        // The track picker needs mappedTrackInfo. In full screen, DPAD_RIGHT then opens a picker
        // dialog.
        Ui.await(() -> page.trackSelector.mappedTrackInfo != null);
        row(page.channelsGridView, 0).performClick();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // TV_ZOOM_MODE opens the aspect list; row 4 sets aspectRatioIndex to 4, which gives
        // RESIZE_MODE_FIXED_HEIGHT.
        key(KeyEvent.KEYCODE_TV_ZOOM_MODE);
        ResolutionFragment aspect = dialog("fragment_aspect");
        row(aspect.list, 4).performClick();
        assertEquals(4, page.aspectRatioIndex);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, page.exoPlayerView.getResizeMode());
    }

    @Test
    public void epgPageShowsTheChosenChannelsProgrammes() {
        open();
        awaitStream("101.ts");
        // EpgFragment opens titled with the playing channel and requests get_simple_data_table;
        // after Back and a new channel, it shows that channel's title.
        page.onClick(page.epgButton);
        EpgFragment epg = Ui.await(() -> EpgFragment.instance.isAdded() ? EpgFragment.instance : null);
        assertEquals("News One", epg.titleText.getText().toString());
        Ui.await(() -> StandIn.requests("/player_api.php").toString().contains("get_simple_data_table"));
        key(KeyEvent.KEYCODE_BACK);
        Ui.await(() -> !epg.isAdded());
        channel("Goal TV").performClick();
        awaitStream("105.ts");
        page.onClick(page.epgButton);
        Ui.await(() -> EpgFragment.instance.isAdded() && EpgFragment.instance.titleText.getText().toString().equals("Goal TV"));
    }

    @Test
    public void playedChannelsAreListedAsRecent() {
        open();
        awaitStream("101.ts");
        channel("Cartoon Time").performClick();
        awaitStream("106.ts");
        // Two channels were played (101 and 106), so two stored rows have is_recent true and
        // resume_id lists both.
        Ui.await(() -> DataManager.getInstance().realm.where(EPGChannel.class).equalTo("is_recent", true).count() == 2);
        category("resume_id");
        assertEquals(2, page.channelList.size());
    }

    @Test
    public void channelDetailShowsThePlayingChannelAndRenewPlaysItAgain() {
        open();
        awaitStream("101.ts");
        // INFO opens the detail dialog of the playing channel. Its action replays the channel,
        // seen as a second 101.ts request, and closes the dialog.
        key(KeyEvent.KEYCODE_INFO);
        ChannelDetailFragment detail = dialog("fragment_channel_detail");
        assertEquals("1 News One", detail.titleView.getText().toString());
        detail.actionView.performClick();
        Ui.await(() -> StandIn.requests("/live/demo/demo/101.ts").size() == 2);
        assertFalse(detail.isAdded());
    }

    @Test
    public void streamUrlFollowsTheStoredFormat() {
        // Stored before open() so the first stream URL ends in m3u8 instead of ts.
        new SettingsStore(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().putString("live_stream_format", "m3u8").commit();
        open();
        awaitStream("101.m3u8");
        assertTrue(page.m3uUrl.endsWith("/live/demo/demo/101.m3u8"));
    }

    @Test
    public void m3uChannelPlaysItsOwnLinkWithoutEpgRequest() {
        open(Panel.m3u());
        awaitStream("101.ts");
        // An M3U channel plays its own URL, and no player_api.php request is sent.
        assertEquals(((EPGChannel) page.channelList.get(page.selectedChannelPosition)).getUrl(), page.m3uUrl);
        assertTrue(StandIn.requests("/player_api.php").isEmpty());
    }
}
