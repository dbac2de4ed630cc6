/*
 * Dialog buttons for the mobile movie player; type 0 works with the dialog kept in the activity's
 * dialog field, and MobilePlayerPlaybackListener attaches type 1 to its error dialog.
 */
package app.ui;

import android.view.View;

import app.picker.DialogCallback;
import app.picker.ResultCallback;

import tordetra.tv.pages.movie.MovieMobilePlayerActivity;

/** Dialog callbacks of the mobile movie player. */
public final class MobilePlayerCallback implements DialogCallback, ResultCallback {

    public final int actionType;
    public final MovieMobilePlayerActivity activity;

    public MobilePlayerCallback(MovieMobilePlayerActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }


    @Override
    public final void onPlayNext() {
        switch (actionType) {
            case 0 -> {
                // Only type 0 dismisses the activity's dialog and releases the player before
                // finishing; every other type just calls finish().
                activity.dialog.dismiss();
                activity.releasePlayer();
                activity.finish();
            }
            default -> activity.finish();
        }
    }

    @Override
    public final void onExit() {
        switch (actionType) {
            case 0 -> {
                // The pending hide runnable is removed before the controls are shown, so an older
                // countdown cannot hide them right away; scheduleHideControls then starts a fresh
                // one.
                activity.handler.removeCallbacks(activity.hideControlsRunnable);
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.controlsFocusView.requestFocus();
                activity.scheduleHideControls();
            }
            // Type 1 is the error dialog, whose only button closes the player.
            default -> {
                activity.finish();
            }
        }
    }
}
