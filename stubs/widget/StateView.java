package widget;

import android.content.Context;
import android.view.View;

/** Stand-in for the library view whose posted runnable (TaskRunnable case 20) drops its pending update and
 *  refreshes its drawable state. */
public class StateView extends View {
    public Runnable pendingUpdate;

    public StateView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
