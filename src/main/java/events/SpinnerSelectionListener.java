/*
 * Reacts to the sort order spinner, choosing the page by kind: 1 casts owner to MoviesFragment,
 * and any other kind casts it to SeriesTvFragment.
 */
package events;

import android.view.View;
import android.widget.AdapterView;

import app.series.SeriesTvFragment;
import app.ui.MoviesFragment;
import tordetra.tv.app.DataManager;
import tordetra.tv.models.CategoryModel;

/**
 * Sort order spinner of the movies (kind 1) and series (kind 2) pages: a new choice is kept under
 * "vod_order" / "series_order" and the page's grid is loaded again in that order.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public SpinnerSelectionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 1) {
            MoviesFragment movies = (MoviesFragment) owner;
            // Spinners also report the current choice when they are set up, so an unchanged
            // position returns early and leaves both the stored order and the grid untouched.
            if (movies.sortOrder == position) {
                return;
            }
            movies.sortOrder = position;
            movies.prefs.prefs.edit().putInt("vod_order", position).apply();
            movies.loadMovies();
        } else {
            SeriesTvFragment series = (SeriesTvFragment) owner;
            if (series.seriesOrder == position) {
                return;
            }
            series.seriesOrder = position;
            series.prefs.prefs.edit().putInt("series_order", position).apply();
            // Series are queried again for the category at categoryPos, with the M3U flag and the
            // new order, and the result goes to the adapter; movies instead reload through
            // loadMovies, which reads sortOrder.
            series.seriesList = DataManager.getInstance().getSeries((CategoryModel) series.categories.get(series.categoryPos), series.prefs.isM3u(), position);
            series.categoryAdapter.setData(series.seriesList);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
