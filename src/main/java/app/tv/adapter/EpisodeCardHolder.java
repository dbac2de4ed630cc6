/*
 * Keeps the image and title views of an episode card, found once when EpisodeAdapter creates the
 * holder for viewType 1 and then filled on every bind.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** Episode card of the series player's episode strip. */
public final class EpisodeCardHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView title;

    public EpisodeCardHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.card_image);
        title = itemView.findViewById(R.id.card_title);
    }
}
