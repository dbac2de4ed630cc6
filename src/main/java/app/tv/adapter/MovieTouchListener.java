/*
 * On a finger press, makes the touched view focusable in touch mode and gives it focus, so touch
 * and remote navigation share one focused poster; the stored adapter, holder, credit and position
 * are not read in onTouch.
 */
package app.tv.adapter;

import android.view.MotionEvent;
import android.view.View;

import tordetra.tv.models.MovieCreditModel;

/** A touch on a credit poster focuses it; the click itself is left to the click listener. */
public final class MovieTouchListener implements View.OnTouchListener {
    public final TvListAdapter adapter;
    public final TitleImageHolder holder;
    public final MovieCreditModel credit;
    public final int position;

    public MovieTouchListener(TvListAdapter adapter, TitleImageHolder holder, MovieCreditModel credit, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.credit = credit;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without this, requestFocus fails while the device is in touch mode.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
