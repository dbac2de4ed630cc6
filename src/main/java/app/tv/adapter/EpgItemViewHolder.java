package app.tv.adapter;

import android.view.View;

/** TvListAdapter's name for CatchUpHolder. */
public final class EpgItemViewHolder extends CatchUpHolder {
    public EpgItemViewHolder(View itemView) {
        super(itemView);
    }
}
