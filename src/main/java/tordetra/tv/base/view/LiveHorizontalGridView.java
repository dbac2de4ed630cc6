/*
 * Wraps D-pad focus around a leanback horizontal grid: while loop is set, focusSearch moves the
 * selection from the last item to the first, or back, instead of letting focus leave the grid.
 */
package tordetra.tv.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

/** The app's horizontal grid: a leanback HorizontalGridView whose focus may wrap from the last item to the first. */
public class LiveHorizontalGridView extends HorizontalGridView {
    public boolean loop;

    public LiveHorizontalGridView(Context context) {
        super(context);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        int position = getSelectedPosition();
        // This needs two or more items. Example: with count 5 and position 4, RIGHT selects 0;
        // with position 0, LEFT selects 4.
        if (loop && count > 1 && (direction == FOCUS_RIGHT && position == count - 1 || direction == FOCUS_LEFT && position == 0)) {
            setSelectedPosition(position == 0 ? count - 1 : 0);
            // Returning the focused view keeps focus inside the grid while the selection jumps.
            return focused;
        }
        return super.focusSearch(focused, direction);
    }
}
