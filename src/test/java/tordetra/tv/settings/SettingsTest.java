/*
 * Tests the Settings page opened from MainActivity's menu on a connected playlist, together with
 * each dialog its tiles open. open connects through Panel, optionally patches the stored app_info
 * JSON, builds MainActivity out of touch mode and picks Settings. tile then clicks a grid entry by
 * its label and, given a tag, waits for the fragment shown under that tag. Each test drives that
 * dialog's widgets and checks what ends up in SettingsStore's preferences, MyApp's shared lists,
 * DataManager, or the requests StandIn logged. The main, page and store fields are replaced on
 * every open call, so the helpers always act on the latest activity.
 */
package tordetra.tv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.picker.AddPlaylistFragment;
import app.picker.AppUpdateFragment;
import app.picker.ClearResumeFragment;
import app.picker.HiddenCategoriesFragment;
import app.picker.LanguageFragment;
import app.picker.ParentControlFragment;
import app.picker.SelectionDialogFragment;
import app.picker.ChoiceDialogFragment;
import app.picker.SubtitleColorFragment;
import app.picker.SubtitleSettingsFragment;
import app.tv.adapter.ColorListAdapter;
import base.SettingItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dialogs.SuccessDialog;
import helpers.DeviceUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.ResumeModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.playlist.PlaylistActivity;

