package scroll;

import android.view.View;
import android.widget.ListView;

/** Small stand-in for the support library's internal list auto-scroller, which TaskRunnable (case 4) drives frame by frame. */
public final class AutoScroller {
    public final ScrollAnimation animation = new ScrollAnimation();
    public final ListView listView;
    public final View targetView;
    public boolean running, needsReset, needsCancel;

    public AutoScroller(ListView listView) {
        this.listView = listView;
        this.targetView = listView;
    }

    public boolean canScroll() {
        return listView.canScrollList(animation.velocity < 0 ? -1 : 1);
    }
}
