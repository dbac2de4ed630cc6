/*
 * Restyles a credit poster's views whenever its row gains or loses focus, and records the focused
 * row in the adapter.
 */
package app.tv.adapter;

import android.view.View;

import tordetra.tv.R;
import tordetra.tv.models.MovieCreditModel;

/** Focus styling of a credit poster: full size and the selected frame while focused. */
public final class MovieFocusListener implements View.OnFocusChangeListener {
    public final TvListAdapter adapter;
    public final TitleImageHolder holder;
    public final MovieCreditModel credit;
    public final int position;

    public MovieFocusListener(TvListAdapter adapter, TitleImageHolder holder, MovieCreditModel credit, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.credit = credit;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Unfocused posters shrink to 95% so the focused one stands out at full size; the frame
        // drawable switches along with the scale.
        float scale = hasFocus ? 1.0f : 0.95f;
        holder.poster.setScaleX(scale);
        holder.poster.setScaleY(scale);
        holder.title.setSelected(hasFocus);
        holder.poster.setBackgroundResource(hasFocus ? R.drawable.grid_poster_bg_selected : R.drawable.grid_poster_bg);
        // Only gaining focus records the position, and no notify call follows, so selectedPosition
        // changes without any row being rebound.
        if (hasFocus) {
            adapter.selectedPosition = position;
        }
    }
}
