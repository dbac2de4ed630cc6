/*
 * Builds every row of one list from a single layout fixed at construction by viewType; the type
 * RecyclerView passes in is not consulted. Callers set context and listener directly and hand
 * items over through setItems, which rebinds all rows. Each bind casts the item to the model its
 * viewType expects, fills the card, and installs a click lambda and a FocusChangeDispatcher whose
 * last argument (0, 6, 7 or 9) is fixed per case. Because of this shared fixed type, the list must
 * hold one model class only.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.ImageLoader;
import app.pipeline.Sink;
import common.ChannelFilter;
import tordetra.tv.R;
import tordetra.tv.models.CastModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;

/**
 * One card row: cast members (viewType 0), live channels (2), series (3) or movies (4). A click
 * hands the item to listener as process(item, position, true); focus goes through
 * FocusChangeDispatcher, which hands it on with false.
 */
public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int viewType;
    public Context context;
    /**
     * Raw list; its elements must match viewType (CastModel for 0, EPGChannel for 2, SeriesModel
     * for 3, MovieModel otherwise), or the cast in onBindViewHolder throws ClassCastException.
     */
    public List items;
    /**
     * Cast to Sink only when a row is clicked, so a wrong type shows up at the first click rather
     * than at bind.
     */
    public Object listener;

    public SelectAdapter(int viewType) {
        this.viewType = viewType;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any value other than 0, 2 or 3 (4, but also 1) falls to the poster card, and
        // onBindViewHolder takes the same default branch.
        switch (viewType) {
            case 0:
                return new CastHolder(inflater.inflate(R.layout.item_cast, parent, false));
            case 2:
                return new ChannelCardHolder(inflater.inflate(R.layout.item_card, parent, false));
            case 3:
                return new SeriesCardHolder(inflater.inflate(R.layout.item_card, parent, false));
            default:
                return new TitleImageHolder(inflater.inflate(R.layout.item_poster_card, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The lambda keeps the position of this bind; setItems rebinds every row, which refreshes
        // it.
        holder.itemView.setOnClickListener(v -> ((Sink) listener).process(item, position, true));
        switch (viewType) {
            case 0: {
                CastHolder cast = (CastHolder) holder;
                CastModel model = (CastModel) item;
                cast.name.setText(model.getName());
                // Only cast images are built from ChannelFilter.imageBase plus a path; the other
                // cases pass the model's icon URL as is.
                ImageLoader.loadImage(context, cast.card, ChannelFilter.imageBase + model.getProfile_path(), R.drawable.poster_placeholder, R.drawable.poster_error);
                // This case passes the model before the holder, unlike the other three cases.
                cast.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, model, position, cast, 0));
                return;
            }
            case 2: {
                ChannelCardHolder card = (ChannelCardHolder) holder;
                EPGChannel channel = (EPGChannel) item;
                card.title.setText(channel.getName());
                // Channels use the same drawable for loading and for a failed load.
                ImageLoader.loadImage(context, card.logo, channel.getStream_icon(), R.drawable.channel_logo_placeholder, R.drawable.channel_logo_placeholder);
                card.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, card, channel, position, 6));
                return;
            }
            case 3: {
                SeriesCardHolder card = (SeriesCardHolder) holder;
                SeriesModel series = (SeriesModel) item;
                card.title.setText(series.getName());
                ImageLoader.loadImage(context, card.card, series.getStream_icon(), R.drawable.poster_placeholder, R.drawable.poster_error);
                card.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, card, series, position, 7));
                return;
            }
            default: {
                TitleImageHolder card = (TitleImageHolder) holder;
                MovieModel movie = (MovieModel) item;
                card.title.setText(movie.getName());
                ImageLoader.loadImage(context, card.poster, movie.getStreamIcon(), R.drawable.poster_placeholder, R.drawable.poster_error);
                card.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, card, movie, position, 9));
            }
        }
    }
}
