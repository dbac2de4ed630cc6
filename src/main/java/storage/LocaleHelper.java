/*
 * Reads the language list once, caches it in a static array, and fills ChannelFilter's code and
 * name lists on that first load. applyLanguage then picks the stored language, falling back to the
 * first entry, publishes its words to MyApp and sets that locale on the context's resources.
 */
package storage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.gson.Gson;

import common.ChannelFilter;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.WordModels;

/**
 * Switches the app to the language stored under "language_code": its word set (res/raw/words.json)
 * becomes MyApp's, and the context's resources take its locale.
 */
public final class LocaleHelper {
    /**
     * Null until the first successful load; only load reads or sets it, under the class lock.
     */
    private static Language[] languages;

    static final class Language {
        String code, name;
        WordModels words;
    }

    static final class Languages {
        Language[] languages;
    }

    public static void applyLanguage(Context context) {
        Language[] all = load(context);
        String code = context.getSharedPreferences("PREF", 0).getString("language_code", "en");
        // Used when no code matches, e.g. a stored "xx"; an empty list would throw here.
        Language chosen = all[0];
        for (Language l : all) {
            // There is no break, so if two entries match ignoring case, the last one wins.
            if (l.code.equalsIgnoreCase(code)) chosen = l;
        }
        MyApp.language = chosen.words;
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(chosen.code));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static synchronized Language[] load(Context context) {
        // ChannelFilter's lists are filled only inside this branch, so repeated applyLanguage
        // calls never add a language twice.
        if (languages == null) {
            try (Reader in = new InputStreamReader(context.getResources().openRawResource(R.raw.words), StandardCharsets.UTF_8)) {
                languages = new Gson().fromJson(in, Languages.class).languages;
            } catch (Exception e) {
                // Any read or parse failure becomes an unchecked exception; languages stays null,
                // so the next call reads the file again.
                throw new IllegalStateException("words.json", e);
            }
            for (Language l : languages) {
                ChannelFilter.languageCodes.add(l.code);
                ChannelFilter.languageNames.add(l.name);
            }
        }
        return languages;
    }
}
