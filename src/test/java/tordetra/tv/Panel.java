package tordetra.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import storage.SettingsStore;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.pages.playlist.PlaylistActivity;

/**
 * Starts a test "on a connected playlist": stores one playlist in the app info (as AddPlaylistFragment leaves it) and
 * connects it through PlaylistActivity.openPlaylist, the program's own loader (PlaylistLoader).
 */
public final class Panel {
    private Panel() {
    }

    /** The stand-in panel's account as an Xtream link, as AddPlaylistFragment builds it. */
    public static String xtream() {
        return StandIn.PANEL + "/get.php?username=demo&password=demo&output=ts&type=m3u_plus";
    }

    /** The same account as a plain M3U link. */
    public static String m3u() {
        return StandIn.PANEL + "/get/demo/demo/playlist.m3u";
    }

    /** Connects the Xtream playlist; returns the intent of the MainActivity it opened. */
    public static Intent connect() {
        return connect(xtream());
    }

    public static Intent connect(String url) {
        StandIn.start();
        AppInfoModel.UrlModel playlist = store("1", "Demo", url);
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        activity.openPlaylist(playlist);
        return Ui.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Stores this playlist in the app info (where AddPlaylistFragment puts a saved one) after the others. */
    public static AppInfoModel.UrlModel store(String id, String name, String url) {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        AppInfoModel appInfo = appInfo();
        AppInfoModel.UrlModel playlist = new AppInfoModel.UrlModel();
        playlist.setId(id);
        playlist.setName(name);
        playlist.setUrl(url);
        appInfo.getResult().add(playlist);
        store.saveAppInfo(appInfo);
        return playlist;
    }

    /**
     * Asks the app server for this device's info and stores it, as SplashActivity leaves it before it shows the
     * activation dialog (the licence still refuses): the stored state of a start behind the licence.
     */
    public static AppInfoModel appInfo() {
        StandIn.start();
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.media-app.example/app-info").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            JSONObject json = new JSONObject().put("mac_address", store.getMacAddress()).put("device_key", store.getDeviceKey())
                    .put("app_type", store.getAppType()).put("version", MyApp.version);
            c.getOutputStream().write(json.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                AppInfoModel appInfo = store.json.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppInfoModel.class);
                store.saveAppInfo(appInfo);
                return appInfo;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
