/*
 * Caches a row's title text and highlight view, looking both up once by ID so binding code can
 * reuse them on every rebind.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View highlight;
    public final TextView titleView;

    public ItemViewHolder(View view) {
        super(view);
        this.titleView = (TextView)view.findViewById(2131428308);
        this.highlight = view.findViewById(2131427449);
    }
}
