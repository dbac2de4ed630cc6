/*
 * Drives the Series screens of MainActivity and the two episode players through Robolectric,
 * against the panel that Panel connects. openPage builds a MainActivity from Panel.connect's
 * intent and picks Series in its menu. openSeries clicks a poster and waits for the series page.
 * play presses Watch and reads the intent that would start a player; the player tests then launch
 * that player themselves with Robolectric.buildActivity. StandIn.requests lists the requests the
 * app made, so hits and fetches count episode-file fetches to tell when a player really began an
 * episode. Every wait polls a check through Ui.await rather than sleeping a fixed time.
 */
package tordetra.tv.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.picker.MessageDialogFragment;
import app.picker.MoreEpisodesFragment;
import app.picker.PlayNextDialogFragment;
import app.picker.SubtitleListFragment;
import app.series.SeriesDetailFragment;
import app.series.SeriesResponseCallback;
import app.series.SeriesTvFragment;
import app.ui.DetailLoader;
import app.ui.MoviesFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import menu.MenuItem;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import retrofit2.Response;
import storage.SettingsStore;
import tordetra.tv.Panel;
import tordetra.tv.R;
import tordetra.tv.StandIn;
import tordetra.tv.Ui;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.ResumeSeriesModel;
import tordetra.tv.models.Season;
import tordetra.tv.models.SeriesModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.series.SeriesMobilePlayerActivity;
import tordetra.tv.pages.series.SeriesPlayerActivity;

