package tracks;

import android.content.Context;

/**
 * The track selector a live player is built with.
 */
public final class TrackSelector extends PlayerTrackSelector {
    public TrackSelector(Context context) {
        super(context);
    }
}
