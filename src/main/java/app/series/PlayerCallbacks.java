/*
 * Acts as both dialog callback and result callback for the mobile series player, with mode
 * choosing which player actions run. Mode 0 answers the resume prompt: onPlayNext continues from
 * savedPosition and onExit restarts at 0. Mode 1 answers the exit prompt: onPlayNext releases the
 * player and closes, and onExit keeps watching. Other modes finish on onPlayNext and move to the
 * next episode on onExit.
 */
package app.series;

import android.view.View;

import app.picker.DialogCallback;
import app.picker.ResultCallback;

import tordetra.tv.pages.series.SeriesMobilePlayerActivity;

public final class PlayerCallbacks implements DialogCallback, ResultCallback {
	
	public final int mode;
	public final SeriesMobilePlayerActivity activity;
	
	public PlayerCallbacks(SeriesMobilePlayerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void onPlayNext() {
		switch (mode) {
			case 0:
				activity.resumeDialog.dismiss();
				activity.controlsView.setVisibility(View.VISIBLE);
				activity.defaultFocusView.requestFocus();
				String url = activity.videoUrl;
				activity.playFrom(activity.savedPosition, url);
				// Cancelling the pending hide before scheduling a new one restarts the countdown
				// instead of leaving two.
				activity.handler.removeCallbacks(activity.hideControlsRunnable);
				activity.scheduleHideControls();
				break;
			case 1:
				activity.exitDialog.dismiss();
				activity.releasePlayer();
				activity.finish();
				break;
			default:
				activity.finish();
		}
	}
	
	@Override
	public void onExit() {
		switch (mode) {
			case 0:
				activity.controlsView.setVisibility(View.VISIBLE);
				activity.playFrom(0L, activity.videoUrl);
				activity.handler.removeCallbacks(activity.hideControlsRunnable);
				activity.scheduleHideControls();
				activity.defaultFocusView.requestFocus();
				break;
			case 1:
				activity.handler.removeCallbacks(activity.hideControlsRunnable);
				activity.controlsView.setVisibility(View.VISIBLE);
				activity.scheduleHideControls();
				activity.defaultFocusView.requestFocus();
				break;
			default:
				// Advances only while below the last index: with 5 episodes, index 3 moves to 4,
				// but index 4 stays and nothing plays.
				if (activity.episodeIndex < activity.episodes.size() - 1) {
					activity.episodeIndex++;
					activity.releasePlayer();
					activity.playEpisode(activity.episodeIndex);
				}
		}
	}
}
