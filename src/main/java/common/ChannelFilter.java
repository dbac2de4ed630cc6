package common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import storage.SettingsStore;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;

/**
 * The category filters: which categories show (the stored ones less the hidden ids) and which are locked
 * behind the parental PIN (adult names), plus the language list and the credits API bases. Each list is
 * filled in place and never replaced.
 */
public final class ChannelFilter {
    /** Codes and names of the languages of words.json, in the same order (filled by LocaleHelper). */
    public static final ArrayList<String> languageCodes = new ArrayList<>(), languageNames = new ArrayList<>();
    /** Ids of the locked live categories. */
    public static final ArrayList<String> liveLockedIds = new ArrayList<>();
    /** Ids of the locked movie categories. */
    public static final ArrayList<String> vodLockedIds = new ArrayList<>();
    /** Base of the credits API (TMDB style) and of its poster images. */
    public static final String creditsApiBase = "https://api.credits.example/3/movie/";
    public static final String imageBase = "https://image.credits.example/t/p/w500";

    /** Whether a channel's category is locked: by its name for an M3U playlist, else by its id. */
    public static boolean isCategoryLocked(SettingsStore store, String categoryId, String categoryName) {
        return store.isM3u() ? isAdult(categoryName) : liveLockedIds.contains(categoryId);
    }

    public static boolean isAdult(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        return n.contains("adult") || n.contains("xxx") || n.contains("porn");
    }

    /** Shows the stored live categories less the hidden ids, and notes which are locked. */
    public static void applyHiddenLiveCategories(Context context, List<String> hiddenIds) {
        MyApp.liveCategories = visible(new SettingsStore(context).getLiveCategories(), hiddenIds, liveLockedIds);
    }

    public static void applyHiddenVodCategories(Context context, List<String> hiddenIds) {
        MyApp.movieCategories = visible(new SettingsStore(context).getVodCategories(), hiddenIds, vodLockedIds);
    }

    public static void applyHiddenSeriesCategories(Context context, List<String> hiddenIds) {
        MyApp.seriesCategories = visible(new SettingsStore(context).getSeriesCategories(), hiddenIds, null);
    }

    private static ArrayList<CategoryModel> visible(List<CategoryModel> all, List<String> hiddenIds, List<String> locked) {
        ArrayList<CategoryModel> shown = new ArrayList<>();
        if (locked != null) locked.clear();
        for (CategoryModel c : all) {
            if (locked != null && isAdult(c.getName())) locked.add(c.getId());
            if (!hiddenIds.contains(c.getId())) shown.add(c);
        }
        return shown;
    }
}
