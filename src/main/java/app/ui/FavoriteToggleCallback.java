package app.ui;

import util.ActionCallback;

/**
 * Updates the movie list entry at the given index, stores the favourite
 * list and reloads the movies.
 */
public final class FavoriteToggleCallback implements ActionCallback {

    public final int actionType;
    public final tordetra.tv.app.AppCallback holder;
    public final int index;

    public FavoriteToggleCallback(tordetra.tv.app.AppCallback holder, int index, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
        this.index = index;
    }


    @Override
    public final void onAction() {
        // Both types run the same steps. holder.owner must be a MoviesFragment, or the cast throws
        // ClassCastException.
        switch (actionType) {
            case 0 -> {
                var ref = (MoviesFragment) holder.owner;
                ref.movieAdapter.notifyItemChanged(index);
                var playlist = tordetra.tv.app.DataManager.getInstance().getFavoriteMovieNames();
                ref.prefs.saveFavoriteMovies(playlist);
                ref.loadMovies();
            }
            default -> {
                var ref = (MoviesFragment) holder.owner;
                ref.movieAdapter.notifyItemChanged(index);
                var playlist = tordetra.tv.app.DataManager.getInstance().getFavoriteMovieNames();
                ref.prefs.saveFavoriteMovies(playlist);
                ref.loadMovies();
            }
        }
    }
}
