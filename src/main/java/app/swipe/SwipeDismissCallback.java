/*
 * Drives a horizontal swipe-to-dismiss gesture as a ViewDragHelper callback. Capture records the
 * pointer and the child's starting left edge. Drags are clamped to the allowed side and fade the
 * child with distance. Release picks a target, either back at the start or one full width to a
 * side, and animates there through viewDragHelper. The listener hears of a dismissal only after
 * that settling ends, and viewDragHelper has to be assigned before any release because
 * onViewReleased calls it unconditionally.
 */
package app.swipe;

import compat.ViewSupport;

import androidx.customview.widget.ViewDragHelper;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCallback extends ViewDragHelper.Callback {
    /**
     * -1 means no pointer owns the child. Capture is then open to any pointer, and otherwise only
     * to the same pointer id; release sets it back to -1.
     */
    public int activePointerId = -1;
    /**
     * Left edge at capture time. Fade distance, clamping bounds, the half-width test and the
     * settle targets are all measured from it.
     */
    public int originalX;
    public final SwipeDismissBehavior behavior;
    /** The behavior's own settings and drag helper are internal to it: the callback keeps its copies. */
    public int swipeDirection = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
    /**
     * With the defaults of 0 and 0.5, the child starts fading at once and is fully transparent
     * after half its width.
     */
    public float alphaStartSwipeDistance = 0f;
    public float alphaEndSwipeDistance = 0.5f;
    /**
     * Used by onViewReleased both to start settling and to advance it once per animation frame.
     */
    public ViewDragHelper viewDragHelper;
    /** Told when a released child has settled off to a side. */
    public SwipeDismissBehavior.OnDismissListener listener;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Refuses a second pointer while one already holds the child, and defers to the behavior
        // for whether this child may be swiped at all.
        int i = this.activePointerId;
        return (i == -1 || i == pointerId) && this.behavior.canSwipeDismissView(child);
    }

    @Override
    public final void onViewCaptured(View capturedChild, int pointerId) {
        this.activePointerId = pointerId;
        this.originalX = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // Keeps scrolling parents from taking the gesture over while the child is being
            // dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        // Alpha is 1 up to alphaStartSwipeDistance times the width and 0 from alphaEndSwipeDistance times the
        // width, linear between. For example, width 200, start 0.1 and end 0.6: a drag of 70 gives
        // 1 - (70-20)/(120-20) = 0.5.
        float startAlphaDistance = this.alphaStartSwipeDistance * ((float) child.getWidth());
        float endAlphaDistance = this.alphaEndSwipeDistance * ((float) child.getWidth());
        float distance = (float) Math.abs(left - this.originalX);
        float fraction = distance <= startAlphaDistance ? 1.0f : distance >= endAlphaDistance ? 0.0f : 1.0f - ((distance - startAlphaDistance) / (endAlphaDistance - startAlphaDistance));
        child.setAlpha(Math.min(Math.max(0.0f, fraction), 1.0f));
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        int targetLeft;
        boolean dismiss;
        this.activePointerId = -1;
        int childWidth = child.getWidth();
        // On a fling only the velocity sign matters. Any nonzero velocity dismisses for direction
        // 2. Direction 0 dismisses toward the end side: for example, xvel 300 in left-to-right
        // layout dismisses, while -300 does not.
        if (xvel != 0.0f) {
            // static field read kept for its class initialization
            WeakHashMap viewMap = ViewSupport.viewMap;
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, which mirrors the sign each
            // direction accepts.
            boolean rtl = child.getLayoutDirection() == 1;
            if (this.swipeDirection == 2) {
                dismiss = true;
            } else if (this.swipeDirection == 0) {
                if (rtl) {
                    if (xvel < 0.0f) {
                        dismiss = true;
                    } else {
                        dismiss = false;
                    }
                } else if (xvel > 0.0f) {
                    dismiss = true;
                } else {
                    dismiss = false;
                }
            } else if (this.swipeDirection != 1) {
                dismiss = false;
            } else if (rtl) {
                if (xvel > 0.0f) {
                    dismiss = true;
                } else {
                    dismiss = false;
                }
            } else if (xvel < 0.0f) {
                dismiss = true;
            } else {
                dismiss = false;
            }
        } else {
            // Without velocity the drag distance decides: for a width of 200 the threshold is 100,
            // so a drag of 100 dismisses and 99 snaps back.
            dismiss = Math.abs(child.getLeft() - this.originalX) >= Math.round(((float) child.getWidth()) * 0.5f);
        }
        if (dismiss) {
            // The child leaves to the left when flung left or already left of its start, and
            // otherwise to the right. One full width away puts it completely out of its original
            // bounds.
            targetLeft = xvel < 0.0f || child.getLeft() < this.originalX ? this.originalX - childWidth : this.originalX + childWidth;
        } else {
            targetLeft = this.originalX;
        }
        // A true result means motion remains. The runnable then reposts itself every animation
        // frame until continueSettling reports the end, and only then tells the listener.
        if (this.viewDragHelper.settleCapturedViewAt(targetLeft, child.getTop())) {
            WeakHashMap viewMap = ViewSupport.viewMap;
            child.postOnAnimation(new Runnable() { @Override public void run() {
                if (viewDragHelper.continueSettling(true)) child.postOnAnimation(this);
                else if (dismiss && listener != null) listener.onDismiss(child);
            } });
        } else if (dismiss && listener != null) {
            // Already at its target, so nothing settles: the dismissal is reported now.
            listener.onDismiss(child);
        }
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        // A nonzero range lets ViewDragHelper treat horizontal drags on this child as possible.
        return child.getWidth();
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        int min;
        int max;
        WeakHashMap viewMap = ViewSupport.viewMap;
        boolean rtl = child.getLayoutDirection() == 1;
        if (this.swipeDirection == 0) {
            if (rtl) {
                min = this.originalX - child.getWidth();
                max = this.originalX;
            } else {
                min = this.originalX;
                max = this.originalX + child.getWidth();
            }
        } else if (this.swipeDirection == 1) {
            if (rtl) {
                min = this.originalX;
                max = this.originalX + child.getWidth();
            } else {
                min = this.originalX - child.getWidth();
                max = this.originalX;
            }
        } else {
            min = this.originalX - child.getWidth();
            max = this.originalX + child.getWidth();
        }
        // Keeps the child within one width of its start on the allowed side. For example, with
        // direction 0, left-to-right layout, originalX 0 and width 200, a left of -50 becomes 0
        // and 250 becomes 200.
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Vertical movement is cancelled by always returning the current top.
        return child.getTop();
    }
}