/** On the connected stand-in panel: the Series page, a series' page and the two episode players. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class SeriesTest {
    /**
     * Set by openPage: each call builds a new activity and replaces the one before, and pick,
     * openSeries and play all act on whichever activity is stored here.
     */
    MainActivity main;

    /**
     * Animations off (the device setting): Robolectric ends an animator by moving its clock, so the series page's
     * 8 s info scroll, run every 9 s, would otherwise make the episodes play out at several times their speed.
     */
    @Before
    public void animationsOff() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
    }

    /** Connects the panel, opens MainActivity and picks Series in its menu. */
    SeriesTvFragment openPage() {
        return openPage(Panel.xtream());
    }

    SeriesTvFragment openPage(String playlist) {
        // currentTag is static, so it is set before each build to start every activity on the same
        // page, whatever an earlier test or call left in it.
        MainActivity.currentTag = "search";
        // setup runs the activity through create, start and resume, so its menu is ready for pick.
        main = Robolectric.buildActivity(MainActivity.class, Panel.connect(playlist)).setup().get();
        return pick("series", SeriesTvFragment.class);
    }

    /** Picks the menu item of that tag and waits for its page. */
    <T> T pick(String tag, Class<T> page) {
        // There is no break, so every menu item whose tag matches is clicked, in list order.
        for (int i = 0; i < main.menuItems.size(); i++) {
            MenuItem item = (MenuItem) main.menuItems.get(i);
            if (item.tag.equals(tag)) MainActivity.handleMenuClick(main, i, item, true);
        }
        // The await returns only once the current fragment has the requested type, and returns it
        // already cast.
        return Ui.await(() -> page.isInstance(main.getCurrentFragment()) ? page.cast(main.getCurrentFragment()) : null);
    }

    static View row(RecyclerView list, int position) {
        // The list binds only rows near its scroll position, so it is scrolled first and the
        // holder is polled until that row is bound.
        list.scrollToPosition(position);
        return Ui.await(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        });
    }

    static String name(SeriesTvFragment page, int position) {
        // seriesList holds SeriesModel items in the order the page shows them, so position 0 is
        // the top poster.
        return ((SeriesModel) page.seriesList.get(position)).getName();
    }

    /** Clicks that series' poster and waits until its page shows the panel's seasons. */
    SeriesDetailFragment openSeries(SeriesTvFragment page, String name) {
        // Linear search by shown name; a name that isn't on the page runs past the list's end, and
        // the get throws.
        int at = 0;
        while (!name(page, at).equals(name)) at++;
        row(page.binding.listRight, at).performClick();
        return Ui.await(() -> {
            SeriesDetailFragment d = main.getCurrentFragment() instanceof SeriesDetailFragment ? (SeriesDetailFragment) main.getCurrentFragment() : null;
            // Waits for the series info to arrive, except on an M3U playlist, where none is
            // fetched and seriesInfo stays null.
            return d != null && (d.seriesInfo != null || d.prefs.isM3u()) ? d : null;
        });
    }

    static List<String> seasonNames(SeriesDetailFragment d) {
        List<String> names = new ArrayList<>();
        for (Object s : d.seriesInfo.getSeasons()) names.add(((Season) s).getName());
        return names;
    }

    Intent play(SeriesDetailFragment d) {
        d.binding.watchButton.performClick();
        // Under Robolectric the player isn't really started; getNextStartedActivity hands back the
        // intent Watch asked to launch, or null if there was none.
        return shadowOf(main).getNextStartedActivity();
    }

    static int hits(String file) {
        // Episode files are served under one fixed series path, so the file name (for example
        // 3111.mp4) picks out a single episode.
        return StandIn.requests("/series/demo/demo/" + file).size();
    }

    /** Runs the step and waits until the stand-in is asked for that episode file once more. */
    static void fetches(String file, Runnable step) {
        // Counting from the current total rather than from zero also catches a second or third
        // fetch of an episode already played, which the phone test needs after switching back and
        // after resuming.
        int before = hits(file);
        step.run();
        Ui.await(() -> hits(file) > before);
    }

    static void press(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // The idle lets the key's handlers, and any focus or list change they post, run before the
        // caller asserts.
        Ui.idle(150);
    }

    @Test
    public void pageListsSortsAndKeepsFavourites() {
        SeriesTvFragment page = openPage();
        // On a fresh page category 1 is selected, and the default order (series_order reads as 1
        // when unset) puts Cold Case Files first.
        assertEquals(1, page.categoryPos);
        assertEquals("Cold Case Files", name(page, 0));
        // Spinner position 2 is stored as series_order 2 and re-sorts the list, which brings The
        // Millers to the top.
        page.binding.spinner.setSelection(2);
        Ui.idle(200);
        assertEquals(2, new SettingsStore(main).prefs.getInt("series_order", 1));
        assertEquals("The Millers", name(page, 0));
        page.binding.listLeft.requestFocus();
        // DPAD_RIGHT from the category list must move focus into the poster list.
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.binding.listRight.hasFocus());
        // A long click stores the poster's series as a favourite; the write is awaited because it
        // isn't finished when performLongClick returns.
        row(page.binding.listRight, 0).performLongClick();
        Ui.await(() -> new SettingsStore(main).getFavoriteSeries().contains("The Millers") ? true : null);
        // Category row 2 then lists exactly one entry, the series just marked.
        row(page.binding.listLeft, 2).performClick();
        Ui.idle(200);
        assertEquals(1, page.seriesList.size());
        assertEquals("The Millers", name(page, 0));
    }

    @Test
    public void seriesPageShowsSeasonsPlaysAndKeepsFavourite() {
        SeriesTvFragment page = openPage();
        // Clearing the logged requests makes get(0) the info request this series page sends; the
        // regex pulls the series_id value out of its query, 301 here.
        StandIn.reset();
        SeriesDetailFragment d = openSeries(page, "Harbor Detectives");
        assertEquals("301", StandIn.requests("/player_api.php").get(0).get("query").replaceAll(".*series_id=(\\d+).*", "$1"));
        assertEquals(List.of("Season 1", "Season 2"), seasonNames(d));
        // Season 1 is selected first and holds three episodes.
        assertEquals(3, d.episodeAdapter.getItemCount());
        assertEquals("Harbor Detectives", d.binding.titleText.getText().toString());
        assertEquals(View.VISIBLE, d.binding.watchButton.getVisibility());
        // On this page playButton marks the favourite, which is checked once the stored list
        // updates and again after the page is reopened.
        d.binding.playButton.performClick();
        Ui.await(() -> new SettingsStore(main).getFavoriteSeries().contains("Harbor Detectives") ? true : null);
        // Selecting season row 1 swaps the episode list to Season 2's two episodes, so Watch then
        // sends season_pos 1 along with that season's name.
        row(d.binding.gridList, 1).performClick();
        assertEquals(2, d.episodeAdapter.getItemCount());
        Intent intent = play(d);
        assertEquals(SeriesPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("season_pos", -1));
        assertEquals("Season 2", intent.getStringExtra("season_name"));
        // The episode list of the season being played is stored under episode_models, and 3021 is
        // an id from Season 2.
        assertTrue(new SettingsStore(main).prefs.getString("episode_models", "").contains("3021"));
        // Back returns to the poster list, so reopening builds a new detail page, which has to
        // read the favourite back from storage.
        press(main, KeyEvent.KEYCODE_BACK);
        d = openSeries(page, "Harbor Detectives");
        assertTrue(d.isFavorite);
        assertEquals(View.VISIBLE, d.binding.thumbImage.getVisibility());
    }

    /** The saved season and episode come back on the series' page (also after connecting again); Play keeps to the season shown. */
    @Test
    public void recentSeriesIsStoredAndPreselected() {
        SeriesTvFragment page = openPage();
        SeriesDetailFragment d = openSeries(page, "Harbor Detectives");
        // Picking season row 1 and then episode row 1 puts position 1 in the started intent; a
        // resume entry for season 1, episode 1 is saved asynchronously and awaited below.
        row(d.binding.gridList, 1).performClick();
        row(d.binding.episodesList, 1).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
        List<ResumeSeriesModel> recent = Ui.await(() -> new SettingsStore(main).getSeriesResumes().isEmpty() ? null : new SettingsStore(main).getSeriesResumes());
        assertEquals("Harbor Detectives", recent.get(0).getName());
        assertEquals(1, recent.get(0).getSeason_pos());
        assertEquals(1, recent.get(0).getEpisode_pos());
        // A new MainActivity stands for connecting again; its category row 0 lists the recent
        // series first.
        page = openPage();
        row(page.binding.listLeft, 0).performClick();
        assertEquals("Harbor Detectives", name(page, 0));
        d = openSeries(page, "Harbor Detectives");
        assertEquals(1, d.seasonAdapter.selectedPosition);
        assertEquals(1, d.episodePos);
        assertEquals(2, d.episodeAdapter.getItemCount());
        // Focusing season row 0 doesn't select it, so Play still starts season 1 at episode 1.
        row(d.binding.gridList, 0).requestFocus();
        Intent intent = play(d);
        assertEquals(1, intent.getIntExtra("season_pos", -1));
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    /** An M3U playlist has no series info to ask for: the page shows the reset details and Play has no episode. */
    @Test
    public void m3uSeriesShowTheResetDetails() {
        SeriesTvFragment page = openPage(Panel.m3u());
        // With the log cleared, the isEmpty check below covers only what opening this series asked
        // for.
        StandIn.reset();
        SeriesDetailFragment d = openSeries(page, "Harbor Detectives S01 E01");
        assertEquals(View.GONE, d.binding.backdropImage.getVisibility());
        // With no info there is no title, and the backdrop is hidden rather than left blank.
        assertEquals("", d.binding.titleText.getText().toString());
        d.binding.watchButton.performClick();
        assertEquals(MyApp.language.getNo_episode(), ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.requests("/player_api.php").isEmpty());
    }

    /** Declared seasons name the episode lists by number; without them each list is numbered in turn. An episode whose info is malformed is kept. */
    @Test
    public void seasonsAreNamedByTheirNumbers() throws Exception {
        SeriesDetailFragment d = openSeries(openPage(), "Cold Case Files");
        String episode = "{\"id\":\"1\",\"title\":\"A\",\"container_extension\":\"mp4\",\"info\":[]}";
        // The callback is fed a response directly, with a null call, so each body's parsing is
        // checked without the panel. Episodes given as an array of arrays are numbered in turn, so
        // index 1 becomes Season 2 with season_number 2.
        new SeriesResponseCallback(d, new DetailLoader(1, d)).onResponse(null, Response.success(ResponseBody.create(null,
                "{\"info\":{},\"episodes\":[[" + episode + "],[" + episode + "]]}")));
        assertEquals(List.of("Season 1", "Season 2"), seasonNames(d));
        assertEquals(2, d.seriesInfo.getSeasons().get(1).getSeason_number());
        // Here episodes is keyed by season number. Key 1 takes its declared name, Pilot, and key 3
        // has no declared season, so it is named Season 3. The episode's info is an array rather
        // than an object, yet the episode stays in its season.
        new SeriesResponseCallback(d, new DetailLoader(1, d)).onResponse(null, Response.success(ResponseBody.create(null,
                "{\"info\":{},\"seasons\":[{\"season_number\":1,\"name\":\"Pilot\"}],\"episodes\":{\"1\":[" + episode + "],\"3\":[" + episode + "]}}")));
        assertEquals(List.of("Pilot", "Season 3"), seasonNames(d));
        assertEquals(1, d.seriesInfo.getSeasons().get(1).getEpisodeModels().size());
        // No episodes: no seasons, the details stay and Play says there is no episode.
        new SeriesResponseCallback(d, new DetailLoader(1, d)).onResponse(null, Response.success(ResponseBody.create(null,
                "{\"info\":{},\"episodes\":[]}")));
        // An empty episodes list leaves no seasons but keeps the title loaded when the page
        // opened.
        assertEquals(0, d.seasonAdapter.getItemCount());
        assertEquals("Cold Case Files", d.binding.titleText.getText().toString());
        d.binding.watchButton.performClick();
        assertEquals(MyApp.language.getNo_episode(), ShadowToast.getTextOfLatestToast());
    }

    /** The stand-in sends an episode (10 s) at its playing pace; fast-forward seeks 10 s on, to its end. */
    @Test
    public void tvPlayerPlaysTheNextEpisodeAndLeavesAfterTheLast() {
        Intent intent = play(openSeries(openPage(), "Cold Case Files"));
        SeriesPlayerActivity p = Robolectric.buildActivity(SeriesPlayerActivity.class, intent).setup().get();
        // 00:10 appears only once the player has read the first episode's length, so the fetch and
        // the duration are awaited together.
        Ui.await(() -> hits("3111.mp4") > 0 && p.durationText.getText().toString().equals("00:10"));
        // skip always returns false, so each poll that hasn't yet seen episode index 1 presses
        // fast-forward again; the episode may also end by itself between polls.
        Ui.await(() -> p.episodeIndex == 1 || skip(p));
        Ui.await(() -> hits("3112.mp4") > 0);
        assertTrue(p.titleText.getText().toString().contains("Second Witness"));
        // After the last episode the player finishes its activity rather than moving on.
        Ui.await(() -> p.isFinishing() || skip(p));
    }

    /** An episode without subtitle tracks lists the subtitles API's files of its season and episode; a pick adds the file. */
    @Test
    public void tvPlayerGetsTheEpisodesSubtitlesFromTheSubtitlesApi() {
        openPage();
        // Films is opened and the stored user info awaited before any player starts; Series is
        // then picked again in the same activity.
        pick("films", MoviesFragment.class);
        Ui.await(() -> new SettingsStore(main).getUserInfo() != null);
        SeriesPlayerActivity p = Robolectric.buildActivity(SeriesPlayerActivity.class,
                play(openSeries(pick("series", SeriesTvFragment.class), "Harbor Detectives"))).setup().get();
        // The count taken before the pick makes get(downloads) below the request this pick sends.
        int downloads = StandIn.requests("/api/v1/download").size();
        p.findViewById(R.id.series_subtitles).performClick();
        SubtitleListFragment list = dialog(p, "fragment_subtitle");
        // The list holds one file from the subtitles API, followed by the entry for no subtitle.
        assertEquals(List.of("en  Harbor.Detectives.S01E01", MyApp.language.getNo_subtitle()), list.items);
        List<Map<String, String>> searches = StandIn.requests("/api/v1/subtitles");
        // The latest search must carry this episode's tmdb_id and its season and episode numbers.
        assertTrue(searches.get(searches.size() - 1).get("query").contains("tmdb_id=2001&season_number=1&episode_number=1"));
        row(list.listView, 0).performClick();
        Ui.await(() -> StandIn.requests("/api/v1/download").size() > downloads);
        // The download request's body names the picked file's id, 7004 here.
        assertTrue(StandIn.requests("/api/v1/download").get(downloads).get("body").contains("7004"));
        // The downloaded file is added to the current media item as its only subtitle
        // configuration.
        Ui.await(() -> p.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.size() == 1);
    }

    /** Fast-forward, for an await: an episode may also reach its end by itself first. */
    static boolean skip(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        // Returning false leaves the decision to stop to the await's own condition.
        return false;
    }

    @Test
    @Config(qualifiers = Ui.PHONE)
    public void phonePlayerOffersNextEpisodeStripResumeAndExit() {
        SeriesDetailFragment d = openSeries(openPage(), "Cold Case Files");
        Intent intent = play(d);
        // The phone qualifier makes Watch open the mobile player instead of the TV one.
        assertEquals(SeriesMobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SeriesMobilePlayerActivity> c = Robolectric.buildActivity(SeriesMobilePlayerActivity.class, intent).setup();
        SeriesMobilePlayerActivity p = c.get();
        // Fast-forwarding to the first episode's end brings up the play-next dialog.
        press(p, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        PlayNextDialogFragment next = dialog(p, "fragment_next");
        fetches("3112.mp4", next.playNextButton::performClick);
        assertEquals(1, p.episodeIndex);
        p.findViewById(R.id.series_more_episodes).performClick();
        MoreEpisodesFragment strip = dialog(p, "fragment_episodes");
        // The strip shows each episode's duration as hh:mm:ss; row 1 is the second episode, at 41
        // minutes.
        assertEquals("00:41:00", ((TextView) row(strip.episodesRecycler, 1).findViewById(R.id.episode_duration)).getText().toString());
        fetches("3111.mp4", row(strip.episodesRecycler, 0)::performClick);
        assertEquals(0, p.episodeIndex);
        // Stopping the activity releases the player. Starting it again offers to resume, and
        // accepting fetches episode 3111 once more.
        c.pause().stop();
        assertNull(p.player);
        c.start().resume();
        MessageDialogFragment resume = dialog(p, "fragment_resume");
        fetches("3111.mp4", resume.positiveButton::performClick);
        // Back asks before leaving, and only the dialog's positive button finishes the activity.
        press(p, KeyEvent.KEYCODE_BACK);
        MessageDialogFragment exit = dialog(p, "fragment_exit");
        exit.positiveButton.performClick();
        assertTrue(p.isFinishing());
    }

    /** At the last episode's end only Exit is offered, and it closes the player. */
    @Test
    @Config(qualifiers = Ui.PHONE)
    public void lastEpisodeOffersOnlyExit() {
        SeriesDetailFragment d = openSeries(openPage(), "Cold Case Files");
        // Row 1 is the last episode of the selected season, so reaching its end leaves nothing to
        // play next.
        row(d.binding.episodesList, 1).performClick();
        SeriesMobilePlayerActivity p = Robolectric.buildActivity(SeriesMobilePlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        press(p, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        PlayNextDialogFragment next = dialog(p, "fragment_next");
        // Play next is hidden rather than disabled, and after Exit the episode index stays on the
        // last episode.
        assertEquals(View.GONE, next.playNextButton.getVisibility());
        next.exitButton.performClick();
        assertTrue(p.isFinishing());
        assertEquals(1, p.episodeIndex);
    }

    @SuppressWarnings("unchecked")
    static <T> T dialog(FragmentActivity a, String tag) {
        // Polls until a fragment with that tag exists and has created its view, so callers can
        // read its widgets at once. The result is cast to the type the caller assigns it to, and a
        // fragment with that tag that isn't a DialogFragment fails the cast.
        return (T) Ui.await(() -> {
            Object f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && ((androidx.fragment.app.DialogFragment) f).getView() != null ? f : null;
        });
    }
}
