package tordetra.tv.app;

import android.app.Application;

import io.realm.Realm;
import storage.LocaleHelper;

import java.util.ArrayList;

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

    /** Fetches the app info again before the update dialog (settings, "Update now"). */
    public static final class Updater {
        public void check() {
            throw new UnsupportedOperationException("issue 11");
        }
    }
}
