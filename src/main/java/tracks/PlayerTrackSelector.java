package tracks;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import trackinfo.RendererTrackInfo;

/**
 * media3's DefaultTrackSelector that keeps the renderers of its last track selection in
 * mappedTrackInfo (null until the player has selected tracks).
 */
public class PlayerTrackSelector extends DefaultTrackSelector {
    public volatile RendererTrackInfo mappedTrackInfo;

    public PlayerTrackSelector(Context context) {
        super(context);
    }

    @Override
    protected ExoTrackSelection.Definition[] selectAllTracks(MappedTrackInfo info, int[][][] formatSupport,
            int[] mixedMimeTypeSupports, Parameters params) throws ExoPlaybackException {
        mappedTrackInfo = new RendererTrackInfo(info);
        return super.selectAllTracks(info, formatSupport, mixedMimeTypeSupports, params);
    }
}
