package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** Cast card of the movie page: the photo (card) and the actor's name. */
public final class CastHolder extends RecyclerView.ViewHolder {
    public final ImageView card;
    public final TextView name;

    public CastHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.cast_image);
        name = itemView.findViewById(R.id.cast_name);
    }
}
