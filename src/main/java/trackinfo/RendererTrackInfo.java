package trackinfo;

import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

/**
 * The renderers of a track selection: count and track type of each (from media3's MappedTrackInfo).
 */
public final class RendererTrackInfo {
    public final int rendererCount;
    public final int[] rendererTypes;

    public RendererTrackInfo(MappingTrackSelector.MappedTrackInfo info) {
        rendererCount = info.getRendererCount();
        rendererTypes = new int[rendererCount];
        for (int i = 0; i < rendererCount; i++) {
            rendererTypes[i] = info.getRendererType(i);
        }
    }
}
