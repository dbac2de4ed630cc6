/*
 * Caches the logo and title views of a channel card once when the holder is created; it looks them
 * up by the same view ids as the other card holders.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** Live channel card of the search rows. */
public final class ChannelCardHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;
    public final TextView title;

    public ChannelCardHolder(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.card_image);
        title = itemView.findViewById(R.id.card_title);
    }
}
