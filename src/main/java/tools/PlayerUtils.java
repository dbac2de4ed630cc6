package tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import api.ApiClient;
import app.picker.SubtitleChoices;
import app.picker.SubtitleListFragment;
import config.ApiConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.SettingsStore;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.SubtitleModel;

/**
 * Factories of the players, and the subtitles of the movie and episode players: their tracks, style and search.
 */
public final class PlayerUtils {
    // MPEG-TS extractor flags: live TS streams often start between key frames and carry H.264
    // without access unit delimiters.
    public static int getExtractorConfig(Context context, boolean allowProtocolRedirects) {
        return DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS;
    }

    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensions) {
        return new DefaultRenderersFactory(context).setExtensionRendererMode(preferExtensions
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    // HTTP(S) streams with the app's user agent; the "Select player" setting allows redirects
    // between http and https.
    public static DataSource.Factory createDataSourceFactory(Context context, boolean allowProtocolRedirects) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "tordetra.tv"))
                .setAllowCrossProtocolRedirects(allowProtocolRedirects);
        return new DefaultDataSource.Factory(context, http);
    }

    /** Adds the player's text track groups to groups, and a row label for each of their tracks to labels. */
    public static void textTracks(Player player, List<TrackGroup> groups, List<String> labels) {
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_TEXT) {
                continue;
            }
            groups.add(group.getMediaTrackGroup());
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                labels.add(format.label != null ? format.label : format.language != null ? format.language : String.valueOf(labels.size() + 1));
            }
        }
    }

    /** Shows text track group/track of groups, or turns subtitles off when group is negative. */
    public static void selectTextTrack(Player player, TrackGroupArray groups, int group, int track) {
        TrackSelectionParameters.Builder parameters = player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(C.TRACK_TYPE_TEXT);
        if (groups == null || group < 0) {
            parameters.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
        } else {
            parameters.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).addOverride(new TrackSelectionOverride(groups.get(group), track));
        }
        player.setTrackSelectionParameters(parameters.build());
    }

    /** Plays url on from where it is, with the SubRip subtitles at link shown. */
    public static void addSubtitle(Player player, String url, String link) {
        MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(link))
                .setMimeType(MimeTypes.APPLICATION_SUBRIP).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
        player.setMediaItem(new MediaItem.Builder().setUri(url).setSubtitleConfigurations(Collections.singletonList(subtitle)).build(),
                player.getCurrentPosition());
        player.prepare();
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .clearOverridesOfType(C.TRACK_TYPE_TEXT).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).build());
    }

    /** Shows source's rows (source.labels) in SubtitleListFragment, the row that turns subtitles off last, at row selected or that one. */
    public static void showSubtitleList(FragmentActivity activity, SubtitleChoices source, int selected) {
        ArrayList<String> labels = source.labels;
        labels.add(MyApp.language.getNo_subtitle());
        SubtitleListFragment list = new SubtitleListFragment();
        list.items = labels;
        list.selectedIndex = selected < 0 || selected >= labels.size() ? labels.size() - 1 : selected;
        list.choices = source;
        list.show(activity.getSupportFragmentManager(), "fragment_subtitle");
    }

    /**
     * What BasePlayerFragment does for live TV, with the same settings: subtitles in the stored colour, background
     * and size (embedded styles ignored), and text tracks off unless subtitles are enabled.
     */
    public static void applySubtitleSettings(Player player, PlayerView view, SettingsStore settings) {
        view.getSubtitleView().setApplyEmbeddedStyles(false);
        view.getSubtitleView().setStyle(new CaptionStyleCompat(Color.parseColor(settings.getSubtitleTextColor()),
                Color.parseColor(settings.getSubtitleBgColor()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));
        view.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !settings.isSubtitleEnabled()).build());
    }

    /**
     * Asks the subtitles API for a title's subtitles, by tmdbId, else by name; season and episode narrow it to an
     * episode (null for a movie). Each one found adds its row label to labels, and found hands them on; with none,
     * "No subtitle" shows.
     */
    public static void searchSubtitles(Activity activity, String tmdbId, String name, String season, String episode,
                                       ArrayList<String> labels, Consumer<ArrayList<SubtitleModel.DataModel>> found) {
        boolean byId = !tmdbId.isEmpty() && !tmdbId.equals("null");
        ApiClient.getService(ApiConfig.baseUrl).searchSubtitles(ApiConfig.apiKey.trim(), byId ? tmdbId : null, byId ? null : name, season, episode)
                .enqueue(new Callback<SubtitleModel>() {
                    @Override
                    public void onResponse(Call<SubtitleModel> call, Response<SubtitleModel> response) {
                        ArrayList<SubtitleModel.DataModel> subtitles = new ArrayList<>();
                        if (response.body() != null && response.body().getDataModels() != null) {
                            subtitles.addAll(response.body().getDataModels());
                        }
                        for (SubtitleModel.DataModel subtitle : subtitles) {
                            labels.add(subtitle.getAttributesModel().getLanguage() + "  " + subtitle.getAttributesModel().getRelease());
                        }
                        if (subtitles.isEmpty()) {
                            onFailure(call, null);
                        } else if (!activity.isFinishing()) {
                            found.accept(subtitles);
                        }
                    }

                    @Override
                    public void onFailure(Call<SubtitleModel> call, Throwable error) {
                        Toast.makeText(activity, MyApp.language.getNo_subtitle(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
