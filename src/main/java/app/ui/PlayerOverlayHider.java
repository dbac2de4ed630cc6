/*
 * One-second countdown for the TV player's overlays, run on the activity's handler: each run hides
 * the target view when its counter is below 1, or else decrements the counter and reposts the
 * runnable stored on the activity one second later. Action 0 uses controlsCountdown and
 * hideControlsRunnable; any other action uses aspectLabelCountdown and hideAspectRunnable.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

import tordetra.tv.pages.movie.MoviePlayerActivity;

/**
 * Counts down once per second and hides the player controls (action 0)
 * or the aspect ratio label (other actions) when the count runs out.
 */
public final class PlayerOverlayHider implements Runnable {

    public final int actionType;
    public final MoviePlayerActivity activity;

    public PlayerOverlayHider(MoviePlayerActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }


    @Override
    public final void run() {
        switch (actionType) {
            case 0 -> {
                var ref = activity;
                if (ref.controlsCountdown < 1) {
                    ref.controlsLayout.setVisibility(View.GONE);
                } else {
                    ref.controlsCountdown--;
                    var uptimeMillis = SystemClock.uptimeMillis() + 1000;
                    // Reposts the activity's field rather than this object, so the chain follows
                    // whichever runnable the activity holds; a counter of 2 gives two reposts and
                    // hides the view on the third run, about two seconds in.
                    ref.handler.postAtTime(ref.hideControlsRunnable, uptimeMillis);
                }
            }
            default -> {
                var ref = activity;
                if (ref.aspectLabelCountdown < 1) {
                    ref.aspectRatioText.setVisibility(View.GONE);
                } else {
                    ref.aspectLabelCountdown--;
                    var uptimeMillis = SystemClock.uptimeMillis() + 1000;
                    ref.handler.postAtTime(ref.hideAspectRunnable, uptimeMillis);
                }
            }
        }
    }
}
