package tv.player.ui;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Playback events of the live page (kind 0): a stream that fails shows the no-signal image, one
 * that plays hides it.
 */
public final class PlayerAnalyticsListener implements AnalyticsListener {
    public final int kind;
    public final BasePlayerFragment<?> owner;

    public PlayerAnalyticsListener(int kind, BasePlayerFragment<?> owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            owner.noSignal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        if (isPlaying) {
            owner.noSignal.setVisibility(View.GONE);
        }
    }
}
