/*
 * Applies a picked aspect ratio to the TV movie player and, as an action callback, saves the movie
 * resume list. selectIndex records the index on the activity, sets the content frame's ratio and
 * the player view's resize mode, shows the label, and restarts the label's hide countdown through
 * a PlayerOverlayHider that shares the activity's handler and countdown field. onAction saves the
 * resume list for every action type.
 */
package app.ui;

import android.view.View;

import app.picker.IndexCallback;
import utils.AppUtils;
import util.ActionCallback;

import tordetra.tv.pages.movie.MoviePlayerActivity;

/**
 * Applies the selected aspect ratio to the TV movie player and stores the
 * movie list again when an action completes.
 */
public final class AspectRatioCallback implements ActionCallback, IndexCallback {

    /**
     * Picks the onAction branch; both branches save the same list, so the value does not change
     * the outcome.
     */
    public final int actionType;
    public final MoviePlayerActivity activity;

    public AspectRatioCallback(MoviePlayerActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }


    @Override
    public void selectIndex(int index) {
        var ref = activity;
        ref.aspectRatioIndex = index;
        // The label list is read with the same index, so the index must lie within its bounds or
        // get() throws before any view changes.
        var ratio = AppUtils.aspectRatioLabels().get(index);
        int resizeMode;
        float aspectRatio;
        // Index 2 to 5 use resize mode 2 with a fixed ratio (index 2 gives 1.7777778, which is 16
        // divided by 9); index 0, 1 and the default pass ratio 0 with their own resize mode.
        switch (index) {
            case 0 -> {
                resizeMode = 3;
                aspectRatio = 0.0f;
            }
            case 1 -> {
                resizeMode = 0;
                aspectRatio = 0.0f;
            }
            case 2 -> {
                resizeMode = 2;
                aspectRatio = 1.7777778f;
            }
            case 3 -> {
                resizeMode = 2;
                aspectRatio = 1.6f;
            }
            case 4 -> {
                resizeMode = 2;
                aspectRatio = 1.3333334f;
            }
            case 5 -> {
                resizeMode = 2;
                aspectRatio = 1.5f;
            }
            default -> {
                resizeMode = 0;
                aspectRatio = 0.0f;
            }
        }
        ref.contentFrame.setAspectRatio(aspectRatio);
        ref.playerView.setResizeMode(resizeMode);
        ref.aspectRatioText.setText(ratio);
        ref.aspectRatioText.setVisibility(View.VISIBLE);
        // Stops the previous label countdown first, so two chains never decrement the same
        // counter.
        ref.handler.removeCallbacks(ref.hideAspectRunnable);
        var runnable = new PlayerOverlayHider(ref, 1);
        ref.aspectLabelCountdown = 2;
        // Must be stored before run(), because the hider reposts activity.hideAspectRunnable; with
        // the count at 2, run() goes 2 to 1 now and 1 to 0 a second later, and the third run hides
        // the label about two seconds after the pick.
        ref.hideAspectRunnable = runnable;
        runnable.run();
    }

    @Override
    public void onAction() {
        switch (actionType) {
            case 0 -> activity.prefs.saveMovieResumes(tordetra.tv.app.DataManager.getInstance().getMovieResumes());
            default -> activity.prefs.saveMovieResumes(tordetra.tv.app.DataManager.getInstance().getMovieResumes());
        }
    }
}
