/*
 * Holds the settings of a media3 track picker for one track type of a player and turns them into a
 * Dialog through TrackSelectionDialogBuilder. The constructor fixes the context, title, player and
 * track type; the three mutable fields can be changed before build, and each build call reads
 * their current values into a new builder.
 */
package widgets;

import android.app.Dialog;
import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.ui.TrackSelectionDialogBuilder;

/**
 * Track picker of one track type of a player: media3's TrackSelectionDialogBuilder, with its options
 * set as fields.
 */
public final class TrackSelectionDialog {
    public final Context context;
    public final CharSequence title;
    public final Player player;
    public final int trackType;
    /**
     * Adaptive selections start allowed, the disable option starts hidden, and the theme id starts
     * at the int default of 0.
     */
    public boolean allowAdaptiveSelections = true;
    public boolean showDisableOption;
    public int themeResId;

    public TrackSelectionDialog(Context context, CharSequence title, Player player, int trackType) {
        this.context = context;
        this.title = title;
        this.player = player;
        this.trackType = trackType;
    }

    public Dialog build() {
        return new TrackSelectionDialogBuilder(context, title, player, trackType)
                .setAllowAdaptiveSelections(allowAdaptiveSelections)
                .setShowDisableOption(showDisableOption)
                .setTheme(themeResId)
                .build();
    }
}
