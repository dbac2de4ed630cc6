/*
 * Exercises PlaylistActivity's playlist list through its UI. Before each test, the setup starts
 * and clears StandIn, runs Panel.appInfo and builds a fresh activity. Helpers click rows, fetch
 * dialog fragments by tag once they are added and not being removed, fill and submit
 * AddPlaylistFragment, and close the SuccessDialog. The tests then compare the rows and indices
 * with the playlists in SettingsStore's app info, and with the JSON that StandIn recorded on
 * /playlists and /playlists/delete.
 */
package tordetra.tv.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.picker.AddPlaylistFragment;
import app.picker.MessageDialogFragment;
import app.picker.OptionsFragment;
import dialogs.SuccessDialog;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import storage.SettingsStore;
import tordetra.tv.Panel;
import tordetra.tv.R;
import tordetra.tv.StandIn;
import tordetra.tv.Ui;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.pages.playlist.PlaylistActivity;

/** The playlist list, its options (connect, edit, delete) and the add/edit dialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class PlaylistActivityTest {
    /**
     * Built in start(). Tests that need the list read again from the store build it anew.
     */
    private PlaylistActivity activity;

    @Before
    public void start() {
        StandIn.start();
        StandIn.reset();
        Panel.appInfo();
        activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
    }

    /**
     * Rows list the playlists in stored order, followed by the add row at the end.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.playlist_list);
        return Ui.await(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /**
     * A fragment that is still attached while its removal runs is skipped. A dialog reopened under
     * the same tag is therefore returned only after the old one has gone.
     */
    private <T extends Fragment> T dialog(String tag) {
        return Ui.await(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isAdded() && !f.isRemoving() ? (T) f : null;
        });
    }

    /** Opens the editor from a row (the add row, or Edit in a playlist's options), fills it and presses its button. */
    private AddPlaylistFragment fill(AddPlaylistFragment f, boolean xtream, String name, String url, String user, String pass) {
        (xtream ? f.xtremeButton : f.m3uButton).performClick();
        f.playlistNameInput.setText(name);
        f.urlInput.setText(url);
        f.usernameInput.setText(user);
        f.passwordInput.setText(pass);
        // Returns the same fragment, so that after a validation toast a test can fill and submit
        // it again.
        f.addButton.performClick();
        return f;
    }

    private void confirmSaved() {
        // Waits for a showing SuccessDialog, checks its message and presses OK, then waits until
        // the add dialog has been removed.
        Dialog saved = Ui.await(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertEquals(MyApp.language.getStr_playlist_uploaded_successfully(), ((TextView) saved.findViewById(R.id.message_text)).getText().toString());
        saved.findViewById(R.id.ok_button).performClick();
        Ui.await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_add") == null);
    }

    /**
     * The add row is at position 0 with no playlists and at 1 after the first save. The M3U
     * playlist gets no name, and is stored as Playlist2.
     */
    private void addTwo() {
        row(0).performClick();
        fill(dialog("fragment_add"), true, "Demo", StandIn.PANEL, "demo", "demo");
        confirmSaved();
        row(1).performClick();
        fill(dialog("fragment_add"), false, "", Panel.m3u(), "", "");
        confirmSaved();
    }

    private List<AppInfoModel.UrlModel> stored() {
        return new SettingsStore(activity).getAppInfo().getResult();
    }

    /**
     * The options dialog has three rows, which the tests use as Connect (0), Edit (1) and Delete
     * (2); the wait holds until all three are laid out.
     */
    private OptionsFragment options(int position) {
        row(position).performClick();
        OptionsFragment options = dialog("fragment_connect");
        Ui.await(() -> options.recyclerView.getChildCount() == 3);
        return options;
    }

    @Test
    public void addsXtreamAndM3uPlaylistsAndListsThemBeforeTheAddRow() {
        addTwo();
        // Each save sends one /playlists request. The Xtream one carries the get.php m3u_plus link
        // built from the server, username and password.
        List<Map<String, String>> sent = StandIn.requests("/playlists");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).get("json").contains(StandIn.PANEL + "/get.php?username=demo&password=demo&output=ts&type=m3u_plus"));
        assertEquals("Demo", stored().get(0).getName());
        assertEquals("Playlist2", stored().get(1).getName());
        assertEquals(Panel.m3u(), stored().get(1).getUrl());
        // The two playlists plus the add row.
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("Playlist2", ((TextView) row(1)).getText().toString());
        assertEquals(MyApp.language.getAdd_playlist(), ((TextView) row(2)).getText().toString());
        // Focusing a row records its position in focusedIndex.
        row(1).requestFocus();
        assertEquals(1, activity.focusedIndex);
    }

    @Test
    public void emptyFieldsOnlyShowTheirToast() {
        // Each incomplete fill only shows its toast: a missing M3U link, then a missing username,
        // then a missing password. The idle gives any late request time to appear before the log
        // is checked.
        row(0).performClick();
        AddPlaylistFragment f = dialog("fragment_add");
        fill(f, false, "x", "", "", "");
        assertEquals(MyApp.language.getPut_m3u_link(), ShadowToast.getTextOfLatestToast());
        fill(f, true, "x", StandIn.PANEL, "", "demo");
        assertEquals(MyApp.language.getPut_username(), ShadowToast.getTextOfLatestToast());
        fill(f, true, "x", StandIn.PANEL, "demo", "");
        assertEquals(MyApp.language.getPut_password(), ShadowToast.getTextOfLatestToast());
        Ui.idle(300);
        assertTrue(StandIn.requests("/playlists").isEmpty());
    }

    @Test
    public void editFillsTheDialogFromTheStoredLinkAndSavesInPlace() {
        addTwo();
        // Edit fills the dialog by splitting the stored get.php link back into server, username
        // and password.
        options(0).recyclerView.getChildAt(1).performClick();
        AddPlaylistFragment f = dialog("fragment_add");
        assertEquals(StandIn.PANEL, f.urlInput.getText().toString());
        assertEquals("demo", f.usernameInput.getText().toString());
        assertEquals("demo", f.passwordInput.getText().toString());
        assertEquals(MyApp.language.getStr_edit_playlist(), f.titleView.getText().toString());
        f.playlistNameInput.setText("Renamed");
        f.addButton.performClick();
        confirmSaved();
        // The third request (index 2) updates playlist 1 in place rather than adding a new one.
        assertTrue(StandIn.requests("/playlists").get(2).get("json").contains("\"playlist_id\":\"1\""));
        assertEquals("Renamed", stored().get(0).getName());
        assertEquals("Renamed", ((TextView) row(0)).getText().toString());
        // For the M3U playlist the dialog shows the stored link unchanged.
        options(1).recyclerView.getChildAt(1).performClick();
        assertEquals(Panel.m3u(), ((AddPlaylistFragment) dialog("fragment_add")).urlInput.getText().toString());
    }

    @Test
    public void aProtectedPlaylistIsNotEdited() {
        SettingsStore store = new SettingsStore(activity);
        // The protected playlist is saved before a new activity is built, so the list reads it.
        store.saveAppInfo(store.json.fromJson("{\"result\": [{\"id\": \"7\", \"name\": \"Shop\", \"url\": \"u\", \"is_protected\": \"1\"}]}", AppInfoModel.class));
        activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Edit on a protected playlist shows only a toast, and fragment_add never appears.
        options(0).recyclerView.getChildAt(1).performClick();
        assertEquals(MyApp.language.getPlaylist_protected(), ShadowToast.getTextOfLatestToast());
        Ui.idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_add"));
    }

    @Test
    public void deleteAsksThenRemovesThePlaylistOnTheServerAndHere() {
        addTwo();
        OptionsFragment options = options(0);
        assertEquals(MyApp.language.getConnect(), ((TextView) options.recyclerView.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
        // Moving focus inside the options must leave the dialog open.
        options.recyclerView.getChildAt(1).requestFocus();
        Ui.idle(100);
        assertTrue(options.isAdded());
        // Delete asks first, through fragment_delete.
        options.recyclerView.getChildAt(2).performClick();
        MessageDialogFragment ask = dialog("fragment_delete");
        Ui.await(() -> ask.positiveButton != null);
        ask.positiveButton.performClick();
        // Confirming sends /playlists/delete for playlist_id 1 and drops it locally, so the M3U
        // playlist moves to row 0.
        Ui.await(() -> stored().size() == 1);
        assertTrue(StandIn.requests("/playlists/delete").get(0).get("json").contains("\"playlist_id\":\"1\""));
        assertEquals("Playlist2", ((TextView) row(0)).getText().toString());
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void connectFromTheOptionsOpensMainAndFromSettingsTheCurrentOneOnlyCloses() {
        addTwo();
        // Connect on row 1 (the M3U playlist) starts MainActivity and marks the store as M3U.
        options(1).recyclerView.getChildAt(0).performClick();
        Intent main = Ui.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("tordetra.tv.pages.MainActivity", main.getComponent().getClassName());
        assertTrue(new SettingsStore(activity).isM3u());
        // is_home marks an opening from settings. currentIndex then points at the playlist just
        // connected, and that row gets focus.
        activity = Robolectric.buildActivity(PlaylistActivity.class, new Intent().putExtra("is_home", true)).setup().get();
        assertEquals(1, activity.currentIndex);
        assertTrue(Ui.await(() -> row(1).hasFocus()));
        // Connecting to the playlist already in use only finishes the activity and starts nothing.
        options(1).recyclerView.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
