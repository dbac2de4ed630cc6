/*
 * Holds a label and a value text view; the constructor leaves both null until the creating code
 * assigns them.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextPairViewHolder extends RecyclerView.ViewHolder {
    public TextView labelText;
    public TextView valueText;

    public TextPairViewHolder(View view) {
        super(view);
    }
}
