package tv.player.ui;

import app.picker.IndexCallback;

/**
 * The picture shape picked in the live page's aspect list (ResolutionFragment), by the index of
 * AppUtils.aspectRatioLabels(): Fill, Fit, then fixed 16:9, 16:10, 4:3 and 3:2 (as in the movie
 * player's AspectRatioCallback).
 */
public final class AspectRatioListener implements IndexCallback {
    public static final int[] RESIZE_MODES = {3, 0, 2, 2, 2, 2};
    public static final float[] RATIOS = {0f, 0f, 16f / 9f, 1.6f, 4f / 3f, 1.5f};
    public final BasePlayerFragment<?> owner;

    public AspectRatioListener(BasePlayerFragment<?> owner) {
        this.owner = owner;
    }

    @Override
    public void selectIndex(int index) {
        owner.aspectRatioIndex = index;
        owner.applyAspectRatio();
    }
}
