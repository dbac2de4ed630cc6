package tordetra.tv.app;

import android.app.Application;

import io.realm.Realm;
import network.ApiResponseListener;
import org.json.JSONObject;
import storage.LocaleHelper;
import storage.SettingsStore;

import java.util.ArrayList;

import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.WordModels;
import tordetra.tv.settings.SettingsFragment;

/** The Application: session-wide state the pages share. */
public class MyApp extends Application {
    private static MyApp instance;
    /** The word set of the chosen language, set by LocaleHelper.applyLanguage. */
    public static WordModels language;
    /** The installed version name, compared with the app info's app_version by AppUtils.isNewerVersion. */
    public static String version;
    /** The visible categories (hidden ones left out by ChannelFilter). */
    public static ArrayList<CategoryModel> liveCategories = new ArrayList<>(), movieCategories = new ArrayList<>(),
            seriesCategories = new ArrayList<>();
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
        version = name != null ? name : "1.0";
        LocaleHelper.applyLanguage(instance);
    }

    /**
     * Fetches the app info again (settings, "Update now"): the same request as the start's, and the reply is kept
     * as the start keeps it and handed to the open settings page, so the version and the APK link that the update
     * dialog reads stay current.
     */
    public static final class Updater implements ApiResponseListener {
        /** The settings page while it exists. */
        public SettingsFragment settings;

        public void check() {
            tordetra.tv.pages.SplashActivity.requestAppInfo(instance, this);
        }

        @Override
        public void onResponse(JSONObject response, int requestCode) {
            if (response != null) {
                SettingsStore store = new SettingsStore(instance);
                AppInfoModel appInfo = store.json.fromJson(response.toString(), AppInfoModel.class);
                store.saveAppInfo(appInfo);
                if (settings != null) {
                    settings.appInfo = appInfo;
                }
            }
        }
    }
}
