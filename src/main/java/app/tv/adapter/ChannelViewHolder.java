package app.tv.adapter;

import android.view.View;

/** TvListAdapter's name for ChannelHolder. */
public final class ChannelViewHolder extends ChannelHolder {
    public ChannelViewHolder(View itemView) {
        super(itemView);
    }
}
