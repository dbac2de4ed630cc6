/*
 * Applies the language picked in a LanguageFragment, or closes it. On OK, the dialog's selected
 * index picks a code from ChannelFilter.languageCodes, which is saved under language_code before
 * LocaleHelper.applyLanguage runs. The settings list, the built-in entries at the head of the
 * live, VOD and series category lists, and the main menu are then rebuilt or renamed with
 * MyApp.language strings. Each renamed list is written back and filtered again through
 * ChannelFilter. Every object is reached through owner.listener, so that listener and its
 * fragment's mainActivity must be set.
 */
package app.picker;

import android.content.SharedPreferences;
import android.view.View;

import app.tv.adapter.ColorListAdapter;

import common.ChannelFilter;

import java.util.ArrayList;
import java.util.List;

import adapters.MenuAdapter;

import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.settings.SettingsFragment;
import tordetra.tv.settings.SettingsItemListener;

import storage.LocaleHelper;
import storage.SettingsStore;

/**
 * Kind 0 is OK: it stores the chosen language code and relabels the settings list, categories and
 * menu. Any other kind only calls dismiss().
 */
public final class LanguageConfirmListener implements View.OnClickListener {
    public final int kind;
    public final LanguageFragment owner;
    public LanguageConfirmListener(LanguageFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            SettingsItemListener listener = owner.listener;
            // Position in the dialog's list, used directly in languageCodes, so the two lists must
            // share order and length.
            int index = owner.selectedIndex;
            SettingsFragment settingsFragment = listener.fragment;
            SettingsStore store = settingsFragment.prefs;
            String languageCode = ChannelFilter.languageCodes.get(index);
            SharedPreferences.Editor editor = store.prefs.edit();
            editor.putString("language_code", languageCode);
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
            LocaleHelper.applyLanguage(settingsFragment.getContext());
            // The rebuilt list is assigned to the fragment's settingsItems and, below, to its
            // adapter, so both hold one list.
            ArrayList languageItems = settingsFragment.settingsItems = settingsFragment.buildSettingsItems();
            ColorListAdapter languageAdapter = settingsFragment.adapter;
            languageAdapter.items = languageItems;
            languageAdapter.notifyDataSetChanged();

            // Rename the built-in categories at the start of each list in the new language
            MainActivity activity = settingsFragment.mainActivity;
            List liveCategories = activity.settingsStore.getLiveCategories();
            // The live list must hold at least 4 entries, or get(i) throws
            // IndexOutOfBoundsException; an id that matches none of the four cases keeps its name.
            for (int i = 0; i < 4; i++) {
                String id = ((CategoryModel) liveCategories.get(i)).getId();
                switch (id) {
                    case "resume_id":
                        ((CategoryModel) liveCategories.get(i)).setName(MyApp.language.getRecently_viewed());
                        break;
                    case "all_id":
                        ((CategoryModel) liveCategories.get(i)).setName(MyApp.language.getAll());
                        break;
                    case "fav_id":
                        ((CategoryModel) liveCategories.get(i)).setName(MyApp.language.getFavorite());
                        break;
                    case "lock_id":
                        ((CategoryModel) liveCategories.get(i)).setName(MyApp.language.getLock());
                        break;
                    default:
                        break;
                }
            }
            // Renaming changes the CategoryModel objects in the fetched list; writing it back
            // stores the new names, and the hidden filter then runs again over them.
            activity.settingsStore.setLiveCategories(liveCategories);
            ChannelFilter.applyHiddenLiveCategories(activity, activity.settingsStore.getHiddenLiveCategories());

            List vodCategories = activity.settingsStore.getVodCategories();
            // VOD and series check only their first 3 entries and have no lock case; VOD names its
            // resume entry with Resume_to_watch, while series uses Recently_viewed like live.
            for (int i = 0; i < 3; i++) {
                String id = ((CategoryModel) vodCategories.get(i)).getId();
                switch (id) {
                    case "resume_id":
                        ((CategoryModel) vodCategories.get(i)).setName(MyApp.language.getResume_to_watch());
                        break;
                    case "all_id":
                        ((CategoryModel) vodCategories.get(i)).setName(MyApp.language.getAll());
                        break;
                    case "fav_id":
                        ((CategoryModel) vodCategories.get(i)).setName(MyApp.language.getFavorite());
                        break;
                    default:
                        break;
                }
            }
            activity.settingsStore.setVodCategories(vodCategories);
            ChannelFilter.applyHiddenVodCategories(activity, activity.settingsStore.getHiddenVodCategories());

            List seriesCategories = activity.settingsStore.getSeriesCategories();
            for (int i = 0; i < 3; i++) {
                String id = ((CategoryModel) seriesCategories.get(i)).getId();
                switch (id) {
                    case "resume_id":
                        ((CategoryModel) seriesCategories.get(i)).setName(MyApp.language.getRecently_viewed());
                        break;
                    case "all_id":
                        ((CategoryModel) seriesCategories.get(i)).setName(MyApp.language.getAll());
                        break;
                    case "fav_id":
                        ((CategoryModel) seriesCategories.get(i)).setName(MyApp.language.getFavorite());
                        break;
                    default:
                        break;
                }
            }
            activity.settingsStore.setSeriesCategories(seriesCategories);
            ChannelFilter.applyHiddenSeriesCategories(activity, activity.settingsStore.getHiddenSeriesCategories());

            // The menu is rebuilt last from MyApp.words, then both menu lists are refreshed and the
            // dialog closes.
            ArrayList menuItems = activity.buildMenuItems(MyApp.language);
            MenuAdapter menuAdapter = activity.menuAdapter;
            menuAdapter.items = menuItems;
            menuAdapter.notifyDataSetChanged();
            // The main menu and the content adapter share this one list instance.
            activity.menuItems = menuItems;
            activity.contentAdapter.items = menuItems;
            activity.contentAdapter.notifyDataSetChanged();
            // Closes only after every list has been refreshed.
            owner.dismiss();
        } else {
            // Cancel leaves the stored language untouched.
            owner.dismiss();
        }
    }
}
