package app.tv.adapter;

import android.view.View;
import android.widget.TextView;

import q1.EpgViewHolder;

/**
 * Fields start null and must be assigned by whoever creates the holder.
 */
public final class TextPairViewHolder extends EpgViewHolder {
    public TextView labelText;
    public TextView valueText;

    public TextPairViewHolder(View view) {
        super(view);
    }
}
