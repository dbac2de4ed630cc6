package scrollbar;

import android.animation.ValueAnimator;

/** Small stand-in for the list library's internal fast scroller, whose hide step TaskRunnable (case 23) runs: state 1 showing, 2 shown, 3 hiding. */
public final class FastScrollbar {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public int animationState;
}
