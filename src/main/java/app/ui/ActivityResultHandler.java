package app.ui;

import android.content.Intent;
import android.os.Bundle;

import app.listener.BackListener;

import app.tv.LiveTvFragment;

import tordetra.tv.pages.MainActivity;

/**
 * Handles an activity result and a back event for a MovieInfoFragment.
 */
public final class ActivityResultHandler implements androidx.activity.result.b_2, BackListener {
    public final int kind;
    public final MovieInfoFragment owner;

    public ActivityResultHandler(MovieInfoFragment movieInfoFragment, int kind) {
        this.kind = kind;
        this.owner = movieInfoFragment;
    }

    @Override
    public void a(Object obj) {
        Intent intent;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        MovieInfoFragment movieInfoFragment = this.owner;
        // Proceeds only when b is -1, the value of Activity.RESULT_OK, and an Intent is present;
        // every other result is ignored.
        if (result.b == -1 && (intent = result.o) != null) {
            // A missing extra yields null, which is passed on unchanged as the search key.
            String stringExtra = intent.getStringExtra("search_key");
            MainActivity mainActivity = movieInfoFragment.mainActivity;
            LiveTvFragment liveTvFragment = new LiveTvFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tag", "search");
            bundle.putString("search_key", stringExtra);
            liveTvFragment.activity = mainActivity;
            liveTvFragment.N(bundle);
            // Opens a LiveTvFragment under the tag "search", carrying the key in its arguments.
            mainActivity.openFragment("search", liveTvFragment);
        }
    }

    @Override
    public void onBack() {
        // Both kinds show the same external player dialog.
        switch (this.kind) {
            case 1:
                this.owner.playerSettings.showExternalPlayerDialog(androidx.fragment.app.l_2.c0().M());
                return;
            default:
                this.owner.playerSettings.showExternalPlayerDialog(androidx.fragment.app.l_2.c0().M());
                return;
        }
    }
}
