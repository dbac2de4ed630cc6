package tordetra.tv.app;

import android.app.Application;

import io.realm.Realm;
import network.ApiResponseListener;
import network.HttpRequest;
import org.json.JSONObject;
import security.CryptoUtils;
import storage.LocaleHelper;
import storage.SettingsStore;
import utils.AppUtils;

import java.util.ArrayList;

import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.WordModels;

/**
 * The Application: session-wide state the pages share. The word set and the version are each one value
 * kept under every name the code reads them by.
 */
public class MyApp extends Application {
    private static MyApp instance;
    /** The word set of the chosen language, set by LocaleHelper.applyLanguage. */
    public static WordModels words, labels, strings, w, language;
    /** The installed version name, compared as a decimal number with the app info's app_version. */
    public static String appVersion, version, x;
    /** The visible categories (hidden ones left out by ChannelFilter); categories is the live list. */
    public static ArrayList<CategoryModel> liveCategories = new ArrayList<>(), categories = liveCategories,
            movieCategories = new ArrayList<>(), seriesCategories = new ArrayList<>();
    /** The live channels that have an archive, for the catch-up page. */
    public static ArrayList<EPGChannel> catchUpList = new ArrayList<>();
    /** Milliseconds added to EPG start times before they are shown. */
    public static long timeOffset;
    public static final Updater updater = new Updater();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        init();
    }

    /** Reads the version and the word set of the stored language. */
    public static void init() {
        String name = null;
        try {
            name = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        appVersion = version = x = name != null ? name : "1.0";
        LocaleHelper.applyLanguage(instance);
    }

    /**
     * Fetches the app info again (settings, "Update now"): the same request as the start's, and the reply is kept
     * as the start keeps it, so the version and the APK link that the update dialog reads stay current.
     */
    public static final class Updater implements ApiResponseListener {
        public void check() {
            SettingsStore store = new SettingsStore(instance);
            String key = store.getDeviceKey();
            JSONObject json = new JSONObject();
            try {
                json.put("mac_address", store.getMacAddress());
                json.put("device_key", key);
                json.put("app_type", store.getAppType());
                json.put("version", version);
            } catch (Exception ignored) {
            }
            String id = AppUtils.getDeviceId(instance);
            long time = System.currentTimeMillis();
            HttpRequest request = new HttpRequest(instance, 2000);
            request.send(CryptoUtils.encodePayload(CryptoUtils.toPayload(json)), "https://api.media-app.example/app-info",
                    token(CryptoUtils.encodeToken(id + time + (2 * time))), token(CryptoUtils.encodeToken(id + "___" + key)),
                    token(CryptoUtils.encodeToken(id + "___" + key + "__" + time)), token(CryptoUtils.encodeToken(id + time)),
                    token(CryptoUtils.encodeToken(id)), token(CryptoUtils.encodeKeyToken(id)));
            request.listener = this;
        }

        private static String token(String value) {
            return value.replaceAll("[\\n\\r]", "");
        }

        @Override
        public void onResponse(JSONObject response, int requestCode) {
            if (response != null) {
                SettingsStore store = new SettingsStore(instance);
                store.saveAppInfo(store.json.fromJson(response.toString(), AppInfoModel.class));
            }
        }
    }
}
