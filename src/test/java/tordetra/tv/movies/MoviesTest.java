/*
 * Drives the Movies section through its screens under Robolectric, against the panel that StandIn
 * serves. Each test calls openMovies, which builds MainActivity from Panel.connect() and selects
 * the Movies menu entry; most tests then call openMovie to click a poster and reach
 * MovieInfoFragment. From there a test clicks buttons, builds the player or credit activity from
 * the Intent that the click started, and checks the views, the SettingsStore preferences and the
 * requests that StandIn recorded. Loads arrive asynchronously, so each step waits through Ui.await
 * on a condition or a value. The field main holds the activity that the latest openMovies built.
 */
package tordetra.tv.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.RecyclerView;
import app.picker.MessageDialogFragment;
import app.picker.PinDialogFragment;
import app.picker.SubtitleListFragment;
import app.tv.LiveTvFragment;
import app.ui.DetailLoader;
import app.ui.MovieInfoFragment;
import app.ui.MoviesFragment;
import com.google.gson.Gson;
import java.util.List;
import java.util.Map;
import menu.MenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import storage.SettingsStore;
import tordetra.tv.Panel;
import tordetra.tv.R;
import tordetra.tv.StandIn;
import tordetra.tv.Ui;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.MovieInfoResponse;
import tordetra.tv.models.MovieModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.movie.MovieCreditActivity;
import tordetra.tv.pages.movie.MovieMobilePlayerActivity;
import tordetra.tv.pages.movie.MoviePlayerActivity;

