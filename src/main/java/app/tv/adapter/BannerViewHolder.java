package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** Wide banner of SeriesPosterAdapter (type 2): the image (label) with its title. */
public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView label;
    public final TextView title;

    public BannerViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.banner_image);
        title = itemView.findViewById(R.id.banner_title);
    }
}
