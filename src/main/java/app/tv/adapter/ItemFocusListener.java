/*
 * Reacts to focus changes on list rows for several adapters, choosing its behaviour from the
 * integer type fixed at construction. Each branch casts the stored adapter and holder to the pair
 * that type expects, restyles the row by scale or background, and on focus gain reports the
 * position to a listener, a callback or an owning fragment. The casts are unchecked, so a type
 * that doesn't match the adapter and holder it was built with throws ClassCastException on the
 * first focus change.
 */
package app.tv.adapter;

import android.view.View;

import java.util.List;

import tordetra.tv.models.Season;
import tordetra.tv.models.SeriesModel;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.MoviesFragment;
import app.series.SeasonSelectListener;
import app.series.SeriesTvFragment;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    // selects which adapter/holder pair this listener handles
    public final int type;
    /**
     * Captured at bind time; TvListAdapter installs a fresh listener on every bind, so position
     * always matches the row's current binding instead of being updated here.
     */
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public ItemFocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Accepts only a SeriesPosterAdapter, which types 1 and 2 cast to; the argument order differs
     * from the first constructor but the same fields are set.
     */
    public ItemFocusListener(SeriesPosterAdapter adapter, int position, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch(this.type) {
            // Catch-up rows hand the whole job to TvListAdapter.updateCatchupItem, the same method
            // the adapter runs while binding, so focus styling and bind styling stay identical.
            case 0:
                ((TvListAdapter)this.adapter).updateCatchupItem((ItemViewHolder)this.holder, this.position, hasFocus);
                break;
            case 1:
                CardViewHolder cardHolder = (CardViewHolder)this.holder;
                SeriesPosterAdapter cardAdapter = (SeriesPosterAdapter)this.adapter;
                // Focus gain reports the position with a null item and FALSE, then restores full
                // size; focus loss shrinks the card to 90%, so a 200 px wide card draws 180 px
                // wide.
                if (hasFocus) {
                    cardAdapter.changeListener.process((Object)null, this.position, Boolean.FALSE);
                    cardHolder.cardView.setScaleX(1.0F);
                    cardHolder.cardView.setScaleY(1.0F);
                } else {
                    cardAdapter.getClass();
                    cardHolder.cardView.setScaleX(0.9F);
                    cardHolder.cardView.setScaleY(0.9F);
                }
                break;
            case 2:
                BannerViewHolder bannerHolder = (BannerViewHolder)this.holder;
                SeriesPosterAdapter bannerAdapter = (SeriesPosterAdapter)this.adapter;
                // Same pattern as the card branch, but only the label is scaled, not the whole
                // row.
                if (hasFocus) {
                    bannerAdapter.changeListener.process((Object)null, this.position, false);
                    bannerHolder.label.setScaleX(1.0F);
                    bannerHolder.label.setScaleY(1.0F);
                } else {
                    bannerAdapter.getClass();
                    bannerHolder.label.setScaleX(0.9F);
                    bannerHolder.label.setScaleY(0.9F);
                }
                break;
            // Season rows come from TvListAdapter view type 4, so items must be a List of Season
            // holding an entry at this position.
            case 3:
                ItemViewHolder seasonHolder = (ItemViewHolder)this.holder;
                TvListAdapter seasonAdapter = (TvListAdapter)this.adapter;
                seasonAdapter.getClass();
                View seasonView = seasonHolder.itemView;
                if (hasFocus) {
                    seasonView.setBackgroundResource(2131100560);
                } else {
                    seasonView.setBackgroundResource(2131100555);
                }

                int seasonPosition = this.position;
                Season season = (Season)((List)seasonAdapter.items).get(seasonPosition);
                // The background swaps on every change, but only focus gain passes the Season and
                // its position to the SeasonSelectListener.
                if (hasFocus) {
                    ((SeasonSelectListener)seasonAdapter.callback).process(season, seasonPosition, false);
                    return;
                }
                break;
            case 4:
                RealmPosterAdapter seriesAdapter = (RealmPosterAdapter)this.adapter;
                seriesAdapter.getClass();
                ContentHolder seriesHolder = (ContentHolder)this.holder;
                View seriesView = seriesHolder.itemView;
                // Focus gain records the position in the owning fragment's colPos and
                // lastFocused[1], marks pane 1 as focused and clears the activity's menu-focus
                // flag before restyling poster and title.
                if (hasFocus) {
                    seriesView.setScaleX(1.0F);
                    seriesView.setScaleY(1.0F);
                    // The adapter's tag must be a tordetra.tv.app.AppCallback whose `owner` field is a
                    // SeriesTvFragment, or this cast throws.
                    SeriesTvFragment seriesFragment = (SeriesTvFragment)((tordetra.tv.app.AppCallback)seriesAdapter.tag).owner;
                    int seriesPosition = this.position;
                    seriesFragment.colPos = seriesPosition;
                    seriesFragment.lastFocused[1] = seriesPosition;
                    seriesFragment.focusedPane = 1;
                    seriesFragment.mainActivity.menuFocused = false;
                    SeriesModel seriesModel = (SeriesModel)seriesFragment.seriesList.get(seriesPosition);
                    seriesHolder.poster.setBackgroundResource(2131231302);
                    seriesHolder.title.setBackgroundResource(2131231031);
                    // Selecting the title view lets it scroll marquee text if its layout enables
                    // that; it is deselected again on focus loss.
                    seriesHolder.title.setSelected(true);
                    // Returning here skips the unfocused styling below.
                    return;
                }

                // Unfocused rows drop to 95% scale and take the unfocused poster and title
                // backgrounds.
                seriesView.setScaleX(0.95F);
                seriesView.setScaleY(0.95F);
                seriesHolder.poster.setBackgroundResource(2131231299);
                seriesHolder.title.setSelected(false);
                seriesHolder.title.setBackgroundResource(2131230883);
                break;
            // Every other type value, negative ones included, is treated as a movies grid: the
            // same styling as type 4, with the position stored in MoviesFragment's movieScrollPos
            // and focusPositions[1] and focusedRow set to 1.
            default:
                RealmPosterAdapter moviesAdapter = (RealmPosterAdapter)this.adapter;
                moviesAdapter.getClass();
                ContentHolder moviesHolder = (ContentHolder)this.holder;
                View moviesView = moviesHolder.itemView;
                if (hasFocus) {
                    moviesView.setScaleX(1.0F);
                    moviesView.setScaleY(1.0F);
                    // The adapter's tag must be an AppCallback whose owner is a MoviesFragment, or
                    // this cast throws.
                    MoviesFragment moviesFragment = (MoviesFragment)((tordetra.tv.app.AppCallback)moviesAdapter.tag).owner;
                    int moviePosition = this.position;
                    moviesFragment.movieScrollPos = moviePosition;
                    moviesFragment.focusPositions[1] = moviePosition;
                    moviesFragment.focusedRow = 1;
                    moviesFragment.activity.menuFocused = false;
                    moviesHolder.poster.setBackgroundResource(2131231302);
                    moviesHolder.title.setBackgroundResource(2131231031);
                    moviesHolder.title.setSelected(true);
                } else {
                    moviesView.setScaleX(0.95F);
                    moviesView.setScaleY(0.95F);
                    moviesHolder.poster.setBackgroundResource(2131231299);
                    moviesHolder.title.setSelected(false);
                    moviesHolder.title.setBackgroundResource(2131230883);
                }
        }

    }
}
