package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** Series card of the search rows: the poster (card) and the title. */
public final class SeriesCardHolder extends RecyclerView.ViewHolder {
    public final ImageView card;
    public final TextView title;

    public SeriesCardHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.card_image);
        title = itemView.findViewById(R.id.card_title);
    }
}
