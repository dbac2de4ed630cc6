/*
 * Checks what connecting a playlist through Panel.connect leaves behind. SettingsStore keeps the
 * server, password and M3U flag, plus category lists that begin with fixed resume, all and
 * favourite rows, and a lock row for live. Channels, movies and series go into the Realm held by
 * DataManager, and channels with an archive go into MyApp.catchUpList. Other tests cover the
 * automatic update period, PlaylistLoader.parseM3u on raw M3U text, and the no-connection dialog
 * of PlaylistActivity with its retry.
 */
package tordetra.tv.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.picker.NoConnectionFragment;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import storage.SettingsStore;
import tordetra.tv.Panel;
import tordetra.tv.StandIn;
import tordetra.tv.Ui;
import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.playlist.PlaylistActivity;
import tordetra.tv.pages.playlist.PlaylistLoader;

/** Connecting a playlist loads its panel into the store and opens MainActivity; the M3U rules; the error path. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class ConnectTest {
    /**
     * Turns categories into their ids, in order, so that a whole list can be compared with
     * List.of.
     */
    private static List<String> ids(List<CategoryModel> categories) {
        List<String> ids = new ArrayList<>();
        for (CategoryModel c : categories) ids.add(c.getId());
        return ids;
    }

    @Test
    public void xtreamLoadsCategoriesChannelsMoviesSeriesAndOpensMain() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        store.prefs.edit().putString("profile_key", "_1").commit();
        // Favourites saved before connecting must still be reported by DataManager after the panel
        // load.
        store.saveFavoriteMovies(List.of("Iron Coast"));
        assertEquals(MainActivity.class.getName(), Panel.connect().getComponent().getClassName());
        assertEquals(StandIn.PANEL, store.getServerUrl());
        assertEquals("demo", store.getPassword());
        assertFalse(store.isM3u());
        // The fixed rows come first, followed by the panel's category ids in panel order; subList
        // compares only these leading entries.
        assertEquals(List.of("resume_id", "all_id", "fav_id", "lock_id", "1", "2", "3", "4"), ids(store.getLiveCategories()).subList(0, 8));
        assertEquals(List.of("resume_id", "all_id", "fav_id", "11", "12", "13"), ids(store.getVodCategories()).subList(0, 6));
        assertEquals(List.of("resume_id", "all_id", "fav_id", "21", "22"), ids(store.getSeriesCategories()).subList(0, 5));
        Realm realm = DataManager.getInstance().realm;
        // Stream 101 must be stored with the category name News taken from its panel category.
        EPGChannel news = realm.where(EPGChannel.class).equalTo("stream_id", "101").findFirst();
        assertEquals("News", news.getCategory_name());
        assertEquals("Crime", realm.where(SeriesModel.class).equalTo("series_id", "301").findFirst().getCategory_name());
        assertEquals(List.of("Iron Coast"), DataManager.getInstance().getFavoriteMovieNames());
        // catchUpList may only hold channels whose tv_archive is 1, so channel 101 is in it and
        // channel 102 is not.
        for (EPGChannel c : MyApp.catchUpList) assertEquals("1", c.getTv_archive());
        assertTrue(MyApp.catchUpList.contains(news));
        assertFalse(MyApp.catchUpList.contains(realm.where(EPGChannel.class).equalTo("stream_id", "102").findFirst()));
    }

    /** Automatic update: "every day" opens a playlist loaded today on what the store holds; "every time" asks the panel. */
    @Test
    public void everyDayOpensTodaysPlaylistFromTheStoreAndEveryTimeLoadsItAgain() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        // update_period 1 is the every-day setting.
        store.prefs.edit().putInt("update_period", 1).commit();
        // The first connect loads from the panel. Resetting the log and clearing catchUpList then
        // show what the second connect rebuilds from the store alone.
        Panel.connect();
        StandIn.reset();
        MyApp.catchUpList.clear();
        assertEquals(MainActivity.class.getName(), Panel.connect().getComponent().getClassName());
        // No player_api.php request means that the second connect did not ask the panel.
        assertTrue(StandIn.requests("/player_api.php").isEmpty());
        assertEquals("News One", DataManager.getInstance().realm.where(EPGChannel.class).equalTo("stream_id", "101").findFirst().getName());
        assertFalse(MyApp.catchUpList.isEmpty());
        // update_period 0 is every time, so the next connect asks the panel again.
        store.prefs.edit().putInt("update_period", 0).commit();
        Panel.connect();
        assertFalse(StandIn.requests("/player_api.php").isEmpty());
    }

    @Test
    public void m3uGroupTitlesBecomeCategoriesAndLinksTheKinds() throws Exception {
        PlaylistLoader loader = new PlaylistLoader(null, null);
        // Each #EXTINF line pairs with the next URL line, and #EXTVLCOPT lines are skipped. The
        // name is the text after the first comma outside the quoted attributes, so One, Two stays
        // whole. The /live/, /movie/ or /series/ path segment picks the kind; other paths, such as
        // /x/8, become channels with an empty category name and add no category.
        loader.parseM3u("#EXTM3U\n#EXTINF:-1 tvg-logo=\"http://h/a.png\" group-title=\"News, World\",One, Two\nhttp://h/live/u/p/7.ts\n"
                + "#EXTINF:-1,Plain\n#EXTVLCOPT:x\nhttp://h/x/8\n#EXTINF:-1 group-title=\"Films\",Film\nhttp://h/movie/u/p/9.mkv\n"
                + "#EXTINF:-1 group-title=\"News, World\",Show S01 E01\nhttp://h/series/u/p/10.mp4\n");
        assertEquals(List.of("News, World"), ids(loader.liveCategories));
        assertEquals("One, Two", loader.channels.get(0).getName());
        assertEquals("http://h/a.png", loader.channels.get(0).getStream_icon());
        assertEquals("News, World", loader.channels.get(0).getCategory_name());
        assertEquals("http://h/x/8", loader.channels.get(1).getUrl());
        assertEquals("", loader.channels.get(1).getCategory_name());
        // The movie's extension comes from the URL suffix .mkv, and the series id from the file
        // name 10.
        assertEquals("mkv", loader.movies.get(0).getExtension());
        assertEquals(List.of("Films"), ids(loader.vodCategories));
        assertEquals("10", loader.series.get(0).getSeries_id());
        assertEquals(List.of("News, World"), ids(loader.seriesCategories));
        // A full M3U connect uses group titles as category ids, which is why names follow the
        // fixed rows.
        Panel.connect(Panel.m3u());
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        assertTrue(store.isM3u());
        assertEquals(List.of("resume_id", "all_id", "fav_id", "lock_id", "News", "Sports", "Kids", "Music"), ids(store.getLiveCategories()).subList(0, 8));
        MovieModel movie = DataManager.getInstance().realm.where(MovieModel.class).equalTo("name", "Iron Coast").findFirst();
        // The movie keeps its playlist URL and takes its group title as its category.
        assertEquals(StandIn.PANEL + "/movie/demo/demo/202.mkv", movie.getUrl());
        assertEquals("Action", movie.getCategory_name());
    }

    @Test
    public void anUnreachablePanelShowsNoConnectionWhoseRetryConnectsAgain() {
        // Starts StandIn so that the retry below has a panel to reach.
        StandIn.start();
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Replacing 8088 with 9 points the link at a port where the panel does not listen, so the
        // load fails and the no_connection dialog appears.
        activity.openPlaylist(Panel.store("1", "Demo", StandIn.PANEL.replace("8088", "9") + "/get.php?username=demo&password=demo"));
        NoConnectionFragment dialog = Ui.await(() -> (NoConnectionFragment) activity.getSupportFragmentManager().findFragmentByTag("no_connection"));
        // The retry button is bound only once the dialog has built its view.
        Ui.await(() -> dialog.retryButton != null);
        assertEquals(MyApp.language.getCheck_internet(), dialog.hintView.getText().toString());
        // Retry reads selectedPlaylist again, so putting in the working Xtream URL lets the second
        // attempt open MainActivity.
        activity.selectedPlaylist.setUrl(Panel.xtream());
        dialog.retryButton.performClick();
        assertEquals(MainActivity.class.getName(), Ui.await(() -> shadowOf(activity).getNextStartedActivity()).getComponent().getClassName());
    }
}
