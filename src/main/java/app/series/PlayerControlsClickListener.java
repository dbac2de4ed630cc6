/*
 * Toggles the mobile player's control overlay on a click: mode 0 hides visible controls and
 * cancels their pending auto-hide, and other modes show hidden controls and start the auto-hide
 * countdown.
 */
package app.series;

import android.view.View;

import tordetra.tv.pages.series.SeriesMobilePlayerActivity;

public final class PlayerControlsClickListener implements View.OnClickListener {
	
	public final int mode;
	public final SeriesMobilePlayerActivity activity;
	
	public PlayerControlsClickListener(SeriesMobilePlayerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (mode) {
			case 0:
				if (activity.controlsView.getVisibility() == View.VISIBLE) {
					// Removing the runnable keeps a later hide from acting on controls that are
					// already gone.
					activity.handler.removeCallbacks(
							activity.hideControlsRunnable);
					activity.controlsView.setVisibility(View.GONE);
				}
				break;
			default:
				if (activity.controlsView.getVisibility() == View.GONE) {
					activity.controlsView.setVisibility(View.VISIBLE);
					activity.scheduleHideControls();
				}
		}
	}
}
