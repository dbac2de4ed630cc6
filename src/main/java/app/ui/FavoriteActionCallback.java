/*
 * Saves the mobile player's movie lists from the shared DataManager into its preferences when a
 * list action ends: types 0 and 1 store the favourite names and show a removed or added toast, and
 * every other type stores the resume list.
 */
package app.ui;

import android.widget.Toast;

import util.ActionCallback;

import tordetra.tv.app.MyApp;
import tordetra.tv.pages.movie.MovieMobilePlayerActivity;

/**
 * Stores the movie lists of the mobile player again after they changed;
 * the first two actions also report a favourite change.
 */
public final class FavoriteActionCallback implements ActionCallback {

    public final int actionType;
    public final MovieMobilePlayerActivity activity;

    public FavoriteActionCallback(MovieMobilePlayerActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }


    @Override
    public final void onAction() {
        switch (actionType) {
            case 0 -> {
                // The list is read from DataManager when the callback runs, so the stored
                // favourites match what DataManager holds at that point.
                var playlist = tordetra.tv.app.DataManager.getInstance().getFavoriteMovieNames();
                activity.prefs.saveFavoriteMovies(playlist);
                Toast.makeText(activity, MyApp.language.getMovie_is_removed_from_fav(), Toast.LENGTH_SHORT).show();
            }
            case 1 -> {
                var playlist = tordetra.tv.app.DataManager.getInstance().getFavoriteMovieNames();
                activity.prefs.saveFavoriteMovies(playlist);
                Toast.makeText(activity, MyApp.language.getMovie_is_added_to_fav(), Toast.LENGTH_SHORT).show();
            }
            case 2 -> activity.prefs.saveMovieResumes(tordetra.tv.app.DataManager.getInstance().getMovieResumes());
            default -> activity.prefs.saveMovieResumes(tordetra.tv.app.DataManager.getInstance().getMovieResumes());
        }
    }
}
