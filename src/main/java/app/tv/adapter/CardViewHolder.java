/*
 * Holds the image and title views of one poster card, looked up once per inflated view so binding
 * code can reuse them without repeated findViewById calls.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** Poster card of SeriesPosterAdapter (type 1). */
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView cardView;
    public final TextView title;

    public CardViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_image);
        title = itemView.findViewById(R.id.card_title);
    }
}
