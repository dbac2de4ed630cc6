package tordetra.tv.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Edge positions of the carousel's layout area; {@code orientation} 0 or 1 selects the layout.
 */
public final class CarouselOrientationHelper {

    public final int orientation;
    public final CarouselLayoutManager manager;


    public CarouselOrientationHelper(
            CarouselLayoutManager layoutManager,
            int orientation
    ) {
        this.orientation = orientation;
        this.manager = layoutManager;
    }

    public final int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return manager.getHeight();
            default:
                return manager.getHeight() - manager.getPaddingBottom();
        }
    }

    public final int getStartAfterPadding() {
        switch (orientation) {
            case 0:
                return manager.getPaddingLeft();
            default:
                return 0;
        }
    }

    public final int getEnd() {
        switch (orientation) {
            case 0:
                return manager.getWidth() - manager.getPaddingRight();
            default:
                return manager.getWidth();
        }
    }

    public final int getStart() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                return manager.getLayoutDirection() == 1 ? manager.getWidth() : 0;
        }
    }

    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                return manager.getPaddingTop();
        }
    }
}
