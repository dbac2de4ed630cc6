/*
 * Turns a CarouselLayoutManager's live size, padding and layout direction into edge getters, which
 * CarouselDebugDecoration reads as line endpoints. Orientation 0 supplies the padded left and
 * right x positions, and any other value supplies the padded top and bottom y positions. Every
 * getter switches on orientation and reads the manager at call time, so results follow its current
 * size.
 */
package tordetra.tv.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

import layout.OrientationHelperBase;

/**
 * Edge positions of the carousel's layout area; {@code orientation} 0 or 1 selects the layout.
 */
public final class CarouselOrientationHelper extends OrientationHelperBase {

    public final int orientation;
    public final CarouselLayoutManager manager;


    public CarouselOrientationHelper(
            CarouselLayoutManager layoutManager,
            int orientation
    ) {
        // The base class gets the opposite value, 0 when orientation is 1 and 1 otherwise,
        // together with 2.
        super(orientation == 1 ? 0 : 1, 2);
        this.orientation = orientation;
        this.manager = layoutManager;
    }

    @Override
    public final int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return manager.getHeight();
            default:
                // Bottom edge inside the padding, for example height 1080 with paddingBottom 40
                // gives 1040.
                return manager.getHeight() - manager.getPaddingBottom();
        }
    }

    @Override
    public final int getStartAfterPadding() {
        switch (orientation) {
            case 0:
                return manager.getPaddingLeft();
            default:
                return 0;
        }
    }

    @Override
    public final int getEnd() {
        switch (orientation) {
            case 0:
                return manager.getWidth() - manager.getPaddingRight();
            default:
                return manager.getWidth();
        }
    }

    @Override
    public final int getStart() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                // Layout direction 1 is right-to-left, where the start is the right edge at width;
                // left-to-right starts at 0.
                return manager.getLayoutDirection() == 1 ? manager.getWidth() : 0;
        }
    }

    @Override
    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                // Despite the name, returns the top padding, which the decoration uses as the y
                // where its vertical line starts; orientation 0 returns 0.
                return manager.getPaddingTop();
        }
    }
}
