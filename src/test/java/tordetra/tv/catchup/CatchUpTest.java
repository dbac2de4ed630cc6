/*
 * Drives the catch-up page of MainActivity after Panel.connect has loaded a playlist from the
 * StandIn server. open resets the starting tag and leaves touch mode. It then builds MainActivity,
 * clears the server log and picks menu entry 2, waiting for the fragment and its days. press and
 * row bring a RecyclerView row on screen before acting on it. The tests check the archive URL and
 * player, the guide's split into local days with which programmes may play, and the toast shown
 * when the playlist has no archive channels.
 */
package tordetra.tv.catchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import catchup.CatchUpFragment;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import menu.MenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import tordetra.tv.Panel;
import tordetra.tv.StandIn;
import tordetra.tv.Ui;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.catchup.CatchUpPlayerActivity;
import utils.AppUtils;

/** On the connected stand-in panel: the catch-up page, its guide by day and the archive player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class CatchUpTest {
    /**
     * Set by open or by a test; shadowOf(main) then reports which activity a press started.
     */
    MainActivity main;

    /** Connects the panel, opens MainActivity and picks Catch up in its menu; waits for the first channel's guide. */
    CatchUpFragment open() {
        // currentTag is static, so it is set before each build; the last test checks it is still
        // "search" after the refused menu click.
        MainActivity.currentTag = "search";
        // Outside touch mode, requestFocus in press moves focus as the remote does.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        main = Robolectric.buildActivity(MainActivity.class, Panel.connect()).setup().get();
        // Cleared after connecting, so requests looked up later come from the catch-up page alone.
        StandIn.reset();
        MainActivity.handleMenuClick(main, 2, (MenuItem) main.menuItems.get(2), true);
        CatchUpFragment page = Ui.await(() -> main.getCurrentFragment() instanceof CatchUpFragment ? (CatchUpFragment) main.getCurrentFragment() : null);
        Ui.await(() -> !page.days.isEmpty());
        return page;
    }

    /**
     * Scrolling first makes the adapter bind the row; await then polls until its view holder
     * exists.
     */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        return Ui.await(() -> list.findViewHolderForAdapterPosition(pos)).itemView;
    }

    /** Moves the focus to a row and presses it, as the remote does. */
    static void press(RecyclerView list, int pos) {
        View row = row(list, pos);
        row.requestFocus();
        row.performClick();
    }

    /**
     * Formats epoch seconds in the default time zone with the pattern the page's day names are
     * compared with.
     */
    static String day(long epochSeconds) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date(epochSeconds * 1000L));
    }

    @Test
    public void pastProgrammePlaysFromTheArchiveWithTicking() {
        CatchUpFragment page = open();
        // The channel list must hold four channels, with News One shown first.
        assertEquals(4, page.channelList.getAdapter().getItemCount());
        assertEquals("News One", page.titleText.getText().toString());
        press(page.dateList, 0);
        // Read before the press: the second programme of the first day, the one the second row
        // shows.
        CatchUpEpg programme = page.dayProgrammes.get(0).get(1);
        press(page.programList, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The start time is formatted from the programme's own start, so the expected path follows
        // whatever the guide holds.
        String path = "/timeshift/demo/demo/30/" + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
                .format(new Date(programme.getStart_timestamp() * 1000L)) + "/101.ts";
        assertEquals(CatchUpPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(StandIn.PANEL + path, started.getStringExtra("url"));

        ActivityController<CatchUpPlayerActivity> controller = Robolectric.buildActivity(CatchUpPlayerActivity.class, started).setup();
        CatchUpPlayerActivity player = controller.get();
        assertEquals("News One - " + AppUtils.formatTitle(programme.getTitle()), player.titleText.getText().toString());
        // The server must log a request on exactly this path, showing the player fetched the
        // archive stream.
        Ui.await(() -> !StandIn.requests(path).isEmpty());
        Ui.await(() -> player.durationText.getText().toString().equals("30:00"));
        String first = player.currentTimeText.getText().toString();
        // A change of the current-time text shows that playback is advancing.
        Ui.await(() -> !player.currentTimeText.getText().toString().equals(first));
        // The player activity is torn down before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void guideIsSplitByLocalDayOpensOnTodayAndPlaysOnlyArchivedPastProgrammes() {
        CatchUpFragment page = open();
        press(page.channelList, 1);
        // Waits until the second channel's title shows and its guide holds three days.
        Ui.await(() -> page.titleText.getText().toString().equals("City Report") && page.days.size() == 3);
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis() / 1000L;
        // Day 0 must be yesterday's local date and day 1 today's; a programme is placed by the
        // local date of its start.
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(day(c.getTimeInMillis() / 1000L), page.days.get(0).getName());
        assertEquals(day(now), page.days.get(1).getName());
        for (int d = 0; d < 3; d++) {
            assertFalse(page.dayProgrammes.get(d).isEmpty());
            for (CatchUpEpg p : page.dayProgrammes.get(d)) {
                assertEquals(page.days.get(d).getName(), day(p.getStart_timestamp()));
            }
        }
        // Today is preselected, and the selected programme is the one whose start and stop enclose
        // now.
        assertEquals(1, page.dateAdapter.selectedPosition);
        List<CatchUpEpg> today = page.dayProgrammes.get(1);
        int onAir = page.programAdapter.selectedPosition;
        assertTrue(today.get(onAir).getStart_timestamp() <= now && now < today.get(onAir).getStop_timestamp());
        // The on-air programme and the first one of the day after today start nothing; only the
        // past programme pressed on day 0 starts a stream ending in /103.ts.
        press(page.programList, onAir);
        assertNull(shadowOf(main).getNextStartedActivity());
        press(page.dateList, 2);
        assertEquals(page.dayProgrammes.get(2), page.programAdapter.items);
        press(page.programList, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        press(page.dateList, 0);
        press(page.programList, 0);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/103.ts"));
    }

    @Test
    public void playlistWithoutArchiveChannelsKeepsThePage() {
        MainActivity.currentTag = "search";
        main = Robolectric.buildActivity(MainActivity.class, Panel.connect(Panel.m3u())).setup().get();
        // A plain M3U playlist leaves the catch-up list empty.
        assertTrue(MyApp.catchUpList.isEmpty());
        MainActivity.handleMenuClick(main, 2, (MenuItem) main.menuItems.get(2), true);
        Ui.idle(100);
        // The refused menu click only shows a toast; the tag and the current fragment stay as they
        // were.
        assertEquals("No CatchUp Datas", ShadowToast.getTextOfLatestToast());
        assertEquals("search", MainActivity.currentTag);
        assertFalse(main.getCurrentFragment() instanceof CatchUpFragment);
    }
}
