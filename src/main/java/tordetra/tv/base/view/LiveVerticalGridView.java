package tordetra.tv.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/** The app's vertical grid: a leanback VerticalGridView whose focus may wrap from the last item to the first. */
public class LiveVerticalGridView extends VerticalGridView {
    public boolean loop;
    /** While set, D-pad focus stays on the focused row (ChannelSelectListener clears it when a channel row gains focus). */
    public boolean focusLocked;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focusLocked) return focused;
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        int position = getSelectedPosition();
        if (loop && count > 1 && (direction == FOCUS_DOWN && position == count - 1 || direction == FOCUS_UP && position == 0)) {
            setSelectedPosition(position == 0 ? count - 1 : 0);
            return focused;
        }
        return super.focusSearch(focused, direction);
    }
}
