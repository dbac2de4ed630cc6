/*
 * Turns a long press on a channel row into a call on the adapter's callback, which must be a
 * ChannelSelectListener, or the cast throws.
 */
package app.tv.adapter;

import android.view.View;

import app.picker.ChannelSelectListener;
import tordetra.tv.models.EPGChannel;

/** Long press on a channel row: hands the channel on as onChannel(channel, position, false, true). */
public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final TvListAdapter adapter;
    public final EPGChannel channel;
    public final int position;
    public final int kind;

    public ChannelLongClickListener(TvListAdapter adapter, EPGChannel channel, int position, int kind) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        ((ChannelSelectListener) adapter.callback).onChannel(channel, position, false, true);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