/** Settings: the grid of a connected playlist's main screen and each of its dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class SettingsTest {
    private MainActivity main;
    private SettingsFragment page;
    private SettingsStore store;

    /** Connects the stand-in panel, edits the stored app info if asked, and opens Settings from the menu. */
    private void open(String... appInfo) {
        // Panel.connect runs first so that app_info already holds the panel's JSON to patch. The
        // patch is committed synchronously before the activity is built, so the activity reads the
        // edited values.
        Intent intent = Panel.connect();
        store = new SettingsStore(MyApp.getInstance());
        JsonObject info = JsonParser.parseString(store.prefs.getString("app_info", "")).getAsJsonObject();
        // The arguments come as key and value pairs; an odd count reads past the end of the array.
        for (int i = 0; i < appInfo.length; i += 2) info.addProperty(appInfo[i], appInfo[i + 1]);
        store.prefs.edit().putString("app_info", info.toString()).commit();
        // Out of touch mode, views take focus the way they do with a TV remote, and the grid
        // test's focus and key checks depend on that.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // windowFocusChanged(true) gives the window focus, so focus requests and key dispatch act
        // on the page's views.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true).get();
        for (int i = 0; i < main.menuItems.size(); i++) {
            MenuItem item = (MenuItem) main.menuItems.get(i);
            if (item.tag.equals("settings")) MainActivity.handleMenuClick(main, i, item, true);
        }
        page = Ui.await(() -> main.getCurrentFragment() instanceof SettingsFragment ? (SettingsFragment) main.getCurrentFragment() : null);
    }

    private List<String> labels() {
        List<String> out = new ArrayList<>();
        // Each item's action is the label it shows, so these strings follow the current language.
        for (Object item : page.settingsItems) out.add(((SettingItem) item).action);
        return out;
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T dialog(String tag) {
        return Ui.await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            // A dialog may be shown through the activity's fragment manager or through the page's
            // child manager, so both are searched, the activity's first.
            f = f != null ? f : page.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null ? (T) f : null;
        });
    }

    private <T extends Fragment> T tile(String label, String tag) {
        // indexOf gives -1 for a label that isn't in the grid, and the click then finds no row. A
        // null tag is for tiles that open no dialog, such as one that only shows a toast or starts
        // an activity.
        click(page.binding.recyclerView, labels().indexOf(label));
        return tag == null ? null : dialog(tag);
    }

    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The first idle lets the grid lay out the row scrolled to before its holder is looked up;
        // the second lets the click's effects run before returning.
        Ui.idle(60);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Ui.idle(60);
    }

    private static void type(EditText field, String text) {
        // Setting the text fires the field's watchers, which validate as the user types; the idle
        // lets any error they set appear before it is read.
        field.setText(text);
        Ui.idle(20);
    }

    @Test
    public void gridShowsDeviceAndItemsLiveOnlyLeavesOutVodAndSeriesAndChangePlaylistGoesHome() {
        open();
        assertEquals("Settings", page.binding.titleText.getText().toString());
        // The header shows the store's MAC address and device key on two lines.
        assertEquals("MAC address: " + store.getMacAddress() + "\nDevice key: " + store.getDeviceKey(), page.binding.subtitleText.getText().toString());
        assertEquals(Arrays.asList("Change playlist", "Hide live category", "Clear history channels", "Add playlist", "Hide VOD category",
                "Clear history movies", "Parental control", "Hide series category", "Clear history series", "Change language",
                "External player", "Live sort", "Live stream format", "Select player", "Select device type", "Automatic update", "Time format", "Subtitle settings", "Update now"), labels());
        // The full list has 19 tiles when no app_info setting removes any.
        assertEquals(19, page.binding.recyclerView.getAdapter().getItemCount());
        assertTrue(page.requestContentFocus());
        Ui.idle(60);
        // The shadow activity is pointed at the view that now holds focus, so handleKeyEvent sees
        // a focused grid entry.
        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView().findFocus());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // With 19 tiles, DPAD_DOWN from index 15 is left to the grid (false), while from index 16
        // the page consumes it (true).
        page.selectedIndex = 15;
        assertFalse(page.handleKeyEvent(down));
        page.selectedIndex = 16;
        assertTrue(page.handleKeyEvent(down));

        // live_only set to 1 drops the VOD and series tiles and Automatic update, leaving 14.
        // Setting app_version to MyApp.version makes the update dialog report the app as current.
        open("live_only", "1", "app_version", MyApp.version);
        assertEquals(Arrays.asList("Change playlist", "Hide live category", "Clear history channels", "Add playlist", "Parental control",
                "Change language", "External player", "Live sort", "Live stream format", "Select player",
                "Select device type", "Time format", "Subtitle settings", "Update now"), labels());
        AppUpdateFragment update = tile("Update now", "fragment_update");
        assertEquals("The app is up to date", update.titleView.getText().toString());
        update.positiveButton.performClick();
        Ui.await(() -> !update.isAdded());
        // Change playlist opens no dialog; instead it starts PlaylistActivity with is_home set.
        tile("Change playlist", null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_home", false));
    }

    @Test
    public void addPlaylistFromSettingsSavesItAndRefreshesThePage() {
        open();
        AddPlaylistFragment add = tile("Add playlist", "fragment_add");
        // The open dialog is kept as pendingDialog until the success dialog is confirmed, and is
        // cleared then.
        assertEquals(add, page.pendingDialog);
        type(add.playlistNameInput, "Mine");
        type(add.urlInput, Panel.m3u());
        // Adding posts the playlist to the panel, and its JSON body carries the chosen name; the
        // page's appInfo then gains it as its last result.
        add.addButton.performClick();
        Dialog saved = Ui.await(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(StandIn.requests("/playlists").get(StandIn.requests("/playlists").size() - 1).get("json").contains("Mine"));
        saved.findViewById(R.id.ok_button).performClick();
        Ui.idle(100);
        assertEquals("Mine", page.appInfo.getResult().get(page.appInfo.getResult().size() - 1).getName());
        assertNull(page.pendingDialog);
        assertFalse(add.isAdded());
    }

    @Test
    public void parentPinChecksEachFieldThenSendsAndKeepsTheNewPin() {
        open();
        ParentControlFragment pin = tile("Parental control", "fragment_parent");
        // Checks run field by field, each error shown on its own field, and an empty old password
        // fails first.
        pin.okButton.performClick();
        assertEquals("Password can't be empty", String.valueOf(pin.oldPassField.getError()));
        type(pin.oldPassField, "1234");
        // The old password is also checked while it is typed, and 1234 isn't the stored pin.
        assertEquals("Incorrect password", String.valueOf(pin.oldPassField.getError()));
        pin.okButton.performClick();
        assertEquals("New password can't be empty", String.valueOf(pin.newPassField.getError()));
        // A three-digit new pin fails the four-digit rule.
        type(pin.newPassField, "123");
        pin.okButton.performClick();
        assertEquals("The password must have 4 digits", String.valueOf(pin.newPassField.getError()));
        type(pin.newPassField, "4321");
        pin.okButton.performClick();
        assertEquals("Confirm password can't be empty", String.valueOf(pin.confirmPassField.getError()));
        // 4322 doesn't match the new 4321, so the confirm field is flagged as soon as it is typed.
        type(pin.confirmPassField, "4322");
        assertEquals("Passwords don't match", String.valueOf(pin.confirmPassField.getError()));
        // On OK the old-password check comes first, so the wrong 1234 is reported again ahead of
        // the mismatch.
        pin.okButton.performClick();
        assertEquals("Incorrect password", String.valueOf(pin.oldPassField.getError()));
        // 0000 passes as the old pin, which leaves only the confirm mismatch.
        type(pin.oldPassField, "0000");
        pin.okButton.performClick();
        assertEquals("Passwords don't match", String.valueOf(pin.confirmPassField.getError()));
        int sent = StandIn.requests("/parent-control/update").size();
        type(pin.confirmPassField, "4321");
        // With all three fields valid, the new pin is sent to the panel exactly once, stored
        // locally as parent_control, and a toast confirms the change.
        pin.okButton.performClick();
        Ui.await(() -> "4321".equals(store.prefs.getString("parent_control", null)));
        assertEquals(sent + 1, StandIn.requests("/parent-control/update").size());
        assertTrue(StandIn.requests("/parent-control/update").get(sent).get("json").contains("\"parent_control\":\"4321\""));
        assertEquals("Parental password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", store.getParentPassword());
    }

    @Test
    public void languageRelabelsTheGridMenusAndCategories() {
        open();
        LanguageFragment language = tile("Change language", "fragment_language");
        // Row 1 of the language list is stored as language_code es.
        click(language.listView, 1);
        language.okButton.performClick();
        Ui.idle(100);
        assertEquals("es", store.prefs.getString("language_code", ""));
        // The grid labels and the adapter's own items are rebuilt in the new language, and so are
        // the menus checked next.
        assertEquals("Cambiar lista", labels().get(0));
        assertEquals("Cambiar lista", ((SettingItem) ((app.tv.adapter.ColorListAdapter) page.binding.recyclerView.getAdapter()).getItem(0)).action);
        // In each of the three menu lists the entry second from the end is Settings, now titled
        // Ajustes.
        for (List items : Arrays.asList(main.menuAdapter.items, main.contentAdapter.items, main.menuItems)) {
            assertTrue(((MenuItem) items.get(items.size() - 2)).title.equals("Ajustes"));
        }
        // Stored live category 0 is renamed as well.
        assertEquals("Vistos recientemente", store.getLiveCategories().get(0).getName());
    }

    @Test
    public void hiddenCategoriesLeaveTheirListsAndAreKeptForThePlaylist() {
        open();
        HiddenCategoriesFragment hide = tile("Hide live category", "fragment_hide_category");
        assertEquals("News", hide.names[0]);
        ((CompoundButton) hide.listView.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        ((CompoundButton) hide.listView.findViewHolderForAdapterPosition(1).itemView).setChecked(true);
        ((CompoundButton) hide.listView.findViewHolderForAdapterPosition(1).itemView).setChecked(false);
        // Only row 0 stays checked, because row 1 was checked and then unchecked. So only its id,
        // 1, is saved, under a key ending in the playlist's profile suffix.
        hide.okButton.performClick();
        assertEquals("[\"1\"]", store.prefs.getString("invisible_live_categories_1", ""));
        List<String> shown = new ArrayList<>();
        // MyApp.liveCategories is rebuilt at once: category 1 leaves the list and category 2
        // stays.
        for (CategoryModel c : MyApp.liveCategories) shown.add(c.getId());
        assertFalse(shown.contains("1"));
        assertTrue(shown.contains("2"));

        // A MainActivity built without the connect intent still leaves category 1 out, so the
        // hidden set is read back from storage.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shown.clear();
        for (CategoryModel c : MyApp.liveCategories) shown.add(c.getId());
        assertFalse(shown.contains("1"));
        // Under another profile key the hidden set is empty, which shows it is kept per playlist.
        store.prefs.edit().putString("profile_key", "_2").commit();
        assertTrue(store.getHiddenLiveCategories().isEmpty());
    }

    @Test
    public void clearHistoryRemovesTheCheckedRowsAndKeepsTheOthers() {
        open();
        // With no movie history the tile only shows a toast and opens no dialog.
        tile("Clear history movies", null);
        assertEquals("No recently watched movies", ShadowToast.getTextOfLatestToast());
        store.saveMovieResumes(Arrays.asList(new ResumeModel("Movie A", "1", 5L, 10), new ResumeModel("Movie B", "2", 6L, 20)));
        ClearResumeFragment movies = tile("Clear history movies", "fragment_clear_history");
        ((CompoundButton) movies.list.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        // Only the checked row 0, Movie A, is removed, and Movie B is kept.
        movies.okButton.performClick();
        assertEquals(1, store.getMovieResumes().size());
        assertEquals("Movie B", store.getMovieResumes().get(0).getName());
        // Select all after a partial check unchecks every row; pressed again, it checks them all.
        store.saveMovieResumes(Arrays.asList(new ResumeModel("Movie A", "1", 5L, 10), new ResumeModel("Movie B", "2", 6L, 20)));
        ClearResumeFragment all = tile("Clear history movies", "fragment_clear_history");
        ((CompoundButton) all.list.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        all.selectAllButton.performClick();
        all.selectAllButton.performClick();
        all.okButton.performClick();
        assertTrue(store.getMovieResumes().isEmpty());

        DataManager.getInstance().setChannelRecent("News One", true, null);
        DataManager.getInstance().setChannelRecent("World News 24", true, null);
        // Both channels are awaited in the recent list before the dialog opens, so the dialog
        // lists two rows.
        List<String> recent = Ui.await(() -> DataManager.getInstance().getRecentChannelNames().size() == 2 ? DataManager.getInstance().getRecentChannelNames() : null);
        ClearResumeFragment channels = tile("Clear history channels", "fragment_clear_history");
        ((CompoundButton) channels.list.findViewHolderForAdapterPosition(1).itemView).setChecked(true);
        // Row 1 is removed and the unchecked row 0 survives; since what remains equals
        // recent.get(0), the dialog lists rows in getRecentChannelNames order.
        channels.okButton.performClick();
        Ui.await(() -> !channels.isAdded());
        assertEquals(Arrays.asList(recent.get(0)), DataManager.getInstance().getRecentChannelNames());
    }

    private void pick(String label, String tag, int row) {
        Fragment f = tile(label, tag);
        // Picker tiles open one of two dialog types that share the list-then-OK shape, and the
        // branch only chooses the type for the casts. Either way the dialog is awaited until it is
        // gone.
        if (f instanceof SelectionDialogFragment) {
            click(((SelectionDialogFragment) f).listView, row);
            ((SelectionDialogFragment) f).okButton.performClick();
        } else {
            click(((ChoiceDialogFragment) f).listView, row);
            ((ChoiceDialogFragment) f).okButton.performClick();
        }
        Ui.await(() -> !f.isAdded());
    }

    @Test
    public void eachPickerKeepsItsChoiceWhereTheAppReadsIt() {
        open();
        // Numeric pickers store the row index as their value: 2 and then 1 for the external
        // player, and 2 for automatic update.
        pick("External player", "fragment_external_player", 2);
        assertEquals(2, store.getExternalPlayer());
        pick("External player", "fragment_external_player", 1);
        assertEquals(1, store.getExternalPlayer());
        pick("Automatic update", "fragment_automation", 2);
        assertEquals(2, store.getAutoUpdateMode());
        // Time format row 1 is read back through DeviceUtil as HH:mm.
        pick("Time format", "fragment_time_format", 1);
        assertEquals("HH:mm", DeviceUtil.getTimeFormat(main));
        pick("Live sort", "fragment_live_sort", 2);
        assertEquals(2, store.prefs.getInt("live_order", 0));
        pick("Live stream format", "fragment_live_format", 1);
        assertEquals("m3u8", store.prefs.getString("live_stream_format", ""));
        pick("Select player", "fragment_select_player", 1);
        assertTrue(store.isProtocolAllowed());
        // Device type row 0 stores tv, and DeviceUtil then reports a TV device.
        pick("Select device type", "fragment_device_type", 0);
        assertEquals("tv", store.prefs.getString("device_type", ""));
        assertTrue(DeviceUtil.isTvDevice(main));
    }

    @Test
    public void subtitleStyleSwitchSizeAndColoursAreKept() {
        open();
        SubtitleSettingsFragment style = tile("Subtitle settings", "fragment_subtitle_setting");
        // The switch starts off, and one click enables subtitles.
        style.binding.layoutSubtitleEnable.performClick();
        assertTrue(store.isSubtitleEnabled());
        // One step up gives 25, and the size is shown in points beside the button.
        style.binding.btnIncreaseTextSize.performClick();
        assertEquals(25, store.getSubtitleSize());
        assertEquals("25pt", style.binding.txtSize.getText().toString());
        style.binding.layoutBgColor.performClick();
        SubtitleColorFragment colours = dialog("fragment_subtitle_color");
        String[] bg = main.getResources().getStringArray(R.array.bgColorName);
        // The row for #ffff00 is found by its position in bgColorName; its icon must be laid out,
        // shown and filled yellow.
        ColorListAdapter.Row yellow = (ColorListAdapter.Row) colours.colorGrid.findViewHolderForAdapterPosition(Arrays.asList(bg).indexOf("#ffff00"));
        assertTrue(yellow.icon.isShown() && yellow.icon.getWidth() > 0);
        assertEquals(Color.YELLOW, ((ColorDrawable) yellow.icon.getBackground()).getColor());
        // Clicking grid row 2 stores that row's colour name as the background.
        click(colours.colorGrid, 2);
        assertEquals(bg[2], store.getSubtitleBgColor());
        style.binding.txtClose.performClick();
        Ui.await(() -> !style.isAdded());
    }

    @Test
    @Config(qualifiers = Ui.PHONE)
    public void subtitleSizeStepsStayWithinThePhoneLimits() {
        open();
        // From 46, three steps up stop at 48, and thirty steps down stop at 6: the phone's limits.
        store.setSubtitleSize(46);
        SubtitleSettingsFragment style = tile("Subtitle settings", "fragment_subtitle_setting");
        for (int i = 0; i < 3; i++) style.binding.btnIncreaseTextSize.performClick();
        assertEquals(48, store.getSubtitleSize());
        for (int i = 0; i < 30; i++) style.binding.btnReduceTextSize.performClick();
        assertEquals(6, store.getSubtitleSize());
    }

    @Test
    public void updateNowAsksAgainDownloadsTheApkAndOpensTheInstaller() {
        open();
        // The count taken first shows that opening the dialog sends a fresh app-info request.
        int asked = StandIn.requests("/app-info").size();
        AppUpdateFragment update = tile("Update now", "fragment_update");
        // The stored app version differs from the app's own, so an update is offered.
        assertEquals("A new software update is available", update.titleView.getText().toString());
        Ui.await(() -> StandIn.requests("/app-info").size() > asked);
        update.positiveButton.performClick();
        // The APK is downloaded, then the installer is started with a content URI from the app's
        // provider, with read permission granted.
        Intent install = Ui.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://tordetra.tv.provider/external_files/app_update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // When the installer starts, the progress dialog stands at 100 and is no longer showing.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertTrue(new File(main.getExternalFilesDir(null), "app_update.apk").length() > 0);
        List<Map<String, String>> downloads = StandIn.requests("/app_update.apk");
        assertEquals("media-app.example", downloads.get(downloads.size() - 1).get("host"));
    }

    /** A press reads the app info that the one before it fetched: up to date on the stored version, then the newer one. */
    @Test
    public void updateNowReadsTheAppInfoThatItFetched() {
        open("app_version", MyApp.version);
        AppUpdateFragment update = tile("Update now", "fragment_update");
        // With app_version patched to the app's own, the dialog reports the app as current; the
        // fetch it starts then stores app version 1.1.
        assertEquals("The app is up to date", update.titleView.getText().toString());
        Ui.await(() -> "1.1".equals(store.getAppInfo().getApp_version()));
        update.positiveButton.performClick();
        Ui.await(() -> !update.isAdded());
        // A second press reads the 1.1 info that the first one fetched, so this time it offers the
        // update.
        assertEquals("A new software update is available", ((AppUpdateFragment) tile("Update now", "fragment_update")).titleView.getText().toString());
    }

    /** Below API 30 as well, the APK is written to the app's own files folder, which no other app may write to. */
    @Test
    public void updateBelowApi30KeepsTheApkInTheAppsOwnFolder() {
        open();
        AppUpdateFragment update = tile("Update now", "fragment_update");
        // SDK_INT is changed after the dialog has opened, so only the download and install path
        // run as API 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            update.positiveButton.performClick();
            Intent install = Ui.await(() -> shadowOf(main).getNextStartedActivity());
            assertEquals("content://tordetra.tv.provider/external_files/app_update.apk", install.getData().toString());
            assertTrue(new File(main.getExternalFilesDir(null), "app_update.apk").length() > 0);
        } finally {
            // Restored in finally, so a failed assertion doesn't leave later tests running as API
            // 29.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void aFailedUpdateDownloadShowsItsToast() {
        open();
        // a folder in the APK file's place: the download can't be written
        assertTrue(new File(new File(main.getExternalFilesDir(null), "app_update.apk"), "in").mkdirs());
        AppUpdateFragment update = tile("Update now", "fragment_update");
        update.positiveButton.performClick();
        // The failed write shows this toast, and no installer is started.
        Ui.await(() -> "Update failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
