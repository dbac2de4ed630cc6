package app.tasks;

import app.picker.PinResultListener;
import app.tv.adapter.RealmPosterAdapter;
import app.ui.MoviesFragment;
import tv.player.ui.BasePlayerFragment;

/**
 * A request code with its owner (activity): the launch state that ActivationFragment reports back to
 * SplashActivity, and what a PIN dialog for a category does. Kinds and callers: 9 BasePlayerFragment
 * (a locked live category: the right PIN opens category requestCode), 11 ActionHandler for MoviesFragment
 * (a locked movie category, likewise); SplashActivity's host has no PIN role.
 */
public final class SplashHost implements PinResultListener {
    public final int requestCode;
    public final int kind;
    public final Object activity;

    public SplashHost(int requestCode, int kind, Object activity) {
        this.requestCode = requestCode;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPinConfirmed() {
        switch (kind) {
            case 9: // BasePlayerFragment.showParentalLock
                ((BasePlayerFragment) activity).openCategory(requestCode);
                return;
            case 11: { // ActionHandler kind 4 (MoviesFragment categories)
                MoviesFragment movies = (MoviesFragment) activity;
                movies.selectedCategory = requestCode;
                movies.loadMovies();
                RealmPosterAdapter adapter = movies.movieAdapter;
                int previous = adapter.selectedIndex;
                adapter.selectedIndex = -1;
                if (previous >= 0) adapter.notifyItemChanged(previous);
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind + " has no PIN dialog");
        }
    }

    /** A refused or closed PIN dialog leaves the page as it was. */
    @Override
    public void onPinCancelled() {
    }

    @Override
    public void onPinDismissed() {
    }
}
