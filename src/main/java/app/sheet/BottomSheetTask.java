/*
 * Runs one of three jobs chosen by kind. For the two player activities it refreshes the position
 * and duration labels and the progress bar from the activity's player, then re-posts itself on the
 * activity's handler one second later, so a single run starts a polling loop. Any other kind runs
 * the DeferredAction once.
 */
package app.sheet;

import androidx.media3.common.Player;

import utils.AppUtils;

import tordetra.tv.pages.series.SeriesMobilePlayerActivity;
import tordetra.tv.pages.series.SeriesPlayerActivity;

import actions.DeferredAction;

/**
 * kind selects how target is cast: 1 a SeriesMobilePlayerActivity, 2 a
 * SeriesPlayerActivity, and anything else a DeferredAction. A mismatch throws ClassCastException.
 */
public final class BottomSheetTask implements Runnable {
    public final int kind;
    public final Object target;

    public BottomSheetTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                SeriesMobilePlayerActivity instance = (SeriesMobilePlayerActivity) this.target;

                try {

                    Player nativePlayer = instance.player;
                    // With no player yet nothing is updated, but the task still re-posts itself
                    // and keeps polling.
                    if (nativePlayer != null) {
                        long duration = nativePlayer.getDuration();
                        long position = instance.player.getCurrentPosition();

                        instance.positionText.setText(AppUtils.formatTime(position, false, false));
                        instance.durationText.setText(AppUtils.formatTime(duration, false, false));

                        int progress = AppUtils.progressPercent(position, duration);
                        instance.progressBar.setProgress(progress);

                        // Above 98 percent the loop ends: break leaves the switch before
                        // postDelayed, and pending progressTask posts are removed.
                        if (progress > 98) {
                            instance.handler.removeCallbacks(instance.progressTask);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading the player or updating views zeroes the bar, and
                    // polling goes on.
                    instance.progressBar.setProgress(0);
                }

                // Re-posts this same Runnable, not instance.progressTask.
                instance.handler.postDelayed(this, 1000);
                break;
            }
            // Same loop as case 1, run against a SeriesPlayerActivity's player and views.
            case 2: {
                SeriesPlayerActivity instance = (SeriesPlayerActivity) this.target;
                try {
                    Player nativePlayer = instance.player;
                    if (nativePlayer != null) {
                        long duration = nativePlayer.getDuration();
                        long position = instance.player.getCurrentPosition();

                        instance.positionText.setText(AppUtils.formatTime(position, false, false));
                        instance.durationText.setText(AppUtils.formatTime(duration, false, false));

                        int progress = AppUtils.progressPercent(position, duration);
                        instance.progressBar.setProgress(progress);

                        if (progress > 98) {
                            instance.handler.removeCallbacks(instance.progressTask);
                            break;
                        }
                    }
                } catch (Exception e) {
                    instance.progressBar.setProgress(0);
                }

                instance.handler.postDelayed(this, 1000);
                break;
            }
            default: {
                ((DeferredAction) this.target).execute();
                break;
            }
        }
    }
}
