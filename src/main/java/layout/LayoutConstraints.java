package layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * ConstraintSet used to move the guidelines of a layout.
 */
public final class LayoutConstraints extends ConstraintSet {
    public void cloneFrom(ConstraintLayout layout) {
        clone(layout);
    }

    public void setPercent(int guidelineId, float percent) {
        setGuidelinePercent(guidelineId, percent);
    }
}
