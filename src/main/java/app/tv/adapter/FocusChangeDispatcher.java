/*
 * Serves as one focus listener for many adapters and picks its behavior from caseId. Each case
 * casts owner to the adapter type it expects, passes the focused entry and position to that
 * adapter's listener or callback, and restyles the row with scale, background and title selection.
 * All five fields are fixed at construction and read on every focus event. The cases read item and
 * obj differently: in cases 0 to 3 and 8, item is the model and obj the holder; in 4 to 7 and 9,
 * item is the holder and obj the model. A caseId that does not match the objects passed fails with
 * ClassCastException.
 */
package app.tv.adapter;

import android.view.View;

import java.io.Serializable;

import app.picker.ActionHandler;
import app.picker.ChannelSelectListener;
import app.pipeline.Sink;
import app.series.SeasonSelectListener;
import app.tv.ChannelSelectionListener;
import app.tv.R;
import tordetra.tv.models.CastModel;
import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.EpisodeModel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;

import adapters.MenuAdapter;
import menu.MenuItem;
import app.focus.items.FocusTarget;
import androidx.recyclerview.widget.RecyclerView;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {

    /**
     * Each case casts this to a specific adapter class and reads that adapter's listener or
     * callback field.
     */
    public final RecyclerView.Adapter owner;
    public final Object item;
    /**
     * Adapter position captured when the listener was built, passed unchanged to every listener
     * call.
     */
    public final int position;
    public final Object obj;
    /**
     * Values 0 to 9 have their own branch in onFocusChange; any other value falls to the menu
     * branch.
     */
    public final int caseId;

    /**
     * Stores the model as item and the holder or other extra as obj, the order read by cases 0 to
     * 3 and 8.
     */
    public FocusChangeDispatcher(RecyclerView.Adapter owner, Object item, int position, Object extra, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.obj = extra;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (caseId) {
            case 0: {
                // Cast cards: on focus the ActionHandler is told first, then the card returns to
                // full scale with the selected background. On focus loss the card shrinks to 90%
                // and gets the plain background, and no listener is called.
                CastHolder holder = (CastHolder) obj;
                SelectAdapter adapter = (SelectAdapter) owner;
                if (hasFocus) {
                    ((ActionHandler) adapter.listener).process((CastModel) item, position, false);
                    holder.card.setScaleX(1.0f);
                    holder.card.setScaleY(1.0f);
                    holder.card.setBackgroundResource(R.drawable.grid_poster_bg_selected);
                } else {
                    holder.card.setScaleX(0.9f);
                    holder.card.setScaleY(0.9f);
                    holder.card.setBackgroundResource(R.drawable.grid_poster_bg);
                }
                return;
            }
            case 1: {
                // Episode posters: here the adapter's listener is cast to SeasonSelectListener,
                // while case 2 casts the same field to ActionHandler. Which case may be used
                // therefore depends on the listener the adapter holds.
                EpisodeAdapter adapter = (EpisodeAdapter) owner;
                MovieViewHolder holder = (MovieViewHolder) obj;
                EpisodeModel episode = (EpisodeModel) item;
                if (hasFocus) {
                    ((SeasonSelectListener) adapter.listener).process(episode, position, false);
                    holder.posterView.setBackgroundResource(R.drawable.grid_poster_bg_selected);
                    // The title's selected state is what a TextView with marquee ellipsizing needs
                    // before it scrolls, so it is switched on with focus and off again on focus
                    // loss.
                    holder.titleText.setSelected(true);
                } else {
                    holder.posterView.setBackgroundResource(R.drawable.grid_poster_bg);
                    holder.titleText.setSelected(false);
                }
                return;
            }
            case 2: {
                EpisodeAdapter adapter = (EpisodeAdapter) owner;
                EpisodeModel episode = (EpisodeModel) item;
                // Only the row's own background changes in this case; no scaling is applied.
                RecyclerView.ViewHolder holder = (EpisodeCardHolder) obj;
                View itemView = holder.itemView;
                if (hasFocus) {
                    ((ActionHandler) adapter.listener).process(episode, position, false);
                    itemView.setBackgroundResource(R.drawable.grid_poster_bg_selected);
                    return;
                } else {
                    itemView.setBackgroundResource(R.drawable.grid_poster_bg);
                    return;
                }
            }
            case 3: {
                // Catch-up rows: only the badge's selected state follows focus, and the row
                // background is left as it is.
                TvListAdapter adapter = (TvListAdapter) owner;
                CatchUpHolder holder = (CatchUpHolder) obj;
                if (hasFocus) {
                    ((Sink) adapter.callback).process((CatchUpEpg) item, position, false);
                    holder.badge.setSelected(true);
                } else {
                    holder.badge.setSelected(false);
                }
                return;
            }
            case 4: {
                CategoryAdapter adapter = (CategoryAdapter) owner;
                // The title is selected before the listener call and the focused background is set
                // after it. On focus loss a transparent background replaces the focused shape.
                CategoryHolder holder = (CategoryHolder) item;
                View itemView = holder.itemView;
                if (hasFocus) {
                    CategoryModel category = (CategoryModel) obj;
                    Sink listener = adapter.listener;
                    holder.title.setSelected(true);
                    listener.process(category, position, false);
                    itemView.setBackgroundResource(R.drawable.shape_category_focused);
                } else {
                    itemView.setBackgroundResource(android.R.color.transparent);
                    holder.title.setSelected(false);
                }
                return;
            }
            case 5: {
                TvListAdapter adapter = (TvListAdapter) owner;
                // Channel rows use onChannel, which takes two trailing false flags where the other
                // cases pass one.
                ChannelHolder holder = (ChannelHolder) item;
                View itemView = holder.itemView;
                if (hasFocus) {
                    itemView.setBackgroundResource(R.drawable.shape_category_focused);
                    ((ChannelSelectListener) adapter.callback).onChannel((EPGChannel) obj, position, false, false);
                    holder.title.setSelected(true);
                } else {
                    itemView.setBackgroundResource(android.R.color.transparent);
                    holder.title.setSelected(false);
                }
                return;
            }
            case 6: {
                SelectAdapter adapter = (SelectAdapter) owner;
                // Channel cards grow from 95% to full scale on focus. Only focus loss sets a
                // background (the dark shape); gaining focus leaves whatever background is already
                // there.
                ChannelCardHolder holder = (ChannelCardHolder) item;
                View itemView = holder.itemView;
                if (hasFocus) {
                    itemView.setScaleX(1f);
                    itemView.setScaleY(1f);
                    holder.title.setSelected(true);
                    ((ChannelSelectionListener) adapter.listener).process((EPGChannel) obj, position, false);
                } else {
                    itemView.setScaleX(0.95f);
                    itemView.setScaleY(0.95f);
                    holder.title.setSelected(false);
                    itemView.setBackgroundResource(R.drawable.shape_background_dark);
                }
                return;
            }
            case 7: {
                SelectAdapter adapter = (SelectAdapter) owner;
                // Series cards follow the same steps as movie cards in case 9. On focus: full
                // scale, selected title, highlighted background, then the listener. On loss: 95%
                // scale and the plain background.
                SeriesCardHolder holder = (SeriesCardHolder) item;
                if (hasFocus) {
                    holder.card.setScaleX(1.0f);
                    holder.card.setScaleY(1.0f);
                    holder.title.setSelected(true);
                    holder.card.setBackgroundResource(R.drawable.grid_poster_bg_selected);
                    ((ChannelSelectionListener) adapter.listener).process((SeriesModel) obj, position, false);
                    return;
                } else {
                    holder.card.setScaleX(0.95f);
                    holder.card.setScaleY(0.95f);
                    holder.title.setSelected(false);
                    holder.card.setBackgroundResource(R.drawable.grid_poster_bg);
                    return;
                }
            }
            case 8: {
                CategoryListAdapter adapter = (CategoryListAdapter) owner;
                // Category list rows: item is the model and obj the holder, the reverse of case 4,
                // although both read a CategoryHolder.
                View itemView = ((CategoryHolder) obj).itemView;
                if (hasFocus) {
                    adapter.listener.process((CategoryModel) item, position, false);
                    itemView.setBackgroundResource(R.drawable.shape_category_focused);
                } else {
                    itemView.setBackgroundResource(android.R.color.transparent);
                }
                return;
            }
            case 9: {
                SelectAdapter adapter = (SelectAdapter) owner;
                TitleImageHolder holder = (TitleImageHolder) item;
                if (hasFocus) {
                    holder.poster.setScaleX(1.0f);
                    holder.poster.setScaleY(1.0f);
                    holder.title.setSelected(true);
                    holder.poster.setBackgroundResource(R.drawable.grid_poster_bg_selected);
                    ((ChannelSelectionListener) adapter.listener).process((MovieModel) obj, position, false);
                    return;
                } else {
                    holder.poster.setScaleX(0.95f);
                    holder.poster.setScaleY(0.95f);
                    holder.title.setSelected(false);
                    holder.poster.setBackgroundResource(R.drawable.grid_poster_bg);
                    return;
                }
            }
            // Any other caseId is a menu entry, with item a FocusTarget and obj a MenuItem.
            // updateFocus runs on both gain and loss, but onFocus is called only on gain, and it
            // takes the position as its first argument.
            default: {
                FocusTarget target = (FocusTarget) item;
                MenuAdapter controller = (MenuAdapter) owner;
                controller.updateFocus(hasFocus, target);
                if (hasFocus) {
                    ((ActionHandler) controller.onFocus).process(position, (MenuItem) obj, false);
                }
                return;
            }
        }
    }

    /**
     * Stores the holder as item and the Serializable model as obj, the order read by cases 4 to 7
     * and 9.
     */
    public FocusChangeDispatcher(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, Serializable extra, int position, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.item = holder;
        this.obj = extra;
        this.position = position;
    }
}
