/*
 * Binds a list of SeriesModel given at construction into one layout chosen by type: 2 gives
 * banners, anything else cards. Each bind sets the title and image, then replaces the row's focus
 * and click handlers with ones tied to the current position and series. No method here notifies
 * the adapter, so whoever changes items must do so.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.ImageLoader;
import app.pipeline.Sink;
import tordetra.tv.R;
import tordetra.tv.models.SeriesModel;

/**
 * Series shown as poster cards (type 1) or wide banners (type 2). Focus goes through
 * ItemFocusListener; a click hands the series to changeListener as process(series, position, true).
 */
public final class SeriesPosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<SeriesModel> items;
    public final int type;
    public final Sink changeListener;

    public SeriesPosterAdapter(Context context, List<SeriesModel> items, int type, Sink changeListener) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.changeListener = changeListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The check matches onBindViewHolder's, so a type of 0, 1 or 3 all get CardViewHolder
        // there.
        return type == 2 ? new BannerViewHolder(inflater.inflate(R.layout.item_banner, parent, false))
                : new CardViewHolder(inflater.inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeriesModel series = items.get(position);
        if (type == 2) {
            BannerViewHolder banner = (BannerViewHolder) holder;
            banner.title.setText(series.getName());
            // Banners prefer the wide image and fall back to the stream icon when it is null or
            // empty; e.g. getImage() "" loads getStream_icon().
            String image = series.getImage() == null || series.getImage().isEmpty() ? series.getStream_icon() : series.getImage();
            ImageLoader.loadImage(context, banner.label, image, R.drawable.poster_placeholder, R.drawable.poster_error);
        } else {
            CardViewHolder card = (CardViewHolder) holder;
            card.title.setText(series.getName());
            ImageLoader.loadImage(context, card.cardView, series.getStream_icon(), R.drawable.poster_placeholder, R.drawable.poster_error);
        }
        // Set on every bind so a recycled view's handlers point at its new series and position.
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, position, holder, type));
        holder.itemView.setOnClickListener(v -> changeListener.process(series, position, true));
    }
}
