/*
 * Relays two events for a MovieInfoFragment. A successful activity result that carries data opens
 * a LiveTvFragment tagged "search" in the main activity with the returned search key. onBack
 * stores the current favourite movie names through the fragment's player settings. The kind given
 * at construction changes neither path.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.listener.BackListener;

import app.tv.LiveTvFragment;

import tordetra.tv.pages.MainActivity;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult>, BackListener {
    public final int kind;
    public final MovieInfoFragment owner;

    public ActivityResultHandler(MovieInfoFragment movieInfoFragment, int kind) {
        this.kind = kind;
        this.owner = movieInfoFragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent intent;
        MovieInfoFragment movieInfoFragment = this.owner;
        // Proceeds only when the result code is -1, the value of Activity.RESULT_OK, and an Intent is present;
        // every other result is ignored.
        if (result.getResultCode() == -1 && (intent = result.getData()) != null) {
            String stringExtra = intent.getStringExtra("search_key");
            MainActivity mainActivity = movieInfoFragment.mainActivity;
            // The new fragment receives its activity and its arguments before openFragment shows
            // it under the name "search". A missing search_key extra is passed on as null.
            LiveTvFragment liveTvFragment = new LiveTvFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tag", "search");
            bundle.putString("search_key", stringExtra);
            liveTvFragment.activity = mainActivity;
            liveTvFragment.setArguments(bundle);
            mainActivity.openFragment("search", liveTvFragment);
        }
    }

    @Override
    public void onBack() {
        // Both kinds save the favourite movies after the store write.
        switch (this.kind) {
            case 1:
                this.owner.playerSettings.saveFavoriteMovies(tordetra.tv.app.DataManager.getInstance().getFavoriteMovieNames());
                return;
            default:
                this.owner.playerSettings.saveFavoriteMovies(tordetra.tv.app.DataManager.getInstance().getFavoriteMovieNames());
                return;
        }
    }
}
