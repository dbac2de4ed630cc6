/*
 * Binds one season's episodes in one of three row styles, fixed by viewType when the adapter is
 * made; the type argument RecyclerView passes is ignored. selectedIndex marks the playing row,
 * focusedPosition pulls focus to its row when that row is bound, and each click goes to listener,
 * cast to a Sink or a Combiner depending on viewType.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.image.ImageLoader;
import app.pipeline.Combiner;
import app.pipeline.Sink;
import tordetra.tv.R;
import tordetra.tv.models.EpisodeInfoModel;
import tordetra.tv.models.EpisodeModel;

/**
 * Episodes of one season: the series page row (viewType 0), the series player's strip (1) and
 * the phone player's "more episodes" strip (2). Rows 0 and 1 report to a Sink
 * (process(episode, position, clicked)), row 2 to a Combiner (combine(episode, position)).
 */
public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int viewType;
    public Context context;
    public List<EpisodeModel> items;
    public Object listener;
    /** The episode marked as the current one, -1 for none. */
    public int selectedIndex = -1;
    /** The row that takes focus when it is bound, -1 for none. */
    public int focusedPosition = -1;
    public int seasonPosition;

    public EpisodeAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new EpisodeCardHolder(inflater.inflate(R.layout.item_card, parent, false));
        }
        // Styles 0 and 2 share the episode row layout; its views are stored on a MovieViewHolder
        // here, so the bind step can fill them without lookups.
        View view = inflater.inflate(R.layout.item_episode, parent, false);
        MovieViewHolder holder = new MovieViewHolder(view);
        holder.titleText = view.findViewById(R.id.episode_title);
        holder.subtitleText = view.findViewById(R.id.episode_number);
        holder.infoText = view.findViewById(R.id.episode_duration);
        holder.posterView = view.findViewById(R.id.episode_image);
        holder.iconView = view.findViewById(R.id.episode_playing);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeModel episode = items.get(position);
        EpisodeInfoModel info = episode.getInfo();
        // A missing info object gives an empty image string, which is still handed to the image
        // step.
        String image = info == null ? "" : info.getMovie_image();
        if (viewType == 2) {
            // Style 2 passes only the episode and its position to a Combiner; the other styles
            // report the click to a Sink with true.
            holder.itemView.setOnClickListener(v -> ((Combiner) listener).combine(episode, position));
        } else {
            holder.itemView.setOnClickListener(v -> ((Sink) listener).process(episode, position, true));
        }
        if (viewType == 1) {
            EpisodeCardHolder card = (EpisodeCardHolder) holder;
            card.title.setText(episode.getTitle());
            ImageLoader.loadImage(context, card.image, image, R.drawable.episode_placeholder, R.drawable.episode_placeholder);
            card.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, episode, position, card, 2));
        } else {
            MovieViewHolder row = (MovieViewHolder) holder;
            row.titleText.setText(episode.getTitle());
            // Episode numbers come from the row position, not the model: row 4 with seasonPosition
            // 1 reads S2 E5 in style 0 and E5 in style 2.
            row.subtitleText.setText((viewType == 0 ? "S" + (seasonPosition + 1) + " " : "") + "E" + (position + 1));
            row.infoText.setText(info == null ? "" : info.getDuration());
            // Only the row at selectedIndex shows the playing icon; -1 hides it on every row.
            row.iconView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // The poster is handed to PosterPreDrawListener, which runs just before the view is
            // next drawn, instead of being loaded here.
            row.posterView.getViewTreeObserver().addOnPreDrawListener(new PosterPreDrawListener(this, row, image));
            if (viewType == 0) {
                row.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, episode, position, row, 1));
            }
        }
        // Focus is requested as the row binds, so setting focusedPosition and then rebinding moves
        // focus to that episode.
        if (position == focusedPosition) {
            holder.itemView.requestFocus();
        }
    }
}