/** On the connected stand-in panel: the Movies page, a movie's page, its players and its cast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class MoviesTest {
    /**
     * Set by openMovies. openMovie and the tests read it for its fragments, its fragment manager
     * and the intents it starts.
     */
    MainActivity main;

    /** Connects the panel, opens MainActivity and picks Movies in its menu. */
    MoviesFragment openMovies() {
        // Static fields outlive a single activity, so the fragment instances and the current tag
        // are cleared first. The menu click then builds a fresh MoviesFragment rather than reusing
        // one from an earlier test.
        MoviesFragment.instance = null;
        LiveTvFragment.instance = null;
        MainActivity.currentTag = "search";
        // Panel.connect() returns the Intent that opens MainActivity (ConnectTest checks its
        // component). setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, Panel.connect()).setup().get();
        // Menu index 3 is the entry that must open MoviesFragment, and the next line waits for
        // that fragment.
        MainActivity.handleMenuClick(main, 3, (MenuItem) main.menuItems.get(3), true);
        // Right after the click the current fragment can still be the previous page, so the lambda
        // returns null until Movies is current.
        return Ui.await(() -> main.getCurrentFragment() instanceof MoviesFragment ? (MoviesFragment) main.getCurrentFragment() : null);
    }

    /** Clicks the poster of that name in the page's grid and waits for the movie's page. */
    MovieInfoFragment openMovie(MoviesFragment movies, String name) {
        // The loop keeps the last index whose name matches. If no name matches, at stays -1 and no
        // view holder ever exists for that position.
        int at = -1;
        for (int i = 0; i < movies.movies.size(); i++) {
            at = ((MovieModel) movies.movies.get(i)).getName().equals(name) ? i : at;
        }
        // The lambda below cannot capture at, because the loop reassigns it, so the index is
        // copied into an effectively final local.
        int pos = at;
        // A RecyclerView binds holders only for laid-out positions, so the grid scrolls first to
        // give the poster a holder to click.
        movies.binding.movieList.scrollToPosition(pos);
        Ui.await(() -> movies.binding.movieList.findViewHolderForAdapterPosition(pos)).itemView.performClick();
        // The movie page replaces the grid inside R.id.fragment_container, so it is looked up
        // there by id.
        return Ui.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MovieInfoFragment
                ? (MovieInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) : null);
    }

    /**
     * Returns the item view once the list has bound a holder at pos. Unlike openMovie it does not
     * scroll, so pos must be a position the list lays out.
     */
    static View row(RecyclerView list, int pos) {
        return Ui.await(() -> list.findViewHolderForAdapterPosition(pos)).itemView;
    }

    @Test
    public void moviesPageShowsTheGridSortsItAndLogsInTheSubtitleAccount() {
        // Clears the request log, so that login.get(0) below is the login sent by this test's
        // connect.
        StandIn.reset();
        MoviesFragment movies = openMovies();
        // The grid opens on the category named All, with Happy Days Out first.
        assertEquals("All", ((CategoryModel) movies.categories.get(movies.selectedCategory)).getName());
        assertEquals("Happy Days Out", ((MovieModel) movies.movies.get(0)).getName());
        // Spinner position 2 is saved as vod_order 2 (1 is the default that getInt falls back to).
        // The wait holds until the listener has written it, and after that the grid is re-sorted
        // with Velvet Room first.
        movies.binding.sortSpinner.setSelection(2);
        Ui.await(() -> new SettingsStore(main).prefs.getInt("vod_order", 1) == 2);
        assertEquals("Velvet Room", ((MovieModel) movies.movies.get(0)).getName());
        // Connecting also logs into the subtitle account. The first login body carries username
        // demo, and the returned token must end up in the stored user info.
        List<Map<String, String>> login = StandIn.requests("/api/v1/login");
        assertTrue(login.get(0).get("body").contains("\"username\":\"demo\""));
        Ui.await(() -> new SettingsStore(main).getUserInfo() != null && new SettingsStore(main).getUserInfo().getToken() != null);
    }

    @Test
    public void moviePageShowsPanelInfoCastTrailerAndKeepsTheFavourite() {
        MovieInfoFragment info = openMovie(openMovies(), "Night Train");
        // The cast is shown in episodesList. The wait needs both the panel info and all three cast
        // entries before the texts are checked.
        Ui.await(() -> info.binding.episodesList.getVisibility() == View.VISIBLE && info.castAdapter.getItemCount() == 3);
        assertEquals("Night Train", info.binding.nameText.getText().toString());
        assertEquals("A detective chases a thief across a sleeping country.", info.binding.plotText.getText().toString());
        assertEquals("Action, Thriller", info.binding.genreText.getText().toString());
        // On the movie page favoriteButton starts the trailer, as a vnd.youtube: URI, and
        // playButton toggles the favourite; the asserts below follow that mapping.
        info.binding.favoriteButton.performClick();
        assertEquals("vnd.youtube:abc123XYZ_0", shadowOf(main).getNextStartedActivity().getDataString());
        info.binding.playButton.performClick();
        // The favourite is saved in the favorite_movies_1 string, and afterwards the same button
        // reads Remove favourites.
        Ui.await(() -> new SettingsStore(main).prefs.getString("favorite_movies_1", "").contains("Night Train"));
        assertEquals(MyApp.language.getRemove_favorites(), info.binding.playButton.getText().toString());
        // Back returns to the grid, which becomes the current fragment again.
        info.binding.backButton.performClick();
        Ui.await(() -> main.getCurrentFragment() instanceof MoviesFragment);
    }

    @Test
    public void movieWithoutPanelInfoShowsTheLoadError() {
        // Lost Reel has no info on the panel, so the page shows the no-information toast and keeps
        // detailsLayout hidden.
        MovieInfoFragment info = openMovie(openMovies(), "Lost Reel");
        Ui.await(() -> MyApp.language.getNo_information().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, info.binding.detailsLayout.getVisibility());
    }

    /** The player also asks for its stream with the app's user agent and shows subtitles as Subtitle settings set them. */
    @Test
    public void tvPlayerPlaysWithProgressClockAndDownloadsSubtitles() {
        MoviesFragment movies = openMovies();
        // Waits for the subtitle-account login before the subtitle settings are written and the
        // movie is opened.
        Ui.await(() -> new SettingsStore(main).getUserInfo() != null);
        // commit() writes synchronously, so the player built later reads a yellow colour and size
        // 30.
        new SettingsStore(main).prefs.edit().putString("subtitle_color", "#ffff00").putInt("subtitle_size", 30).commit();
        MovieInfoFragment info = openMovie(movies, "Night Train");
        // Once tmdbId holds 1001 from the panel info, the watch click passes it on to the player.
        Ui.await(() -> "1001".equals(info.tmdbId));
        info.binding.watchButton.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), play.getComponent().getClassName());
        // Robolectric records started intents but does not launch them, so the player is built
        // from the captured Intent.
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, play).setup().get();
        player.player.pause(); // before the media comes, so it can't end (and restart without subtitles) by itself
        // 00:10 is the length of the test media. The clock only has to show some text.
        Ui.await(() -> "00:10".equals(player.durationText.getText().toString()) && player.clockText.getText().length() > 0);
        player.findViewById(R.id.subtitle_button).performClick();
        SubtitleListFragment list = Ui.await(() -> (SubtitleListFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle"));
        // Gives the subtitle list time to fill before its three items are counted and row 0 is
        // clicked.
        Ui.idle(100);
        assertEquals(3, list.items.size());
        row(list.listView, 0).performClick();
        // Picking a subtitle sends a download request. Its body must name file 7001, and it must
        // carry a Bearer token from the login.
        Map<String, String> download = Ui.await(() -> StandIn.requests("/api/v1/download").isEmpty() ? null : StandIn.requests("/api/v1/download").get(0));
        assertTrue(download.get("body").contains("7001") && download.get("header.authorization").startsWith("Bearer "));
        // After the download, the current media item carries the subtitle as its only subtitle
        // configuration.
        Ui.await(() -> player.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.size() == 1);
        SubtitleView subtitles = player.playerView.getSubtitleView();
        // SubtitleView keeps its style and text size in private fields, so ReflectionHelpers reads
        // them. The stored #ffff00 has to come out as Color.YELLOW.
        assertEquals(Color.YELLOW, ((CaptionStyleCompat) ReflectionHelpers.getField(subtitles, "style")).foregroundColor);
        // Example: size 30 is applied in points, converted with the display metrics, and must
        // match exactly (delta 0).
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 30, main.getResources().getDisplayMetrics());
        assertEquals(size, (float) ReflectionHelpers.getField(subtitles, "defaultTextSize"), 0f);
        // Every recorded request for stream 201 must carry a user agent starting with
        // tordetra.tv/. If nothing was recorded, the loop checks nothing.
        for (Map<String, String> stream : StandIn.requests("/movie/demo/demo/201.mp4")) {
            assertTrue(stream.get("header.user-agent").startsWith("tordetra.tv/"));
        }
    }

    @Test
    @Config(qualifiers = Ui.PHONE)
    public void phonePlayerPlaysWithProgressAndTogglesTheFavourite() {
        // Under the phone qualifiers the watch button starts MovieMobilePlayerActivity instead of
        // the TV player.
        MovieInfoFragment info = openMovie(openMovies(), "Iron Coast");
        Ui.await(() -> "1002".equals(info.tmdbId));
        info.binding.watchButton.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieMobilePlayerActivity.class.getName(), play.getComponent().getClassName());
        MovieMobilePlayerActivity player = Robolectric.buildActivity(MovieMobilePlayerActivity.class, play).setup().get();
        // A progress above 0 shows that playback has moved past the start.
        Ui.await(() -> "00:10".equals(player.durationText.getText().toString()) && player.progressBar.getProgress() > 0);
        // In the phone player favoriteButton adds the movie to favourites and confirms it with a
        // toast.
        player.favoriteButton.performClick();
        Ui.await(() -> MyApp.language.getMovie_is_added_to_fav().equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void castMemberOpensTheirMoviesAndAPickSearchesForIt() {
        MovieInfoFragment info = openMovie(openMovies(), "Night Train");
        Ui.await(() -> info.castAdapter.getItemCount() == 3);
        // The first cast entry starts MovieCreditActivity for a result, with person_id 2;
        // getIntExtra would give 0 if the extra were missing.
        row(info.binding.episodesList, 0).performClick();
        Intent credits = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(2, credits.getIntExtra("person_id", 0));
        MovieCreditActivity page = Robolectric.buildActivity(MovieCreditActivity.class, credits).setup().get();
        Ui.await(() -> page.adapter != null);
        // Row 1 of the credit list is Iron Coast. Picking it finishes the page with RESULT_OK and
        // puts the name in search_key.
        row(page.creditList, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Iron Coast", shadowOf(page).getResultIntent().getStringExtra("search_key"));
        // receiveResult delivers the result to MainActivity as the system would. MainActivity must
        // then switch to LiveTvFragment and show the one search hit, Iron Coast.
        shadowOf(main).receiveResult(credits, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        LiveTvFragment search = Ui.await(() -> main.getCurrentFragment() instanceof LiveTvFragment ? (LiveTvFragment) main.getCurrentFragment() : null);
        Ui.await(() -> search.movies != null && search.movies.size() == 1 && ((MovieModel) search.movies.get(0)).getName().equals("Iron Coast"));
    }

    @Test
    public void detailRulesFormatDurationAndYearAndPickTheMpaaIcon() {
        MovieInfoFragment info = openMovie(openMovies(), "Night Train");
        Ui.await(() -> info.movieInfo != null);
        // Each row holds a reply JSON, the runtime text, the year text and a drawable id, where 0
        // means the MPAA image is hidden. Examples: duration 02:05:00 becomes 2h 5m; 95 min is
        // kept as given; an empty release date gives an empty year; PG-13 maps to mpaa_pg_13 while
        // M falls back to rating_unknown; all-null fields leave both texts empty.
        Object[][] cases = {{"{info:{duration:'02:05:00',releasedate:'2020-02-11',mpaa_rating:'PG-13'}}", "2h 5m", "2020", R.drawable.mpaa_pg_13},
                {"{info:{duration:'95 min',releasedate:'',mpaa_rating:'M'}}", "95 min", "", R.drawable.rating_unknown},
                {"{info:{genre:null,duration:null,releasedate:null,tmdb_id:null}}", "", "", 0}};
        for (Object[] c : cases) {
            // Gson's fromJson on a String parses leniently, which is why the single-quoted,
            // unquoted-name JSON above is accepted. The reply goes straight into DetailLoader with
            // no network call.
            new DetailLoader(0, info).invoke(new Gson().fromJson((String) c[0], MovieInfoResponse.class));
            assertEquals(c[1], info.binding.runtimeText.getText().toString());
            assertEquals(c[2], info.binding.yearText.getText().toString());
            if ((int) c[3] == 0) {
                assertEquals(View.GONE, info.binding.mpaaImage.getVisibility());
            } else {
                // The shadow records which resource the drawable was created from, which
                // identifies the chosen icon.
                assertEquals(c[3], shadowOf(info.binding.mpaaImage.getDrawable()).getCreatedFromResId());
            }
        }
        // A reply without its info object: Trailer and Play go as with no reply.
        new DetailLoader(0, info).invoke(new Gson().fromJson("{}", MovieInfoResponse.class));
        // With no info object, the trailer button shows the No trailer toast and the player intent
        // gets an empty description.
        info.binding.favoriteButton.performClick();
        assertEquals(MyApp.language.getNo_trailer(), ShadowToast.getTextOfLatestToast());
        info.binding.watchButton.performClick();
        assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("description"));
    }

    @Test
    public void lockedAdultCategoryOpensWithThePinAndItsMoviesAreNoFavourites() {
        MoviesFragment movies = openMovies();
        // The locked adult category is the last one in the list.
        int adult = movies.categories.size() - 1;
        assertEquals("For Adults", ((CategoryModel) movies.categories.get(adult)).getName());
        // The click opens the PIN dialog tagged fragment_lock and leaves the selection unchanged
        // until a PIN is accepted.
        row(movies.binding.categoryList, adult).performClick();
        PinDialogFragment pin = Ui.await(() -> (PinDialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_lock"));
        assertTrue(movies.selectedCategory != adult);
        // Lets the dialog build its views before the PIN is typed into pinField.
        Ui.idle(50);
        pin.pinField.setText("0000");
        pin.submitButton.performClick();
        // After the PIN is accepted the category is selected and the grid shows its single movie.
        Ui.await(() -> movies.selectedCategory == adult && movies.movies.size() == 1);
        MovieInfoFragment info = openMovie(movies, "Velvet Room");
        // Movies of the adult category cannot be favourites: the toggle shows a refusal toast, and
        // isFavorite stays false.
        info.binding.playButton.performClick();
        assertEquals(MyApp.language.getCant_add_this_movie(), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFavorite);
    }

    @Test
    public void vlcChoiceOpensVlcOrOffersItsInstall() {
        MovieInfoFragment info = openMovie(openMovies(), "Night Train");
        // external_player 1 selects VLC. commit() makes the next click read the new value.
        new SettingsStore(main).prefs.edit().putInt("external_player", 1).commit();
        // With VLC not installed, the click shows a dialog whose positive button opens the market
        // page for org.videolan.vlc.
        info.binding.watchButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=org.videolan.vlc", Ui.await(() -> shadowOf(main).getNextStartedActivity()).getDataString());
        // Once the package is registered with the shadow PackageManager, the next click sends the
        // movie's stream URL on the panel straight to VLC.
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        shadowOf(main.getPackageManager()).installPackage(vlc);
        info.binding.watchButton.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("org.videolan.vlc", open.getPackage());
        assertEquals(StandIn.PANEL + "/movie/demo/demo/201.mp4", open.getDataString());
    }

    @Test
    public void resumePositionIsKeptOfferedAndForgottenOnceSeen() {
        openMovies();
        // The player is started directly with the extras that a movie page passes, here stream
        // 206.
        Intent play = new Intent(main, MoviePlayerActivity.class).putExtra("name", "Quiet River").putExtra("stream_id", "206")
                .putExtra("tmdb_id", "1005").putExtra("category_name", "Drama");
        MoviePlayerActivity first = Robolectric.buildActivity(MoviePlayerActivity.class, play).setup().get();
        // No position is saved for this movie yet, so no resume offer is shown.
        assertNull(first.getSupportFragmentManager().findFragmentByTag("fragment_resume"));
        Ui.await(() -> first.player.getDuration() > 0);
        first.togglePlay();
        first.player.seekTo(6000);
        // Back at 6000 ms opens the exit dialog fragment_exit, and confirming it stores the
        // position.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MessageDialogFragment exit = Ui.await(() -> (MessageDialogFragment) first.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        Ui.idle(50);
        exit.positiveButton.performClick();
        SettingsStore store = new SettingsStore(main);
        // The resume list now holds one entry: Quiet River at 6000 ms.
        Ui.await(() -> store.getMovieResumes().size() == 1);
        assertEquals("Quiet River", store.getMovieResumes().get(0).getName());
        assertEquals(6000, store.getMovieResumes().get(0).getLast_position());
        // A second player started with the same intent finds the saved position.
        MoviePlayerActivity second = Robolectric.buildActivity(MoviePlayerActivity.class, play).setup().get();
        MessageDialogFragment offer = Ui.await(() -> (MessageDialogFragment) second.getSupportFragmentManager().findFragmentByTag("fragment_resume"));
        Ui.idle(50);
        // The offer reads as the name, two spaces, then the position as mm:ss, so 6000 ms shows as
        // 00:06. Playback is held until the user answers.
        assertEquals("Quiet River  00:06", offer.messageView.getText().toString());
        assertFalse(second.player.getPlayWhenReady());
        // Accepting seeks to the saved position and starts playing.
        offer.positiveButton.performClick();
        assertTrue(second.player.getCurrentPosition() >= 6000 && second.player.getPlayWhenReady());
        Ui.await(() -> second.player.getDuration() > 0);
        second.togglePlay();
        // Releasing the player 50 ms before the end counts as having seen the movie, so its saved
        // position is dropped.
        second.player.seekTo(second.player.getDuration() - 50);
        second.releasePlayer();
        Ui.await(() -> store.getMovieResumes().isEmpty());
    }
}
