/*
 * Handles touch on three kinds of target, chosen by kind: 0 and 1 are MoreEpisodesFragment's close
 * button and see-all text, and any other kind is a TapHandler. For the fragment, a press tints the
 * control with the accent color and consumes ACTION_DOWN so that the matching ACTION_UP still
 * arrives. A release or cancel restores the base color, and a release then acts. For a TapHandler,
 * each ACTION_UP calls handleTap with doubleTap telling whether the previous tap came at most 300
 * ms earlier.
 */
package app.picker;

import android.view.MotionEvent;
import android.view.View;

import common.TapHandler;

import tordetra.tv.R;
import tordetra.tv.pages.series.SeriesMobilePlayerActivity;

public final class FocusTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object host;
    public FocusTouchListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // host must match kind: a MoreEpisodesFragment for 0 and 1, and a TapHandler otherwise, or
        // the cast throws ClassCastException.
        switch (kind) {
            case 0: {
            MoreEpisodesFragment self = (MoreEpisodesFragment) host;

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            self.backButton.setColorFilter(self.getResources().getColor(R.color.white));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // Pressed
            self.backButton.setColorFilter(self.getResources().getColor(R.color.player_accent));
            return true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) { // Finger removed from button
                self.backButton.setColorFilter(self.getResources().getColor(R.color.white));
                self.dismiss();
            }
        }
        return false;
    }
        case 1: {
        MoreEpisodesFragment self = (MoreEpisodesFragment) host;

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            self.seeAllView.setTextColor(self.getResources().getColor(R.color.text_color));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // Pressed
            self.seeAllView.setTextColor(self.getResources().getColor(R.color.player_accent));
            return true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) { // Finger removed from button
                self.seeAllView.setTextColor(self.getResources().getColor(R.color.text_color));
                SeriesMobilePlayerActivity activity = self.callback.activity;
                // Releases the player before finishing the activity, then closes this dialog as
                // well.
                activity.releasePlayer();
                activity.finish();
                self.dismiss();
            }
        }
        return false;
    }
        default: {
            TapHandler self = (TapHandler) host;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Get the time elapsed since the last touch event
                long timeElapsed = System.currentTimeMillis() - self.lastTapTime;

                // Check if the time elapsed is between 0 and 300 milliseconds
                boolean res = !(timeElapsed >= 0 && timeElapsed <= 300);

                // A tap outside that window is not a double tap
                if (res) {
                    // Example: taps at 1000 ms and 1200 ms give 200, so the true left by the
                    // previous tap stays; taps at 1000 ms and 1500 ms give 500, which clears it.
                    self.doubleTap = false;
                }

                self.handleTap();

                // Set after handleTap so that the next tap within the window sees a double tap.
                self.doubleTap = true;
                // Update the last touch event time
                self.lastTapTime = System.currentTimeMillis();
            }
            // Never consumes the release, so the view's own touch handling still runs.
            return false;
        }
    }
}
}
