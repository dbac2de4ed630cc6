package tools;

import android.content.Context;

import android.net.Uri;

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

import java.util.Collections;
import java.util.List;

/**
 * Factories of the live and catch-up players, and the subtitle tracks of the movie and episode players.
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
}
