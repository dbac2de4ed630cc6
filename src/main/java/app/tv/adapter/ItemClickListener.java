package app.tv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.ChannelSelectListener;
import app.pipeline.Sink;
import tordetra.tv.models.MovieCreditModel;
import tordetra.tv.pages.movie.MovieCreditActivity;

/**
 * Row clicks of TvListAdapter and RealmPosterAdapter. kind: 1 catch-up date and 6 programme
 * (select the row, then the Sink), 4 a person's movie (back to the movie page with its title as
 * search_key), 8 channel, 13 season (select the row, then the listener), 14 series and 15 movie
 * posters (the adapter's tag).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final Object item;
    public final int kind;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, Object item, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.kind = kind;
    }

    public ItemClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this(adapter, position, item, kind);
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                MovieCreditActivity activity = (MovieCreditActivity) ((TvListAdapter) adapter).context;
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("search_key", ((MovieCreditModel) item).getTitle()));
                activity.finish();
                return;
            }
            case 8:
                ((ChannelSelectListener) ((TvListAdapter) adapter).callback).onChannel(item, position, true, false);
                return;
            case 14:
            case 15:
                ((Sink) ((RealmPosterAdapter) adapter).tag).process(item, position, true);
                return;
            default: {
                TvListAdapter list = (TvListAdapter) adapter;
                int previous = list.selectedPosition;
                list.selectedPosition = position;
                if (previous >= 0) {
                    list.notifyItemChanged(previous);
                }
                list.notifyItemChanged(position);
                ((Sink) list.callback).process(item, position, true);
            }
        }
    }
}
