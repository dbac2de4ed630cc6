/*
 * Routes row events from several picker dialogs to their host fragment. kind decides which host
 * class the fragment is cast to and what a row event does. For most kinds, first is the row
 * position and second is whether that row is now checked; kind 2 instead receives an episode model
 * and its index. Each branch reads and writes public fields on the host directly, so those fields
 * must be filled before any row can be clicked. Every branch returns null.
 */
package app.picker;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Toast;

import androidx.media3.exoplayer.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import api.SubtitleDownloader;
import config.ApiConfig;
import app.series.PlayerCallbacks;
import app.pipeline.Combiner;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.EpisodeModel;
import tordetra.tv.models.SubtitleModel;
import tordetra.tv.pages.movie.MoviePlayerActivity;
import tordetra.tv.pages.series.SeriesMobilePlayerActivity;
import tordetra.tv.pages.series.SeriesPlayerActivity;
import storage.SettingsStore;

public final class OptionSelectListener implements Combiner {
    /**
     * Must match the class of host. A mismatch throws ClassCastException on the first row event,
     * not at construction.
     */
    public final int kind;
    public final androidx.fragment.app.DialogFragment host;

    public OptionSelectListener(androidx.fragment.app.DialogFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public Object combine(Object first, Object second) {
        switch (kind) {
            case 0: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                ResolutionFragment res = (ResolutionFragment) host;
                // Only a checked row acts. The dialog closes, the position is stored, and the
                // host's callback receives it, so callback must be non-null by then.
                if (checked) {
                    res.dismiss();
                    res.selectedIndex = pos;
                    res.callback.selectIndex(res.selectedIndex);
                }
                return null;
            }

            case 1: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                ClearResumeFragment cf = (ClearResumeFragment) host;
                // The logic is inverted because selected is a keep list. Checking a row removes
                // its name, and unchecking adds it back once. removeAll drops every copy, so rows
                // sharing a name all leave the list together.
                if (checked) {
                    if (cf.selected.contains(cf.names[pos])) {
                        cf.selected.removeAll(Collections.singletonList(cf.names[pos]));
                    }
                } else {
                    if (!cf.selected.contains(cf.names[pos])) {
                        cf.selected.add(cf.names[pos]);
                    }
                }
                return null;
            }

            case 2: {
                EpisodeModel ep = (EpisodeModel) first;
                int epIdx = (Integer) second;
                PlayerCallbacks handler = ((MoreEpisodesFragment) host).callback;
                SeriesMobilePlayerActivity pa = handler.activity;
                pa.episodesDialog.dismiss();
                // Picking the episode already playing only closes the dialog. Picking a different
                // one releases the current player before starting the new index.
                if (pa.episodeIndex != epIdx) {
                    pa.episodeIndex = epIdx;
                    pa.releasePlayer();
                    pa.playEpisode(pa.episodeIndex);
                }
                return null;
            }

            case 3: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                SelectionDialogFragment sdf = (SelectionDialogFragment) host;
                // Unchecking leaves selectedIndex as it was; only a check moves it, so the last
                // checked row wins.
                if (checked) {
                    sdf.selectedIndex = pos;
                }
                return null;
            }

