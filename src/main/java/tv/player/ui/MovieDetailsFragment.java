package tv.player.ui;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

/**
 * Player listener of the live page: a live stream that fell behind its window starts again at the
 * live edge; a new video size keeps the picture shape picked in the aspect list.
 */
public final class MovieDetailsFragment implements Player.Listener {
    public final BasePlayerFragment<?> owner;

    public MovieDetailsFragment(BasePlayerFragment<?> owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW && owner.player != null) {
            owner.player.seekToDefaultPosition();
            owner.player.prepare();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (owner.binding != null) {
            owner.exoPlayerView.post(owner::applyAspectRatio);
        }
    }
}
