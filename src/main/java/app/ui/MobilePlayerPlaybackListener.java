/*
 * Handles Media3 player events for the mobile movie player by restarting the stream through the
 * activity's releasePlayer and startPlayback. A finished movie or a behind-live-window error
 * restarts at position 0, other errors restart while the activity's retryCount allows, and a ready
 * state resets that count. Past the limit the player is released and an error dialog tagged
 * fragment_error is shown, whose button finishes the activity through MobilePlayerCallback type 1.
 */
package app.ui;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import helpers.FragmentUtils;
import app.picker.PlayNextDialogFragment;

import tordetra.tv.app.MyApp;
import tordetra.tv.pages.movie.MovieMobilePlayerActivity;

/** Restarts playback in the mobile movie player or shows the error dialog after repeated errors. */
public final class MobilePlayerPlaybackListener implements Player.Listener {

    public final MovieMobilePlayerActivity activity;

    public MobilePlayerPlaybackListener(MovieMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        var ref = activity;
        // When the movie ends, it restarts from position 0.
        if (state == Player.STATE_ENDED) {
            // ended
            ref.releasePlayer();
            ref.startPlayback(0L, ref.movieUrl);
        } else if (state == Player.STATE_READY) {
            // ready
            ref.retryCount = 0;
        } else if (state == Player.STATE_BUFFERING && ref.controlsLayout.getVisibility() == View.VISIBLE) {
            // buffering while the controls are shown
            ref.handler.removeCallbacks(ref.hideControlsRunnable);
            // Buffering while the controls are visible cancels the pending hide and schedules a
            // new one, so the controls stay up for a full period.
            ref.scheduleHideControls();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        var errorCode = error.errorCode;
        var ref = activity;
        // This error restarts without touching retryCount, so it never leads to the error dialog.
        if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            ref.releasePlayer();
            ref.startPlayback(0L, ref.movieUrl);
        } else {
            var errorCount = ref.retryCount;
            // retryCount counts errors since the last ready state: counts 0 to 3 each buy one
            // restart (count 3 becomes 4 and restarts), so the fifth error in a row, seen with
            // count 4, reaches the dialog.
            if (errorCount <= 3) {
                ref.retryCount = errorCount + 1;
                ref.releasePlayer();
                ref.startPlayback(0L, ref.movieUrl);
                return;
            }
            // retryCount is left above 3 here, so each later error also lands in this branch until
            // a ready state resets it.
            ref.releasePlayer();
            var fragmentManager = ref.getSupportFragmentManager();
            var transaction = fragmentManager.beginTransaction();
            var existingFragment = fragmentManager.findFragmentByTag("fragment_error");
            // If a "fragment_error" fragment already exists, it goes through removeAndCommit and
            // no second dialog is created.
            if (existingFragment != null) {
                FragmentUtils.removeAndCommit(transaction, existingFragment, null, false);
                return;
            }
            var dialog =
                    PlayNextDialogFragment.newInstance(
                            MyApp.language.getPlay_back_error(),
                            MyApp.language.getPlay_back_error_description(),
                            true);
            dialog.callback = new MobilePlayerCallback(ref, 1);
            dialog.show(fragmentManager, "fragment_error");
        }
    }

}