            case 4: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                HiddenCategoriesFragment hc = (HiddenCategoriesFragment) host;
                // Here checked means hidden. The id is added once on check, and every copy of it
                // is removed on uncheck.
                if (checked) {
                    if (!hc.hiddenIds.contains(hc.ids[pos])) {
                        hc.hiddenIds.add(hc.ids[pos]);
                    }
                } else {
                    if (hc.hiddenIds.contains(hc.ids[pos])) {
                        hc.hiddenIds.removeAll(Collections.singletonList(hc.ids[pos]));
                    }
                }
                return null;
            }

            case 5: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                LanguageFragment lf = (LanguageFragment) host;
                // Records the position only. Applying the language is left to the host.
                if (checked) {
                    lf.selectedIndex = pos;
                }
                return null;
            }

            case 6: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                ChoiceDialogFragment cdf = (ChoiceDialogFragment) host;
                // Records the position only, like kinds 3 and 5.
                if (checked) {
                    cdf.selectedIndex = pos;
                }
                return null;
            }

            case 7: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                SubtitleColorFragment sc = (SubtitleColorFragment) host;
                if (checked) {
                    sc.selectedIndex = pos;
                    // isTextColor decides whether the pick previews as text color or as
                    // background, and whether it is saved under subtitle_color or
                    // subtitle_bg_color. Color.parseColor throws IllegalArgumentException for a
                    // name it does not recognise, before anything is saved.
                    if (sc.isTextColor) {
                        sc.valueView.setTextColor(Color.parseColor(sc.colorNames[pos]));
                        SettingsStore ss = sc.settingsStore;
                        String color = sc.colorNames[pos];
                        SharedPreferences.Editor e = ss.prefs.edit();
                        e.putString("subtitle_color", color);
                        // apply writes in the background, so resultListener runs before the value
                        // is certain to be on disk; readers of the same prefs object still see it
                        // at once.
                        e.apply();
                        sc.resultListener.onSuccess();
                    } else {
                        sc.valueView.setBackgroundColor(Color.parseColor(sc.backgroundNames[pos]));
                        SettingsStore ss = sc.settingsStore;
                        String bg = sc.backgroundNames[pos];
                        SharedPreferences.Editor e = ss.prefs.edit();
                        e.putString("subtitle_bg_color", bg);
                        e.apply();
                        sc.resultListener.onSuccess();
                    }
                }
                return null;
            }

            default: {
                Integer pos = (Integer) first;
                Boolean checked = (Boolean) second;
                SubtitleListFragment slf = (SubtitleListFragment) host;
                // Nothing happens on uncheck, so the list closes only when a row is picked.
                if (checked) {
                    slf.dismiss();
                    int intValue = pos;
                    slf.selectedIndex = intValue;
                    SubtitleChoices source = slf.choices;
                    // Branches 2 and 4 map the position onto the grouped tracks in source.items; 3 and
                    // every other value look up a SubtitleModel list there instead. The movie and
                    // series branches differ only in the activity type.
                    switch (source.kind) {
                        case 2: {
                            MoviePlayerActivity movie = (MoviePlayerActivity) source.activity;
                            movie.subtitleIndex = intValue;
                            // subtitleIndex keeps the flat list position, while intValue is
                            // reduced below to a track index inside a group.
                            int last = source.labels.size() - 1;
                            TrackGroupArray groups = (TrackGroupArray) source.items;
                            // the last entry turns subtitles off
                            if (intValue == last) {
                                movie.applySubtitleTrack(groups, -1, -1);
                                break;
                            }
                            // split the flat position into a group and a track inside it
                            int group = 0;
                            // For example, with group lengths 2 and 3, position 3 passes group 0
                            // (3 is at least 2, leaving 1) and stops in group 1, giving group 1,
                            // track 1. A position past every group ends with group equal to
                            // groups.length.
                            for (int index = 0; index < groups.length; index++) {
                                int length = groups.get(index).length;
                                if (intValue < length) {
                                    break;
                                }
                                intValue -= length;
                                group++;
                            }
                            movie.applySubtitleTrack(groups, group, intValue);
                            break;
                        }
                        case 3: {
                            MoviePlayerActivity movie = (MoviePlayerActivity) source.activity;
                            movie.subtitleIndex = intValue;
                            // The last label turns subtitles off without reading source.items.
                            if (intValue == source.labels.size() - 1) {
                                movie.applySubtitleTrack(null, -1, -1);
                                break;
                            }
                            int index = movie.subtitleIndex;
                            ArrayList subtitles = (ArrayList) source.items;
                            // Only the first file of the chosen subtitle is requested, by its
                            // file_id. A subtitle with no files shows the no-subtitle toast
                            // instead.
                            if (((SubtitleModel.DataModel) subtitles.get(index)).getAttributesModel().getFileModels()
                                    .size() > 0) {
                                int fileId = ((SubtitleModel.DataModel) subtitles
                                        .get(movie.subtitleIndex)).getAttributesModel().getFileModels().get(0)
                                        .getFile_id();
                                // Without user info, no request is made and no toast appears,
                                // because the break below skips the toast line.
                                if (movie.settings.getUserInfo() != null) {
                                    String token = movie.settings.getUserInfo().getToken();
                                    SubtitleDownloader downloader = new SubtitleDownloader(movie);
                                    HashMap map = new HashMap<>();
                                    map.put("file_id", fileId);
                                    downloader.request(new JSONObject(map), ApiConfig.requestUrl,
                                            ApiConfig.apiKey.trim(), token);
                                    // The activity becomes the downloader's listener after the
                                    // request call, and it receives the downloaded result.
                                    downloader.listener = movie;
                                }
                                break;
                            }
                            Toast.makeText(movie.getApplicationContext(), MyApp.language.getNo_subtitle(), Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 4: {
                            SeriesPlayerActivity series = (SeriesPlayerActivity) source.activity;
                            series.subtitleIndex = intValue;
                            int last = source.labels.size() - 1;
                            TrackGroupArray groups = (TrackGroupArray) source.items;
                            // the last entry turns subtitles off
                            if (intValue == last) {
                                series.applySubtitleTrack(groups, -1, -1);
                                break;
                            }
                            // split the flat position into a group and a track inside it
                            int group = 0;
                            for (int index = 0; index < groups.length; index++) {
                                int length = groups.get(index).length;
                                if (intValue < length) {
                                    break;
                                }
                                intValue -= length;
                                group++;
                            }
                            series.applySubtitleTrack(groups, group, intValue);
                            break;
                        }
                        default: {
                            SeriesPlayerActivity series = (SeriesPlayerActivity) source.activity;
                            series.subtitleIndex = intValue;
                            // The last label switches subtitles off without reading source.items.
                            if (intValue == source.labels.size() - 1) {
                                series.applySubtitleTrack(null, -1, -1);
                                break;
                            }
                            int index = series.subtitleIndex;
                            ArrayList subtitles = (ArrayList) source.items;
                            if (((SubtitleModel.DataModel) subtitles.get(index)).getAttributesModel().getFileModels()
                                    .size() > 0) {
                                int fileId = ((SubtitleModel.DataModel) subtitles
                                        .get(series.subtitleIndex)).getAttributesModel().getFileModels().get(0)
                                        .getFile_id();
                                // Applies the same gate as the movie branch: with no user info,
                                // there is neither a download request nor a toast.
                                if (series.settings.getUserInfo() != null) {
                                    String token = series.settings.getUserInfo().getToken();
                                    SubtitleDownloader downloader = new SubtitleDownloader(series);
                                    HashMap map = new HashMap<>();
                                    map.put("file_id", fileId);
                                    downloader.request(new JSONObject(map), ApiConfig.requestUrl,
                                            ApiConfig.apiKey.trim(), token);
                                    downloader.listener = series;
                                }
                                break;
                            }
                            Toast.makeText(series.getApplicationContext(), MyApp.language.getNo_subtitle(), Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
                return null;
            }
        }
    }
}
