package tordetra.tv.pages.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.Player;

import app.picker.DialogCallback;
import app.tasks.TaskRunnable;
import app.ui.FavoriteActionCallback;
import app.ui.MobilePlayerCallback;
import app.ui.MobilePlayerPlaybackListener;
import common.ChannelFilter;
import io.realm.Realm;
import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;

/**
 * The built-in movie player for phones: the TV player's screen driven by touch. A tap shows or
 * hides the controls, which also hold Back and the favourite toggle; there is no clock.
 */
public class MovieMobilePlayerActivity extends MoviePlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing hides the loading views on a phone (its playback listener has none), so they stay off.
        loadingIndicator.setVisibility(View.GONE);
        loadingLabel.setVisibility(View.GONE);
        loadingIndicator = null;
        clockText.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.VISIBLE);
        favoriteButton.setOnClickListener(v -> toggleFavorite());
        playerView.setOnClickListener(v -> {
            if (controlsLayout.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(hideControlsRunnable);
                controlsLayout.setVisibility(View.GONE);
            } else {
                showControls();
            }
        });
    }

    @Override
    protected Runnable createProgressTask() {
        return new TaskRunnable(28, this);
    }

    @Override
    protected Player.Listener createPlayerListener() {
        return new MobilePlayerPlaybackListener(this);
    }

    @Override
    protected Realm.Transaction.OnSuccess createResumeCallback() {
        return new FavoriteActionCallback(this, 2);
    }

    @Override
    protected DialogCallback createExitCallback() {
        return new MobilePlayerCallback(this, 0);
    }

    /** Adds the movie to the favourites or removes it; adult categories can't be added. */
    public void toggleFavorite() {
        if (ChannelFilter.isAdult(categoryName)) {
            Toast.makeText(this, MyApp.language.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean favorite = !movie.isIs_favorite();
        DataManager.getInstance().setMovieFavorite(movieName, favorite, new FavoriteActionCallback(this, favorite ? 1 : 0));
        scheduleHideControls();
    }
}
