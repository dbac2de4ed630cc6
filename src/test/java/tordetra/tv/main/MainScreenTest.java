/*
 * Exercises MainActivity on a connected Xtream or M3U playlist: the side menu's entries and
 * remote-key focus, the exit dialog, and the Home LiveTvFragment, whose search box fills live,
 * movie and series rows. open() connects the playlist and lets a test write SettingsStore values
 * before the activity is built. It returns once Home is resumed. key() delivers remote keys
 * through the view root, so the activity's window path handles them. names() and titles() turn
 * adapter data into strings for list comparisons.
 */
package tordetra.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.picker.MessageDialogFragment;
import app.picker.PinDialogFragment;
import app.series.SeriesDetailFragment;
import app.series.SeriesTvFragment;
import app.tv.LiveTvFragment;
import app.ui.MovieInfoFragment;
import app.ui.MoviesFragment;
import catchup.CatchUpFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import menu.MenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import player.PlayerFragment;
import player.PlayerTvFragment;
import storage.SettingsStore;
import tordetra.tv.Panel;
import tordetra.tv.Ui;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;
import tordetra.tv.models.WordModels;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.settings.SettingsFragment;

/** On a connected playlist: MainActivity's side menu and keys, its exit dialog and the Home search page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class MainScreenTest {
    /**
     * Set by open(); a test that rebuilds the activity stores the new one here, so key() and
     * menuFocus() act on it.
     */
    MainActivity main;

    MainActivity open(String playlist) {
        return open(playlist, store -> { });
    }

    /** Connects the playlist, lets the test change what is stored, and opens MainActivity on Home. */
    MainActivity open(String playlist, Consumer<SettingsStore> stored) {
        // D-pad focus on rows needs touch mode off.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent intent = Panel.connect(playlist);
        // The callback runs after Panel.connect but before the activity exists, so what it writes
        // (hidden categories, app_info) is read at start-up; the default callback writes nothing.
        stored.accept(new SettingsStore(RuntimeEnvironment.getApplication()));
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true).get();
        // Returns only once Home is a resumed LiveTvFragment.
        Ui.await(() -> main.getCurrentFragment() instanceof LiveTvFragment && main.getCurrentFragment().isResumed());
        return main;
    }

    /** A key pressed on the remote: down and up through the window, as the device hands it in. */
    void key(int code) {
        View root = main.getWindow().getDecorView();
        ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Ui.idle(50);
    }

    /** The tag of the focused row of the expanded menu, null when the focus is elsewhere. */
    String menuFocus() {
        View row = main.menuList.getFocusedChild();
        // Null when the menu lacks focus, even if a row was last focused. Otherwise the focused
        // row's adapter position indexes menuItems for its tag.
        return row == null || !main.menuList.hasFocus() ? null : ((MenuItem) main.menuItems.get(main.menuList.getChildAdapterPosition(row))).tag;
    }

    static View row(RecyclerView list, int position) {
        // Unlike LiveTvTest.row this does not scroll, so it finds only positions already laid out.
        return Ui.await(() -> list.findViewHolderForAdapterPosition(position) != null ? list.findViewHolderForAdapterPosition(position).itemView : null);
    }

    static List<String> names(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            // Any item that is neither EPGChannel nor MovieModel is cast to SeriesModel, so other
            // types throw ClassCastException.
            out.add(o instanceof EPGChannel ? ((EPGChannel) o).getName() : o instanceof MovieModel ? ((MovieModel) o).getName() : ((SeriesModel) o).getName());
        }
        return out;
    }

    List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Object o : main.menuItems) {
            out.add(((MenuItem) o).title);
        }
        return out;
    }

    @Test
    public void remoteOpensTheMenuAndItsEntriesOpenTheirPages() {
        open(Panel.xtream());
        WordModels w = MyApp.language;
        // Seven entries in order. The Home entry's tag is "search", so menuFocus() returns
        // "search" when Home's row holds focus.
        assertEquals(Arrays.asList(w.getHome(), w.getLive_tv(), w.getCatch_up(), w.getMovies(), w.getSeries(), w.getSettings(), w.getExit()), titles());
        // On Home the menu starts hidden; Back shows it and focuses the Home row.
        assertEquals(View.GONE, main.rootLayout.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        Ui.await(() -> "search".equals(menuFocus()));
        assertEquals(View.VISIBLE, main.overlayLayout.getVisibility());
        // Three downs from search reach the fourth entry, films; centre opens MoviesFragment and
        // hides the menu again.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("films", menuFocus());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        Ui.await(() -> main.getCurrentFragment() instanceof MoviesFragment && main.rootLayout.getVisibility() == View.GONE);
        // MENU reopens the menu with the current page's row focused.
        key(KeyEvent.KEYCODE_MENU);
        Ui.await(() -> "films".equals(menuFocus()));
        // After a rebuild with the same intent, Back focuses search, not the films row of the
        // earlier activity.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().windowFocusChanged(true).get();
        key(KeyEvent.KEYCODE_BACK);
        Ui.await(() -> "search".equals(menuFocus()));
    }

    @Test
    public void menuKeysStopAtTheEndsAndLeftRightMoveBetweenMenuAndPage() {
        open(Panel.xtream());
        LiveTvFragment home = (LiveTvFragment) main.getCurrentFragment();
        key(KeyEvent.KEYCODE_BACK);
        Ui.await(() -> "search".equals(menuFocus()));
        // Up on the first row and Left leave focus on search; eight downs over seven entries stop
        // at exit instead of wrapping.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("search", menuFocus());
        for (int i = 0; i < 8; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("exit", menuFocus());
        // Right leaves the menu for Home's movieRow and hides it. After another Right,
        // menuReturnAllowed is false: the first Left stays in the row and only a second Left
        // reaches the menu.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Ui.await(() -> !main.menuFocused && home.binding.movieRow.hasFocus() && main.rootLayout.getVisibility() == View.GONE);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(main.menuReturnAllowed);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(home.binding.movieRow.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        Ui.await(() -> "search".equals(menuFocus()));
    }

    @Test
    public void exitAsksNoKeepsTheAppExitAgainClosesTheDialogYesClosesTheApp() {
        open(Panel.xtream());
        // Position 6 is the Exit entry, the seventh title.
        View exit = row(main.contentList, 6);
        exit.performClick();
        MessageDialogFragment dialog = Ui.await(() -> (MessageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        Ui.await(() -> dialog.messageView);
        assertEquals(MyApp.language.getExit_description(), dialog.messageView.getText().toString());
        // secondaryButton closes the dialog without finishing and keeps the Home tag. Clicking
        // Exit while its dialog is open closes that dialog.
        dialog.secondaryButton.performClick();
        Ui.await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_exit") == null);
        assertFalse(main.isFinishing());
        assertEquals("search", MainActivity.currentTag);
        exit.performClick();
        MessageDialogFragment again = Ui.await(() -> (MessageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        exit.performClick();
        Ui.await(() -> !again.isAdded());
        assertFalse(main.isFinishing());
        MainActivity second = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        row(second.contentList, 6).performClick();
        MessageDialogFragment last = Ui.await(() -> (MessageDialogFragment) second.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        // positiveButton finishes the activity.
        Ui.await(() -> last.positiveButton).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void searchFillsTheRowsAndAChannelMovieOrSeriesOpensItsPage() {
        open(Panel.xtream());
        LiveTvFragment home = (LiveTvFragment) main.getCurrentFragment();
        // The assertions read liveChannels right after setText with no wait, so the search must
        // run on each text change.
        home.binding.searchInput.setText("news");
        assertEquals(Arrays.asList("News One", "World News 24"), names(home.liveChannels));
        assertEquals(View.VISIBLE, home.binding.liveRow.getVisibility());
        assertEquals(View.GONE, home.binding.movieRow.getVisibility());
        // A query matching nothing hides the row, shows the no-result toast and keeps focus in the
        // search box.
        home.binding.searchInput.setText("qzx");
        assertEquals(View.GONE, home.binding.liveRow.getVisibility());
        assertEquals(MyApp.language.getNo_result(), ShadowToast.getTextOfLatestToast());
        assertTrue(home.binding.searchInput.hasFocus());
        home.binding.searchInput.setText("de");
        // "de" matches one series; its row opens SeriesDetailFragment, and popping the back stack
        // returns to the same Home instance.
        assertEquals(Arrays.asList("Harbor Detectives"), names(home.series));
        row(home.binding.seriesRow, 0).performClick();
        Ui.await(() -> main.getCurrentFragment() instanceof SeriesDetailFragment);
        main.getSupportFragmentManager().popBackStack();
        Ui.await(() -> main.getCurrentFragment() == home);
        home.binding.searchInput.setText("night");
        assertEquals(Arrays.asList("Night Train"), names(home.movies));
        row(home.binding.movieRow, 0).performClick();
        Ui.await(() -> main.getCurrentFragment() instanceof MovieInfoFragment);
        main.getSupportFragmentManager().popBackStack();
        Ui.await(() -> main.getCurrentFragment() == home);
        // Upper-case "WORLD" still finds World News 24. Its click opens the live player, sets the
        // tag to live_tv and stores the channel number and positions under keys ending in _1.
        home.binding.searchInput.setText("WORLD");
        EPGChannel channel = (EPGChannel) home.liveChannels.get(0);
        row(home.binding.liveRow, 0).performClick();
        Ui.await(() -> main.getCurrentFragment() instanceof PlayerTvFragment);
        assertEquals("live_tv", MainActivity.currentTag);
        SettingsStore store = new SettingsStore(main);
        assertEquals(Integer.parseInt(channel.getNum()), store.prefs.getInt("selected_channel_1", -1));
        // category_pos_1 indexes MyApp.liveCategories and points at category id 1; channel_pos_1
        // is 1, the channel's position there.
        assertEquals("1", MyApp.liveCategories.get(store.prefs.getInt("category_pos_1", -1)).getId());
        assertEquals(1, store.prefs.getInt("channel_pos_1", -1));
    }

    @Test
    public void hiddenCategoriesLeaveTheHomeRowAndLockedOnesTheSearchOrAskForThePin() {
        // Movie category 11 is hidden before start, so its titles leave Home's movie row while
        // other categories' titles stay.
        open(Panel.xtream(), store -> store.prefs.edit().putString("invisible_vod_categories_1", "[\"11\"]").commit());
        LiveTvFragment home = (LiveTvFragment) main.getCurrentFragment();
        List<String> movies = names(home.movies);
        assertFalse(movies.contains("Night Train") || movies.contains("Iron Coast"));
        assertTrue(movies.contains("Quiet River"));
        // Titles from locked categories stay out of search results, but the unfiltered movie row
        // still lists Velvet Room, and clicking it asks for the PIN.
        home.binding.searchInput.setText("lounge");
        assertEquals(0, home.liveChannels.size());
        home.binding.searchInput.setText("velvet");
        assertEquals(0, home.movies.size());
        home.binding.searchInput.setText("");
        row(home.binding.movieRow, movies.indexOf("Velvet Room")).performClick();
        PinDialogFragment pin = Ui.await(() -> (PinDialogFragment) home.getChildFragmentManager().findFragmentByTag("fragment_lock"));
        // A refused PIN keeps the dialog and Home; the stored parent password then opens
        // MovieInfoFragment.
        Ui.await(() -> pin.pinField).setText("1234");
        pin.submitButton.performClick();
        Ui.idle(100);
        assertTrue(pin.isAdded() && main.getCurrentFragment() == home);
        pin.pinField.setText(new SettingsStore(main).getParentPassword());
        pin.submitButton.performClick();
        Ui.await(() -> main.getCurrentFragment() instanceof MovieInfoFragment);
    }

    @Test
    public void m3uSearchMatchesAnyCaseAndLeavesOutAdultCategoriesByName() {
        open(Panel.m3u());
        LiveTvFragment home = (LiveTvFragment) main.getCurrentFragment();
        // M3U search ignores case and leaves out titles under an adult-named category ("Lounge",
        // "Room"), while Night Train is still found.
        home.binding.searchInput.setText("NEWS");
        assertEquals(Arrays.asList("News One", "World News 24"), names(home.liveChannels));
        home.binding.searchInput.setText("Lounge");
        assertEquals(0, home.liveChannels.size());
        home.binding.searchInput.setText("Room");
        assertEquals(0, home.movies.size());
        home.binding.searchInput.setText("Train");
        assertEquals(Arrays.asList("Night Train"), names(home.movies));
    }

    @Test
    @Config(qualifiers = Ui.PHONE)
    public void liveOnlyMenuHasNoMoviesOrSeriesAndCatchUpWithoutArchivesOnlySaysSo() {
        // Replaces "live_only":0 with 1 in the stored app_info before start, leaving five entries
        // without Movies and Series; nothing changes if that exact text is absent.
        open(Panel.m3u(), store -> store.prefs.edit().putString("app_info", store.prefs.getString("app_info", "").replace("\"live_only\":0", "\"live_only\":1")).commit());
        WordModels w = MyApp.language;
        assertEquals(Arrays.asList(w.getHome(), w.getLive_tv(), w.getCatch_up(), w.getSettings(), w.getExit()), titles());
        LiveTvFragment home = (LiveTvFragment) main.getCurrentFragment();
        assertEquals(View.GONE, home.binding.movieRow.getVisibility());
        // Position 2 is Catch up; with no archives it only shows a toast, and Home stays current
        // with the search tag.
        row(main.contentList, 2).performClick();
        assertEquals("No CatchUp Datas", ShadowToast.getTextOfLatestToast());
        Ui.idle(100);
        assertEquals("search", MainActivity.currentTag);
        assertTrue(main.getCurrentFragment() == home);
    }

    /** Issue 4: behind the licence, on a connected playlist, each page of the side menu and the settings grid opens. */
    void openEveryPage(Class<?> livePage) {
        open(Panel.xtream());
        Class<?>[] pages = {livePage, CatchUpFragment.class, MoviesFragment.class, SeriesTvFragment.class, SettingsFragment.class, LiveTvFragment.class};
        for (int i = 0; i < pages.length; i++) {
            Class<?> page = pages[i];
            row(main.contentList, (i + 1) % 6).performClick();
            Ui.await(() -> page.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().isResumed());
            Ui.idle(300);
            if (page == SettingsFragment.class) {
                RecyclerView grid = ((SettingsFragment) main.getCurrentFragment()).binding.recyclerView;
                assertEquals(19, grid.getAdapter().getItemCount());
                row(grid, 0);
            }
        }
    }

    @Test
    public void everyMenuPageAndTheSettingsGridOpenOnATv() {
        openEveryPage(PlayerTvFragment.class);
    }

    @Test
    @Config(qualifiers = Ui.PHONE)
    public void everyMenuPageAndTheSettingsGridOpenOnAPhone() {
        openEveryPage(PlayerFragment.class);
    }
}
