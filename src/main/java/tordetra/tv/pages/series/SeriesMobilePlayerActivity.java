/*
 * Extends the TV series player for touch. It hides the inline episode list behind a more-episodes
 * button and sends both the on-screen back button and the Back key to the same exit dialog. It
 * overrides the base class's resume, episode-end and error hooks to show dialogs whose answers go
 * through PlayerCallbacks. The open dialogs are kept in fields.
 */
package tordetra.tv.pages.series;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.PlaybackException;

import app.picker.MessageDialogFragment;
import app.picker.MoreEpisodesFragment;
import app.picker.PlayNextDialogFragment;
import app.series.PlayerCallbacks;
import app.series.PlayerControlsClickListener;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;

/**
 * The built-in episode player for phones: the TV player's screen driven by touch (progress by
 * BottomSheetTask 1). A tap on the picture shows the controls and a tap on them hides them
 * (PlayerControlsClickListener); Back asks whether to leave (PlayerCallbacks 1), coming back to the app asks
 * whether to resume (0), the end of an episode or a playback error offers the next one or the exit (2), and
 * the more-episodes button opens the season's strip (MoreEpisodesFragment).
 */
public class SeriesMobilePlayerActivity extends SeriesPlayerActivity {
    public MessageDialogFragment resumeDialog;
    public MessageDialogFragment exitDialog;
    public MoreEpisodesFragment episodesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inline list is hidden, and the season's episodes are reached through the
        // more-episodes button instead.
        episodesList.setVisibility(View.GONE);
        View moreEpisodes = findViewById(R.id.series_more_episodes);
        moreEpisodes.setVisibility(View.VISIBLE);
        moreEpisodes.setOnClickListener(v -> showEpisodes());
        findViewById(R.id.series_back).setOnClickListener(v -> showExitDialog());
        findViewById(R.id.series_tap_area).setOnClickListener(new PlayerControlsClickListener(this, 1));
        controlsView.setOnClickListener(new PlayerControlsClickListener(this, 0));
    }

    public void showEpisodes() {
        MoreEpisodesFragment strip = new MoreEpisodesFragment();
        strip.episodes = episodes;
        // Both are the current episode, so the strip opens with it selected and in view.
        strip.selectedIndex = episodeIndex;
        strip.initialPosition = episodeIndex;
        strip.callback = new PlayerCallbacks(this, 2);
        episodesDialog = strip;
        // Cancelling the pending hide keeps the controls from auto-hiding while the strip is open;
        // showExitDialog does the same.
        handler.removeCallbacks(hideControlsRunnable);
        strip.show(getSupportFragmentManager(), "fragment_episodes");
    }

    public void showExitDialog() {
        exitDialog = MessageDialogFragment.newInstance(MyApp.language.getExit(), MyApp.language.getExit_description(),
                MyApp.language.getStr_yes(), MyApp.language.getNo());
        exitDialog.listener = new PlayerCallbacks(this, 1);
        handler.removeCallbacks(hideControlsRunnable);
        exitDialog.show(getSupportFragmentManager(), "fragment_exit");
    }

    @Override
    protected void resumePlayback() {
        // resumePlayback can fire again while the dialog is still up; the tag check keeps a second
        // one from stacking.
        if (getSupportFragmentManager().findFragmentByTag("fragment_resume") != null) {
            return;
        }
        // The message is the title of the episode that was playing.
        resumeDialog = MessageDialogFragment.newInstance(MyApp.language.getResume_to_watch(), episodes.get(episodeIndex).getTitle(),
                MyApp.language.getStr_yes(), MyApp.language.getNo());
        resumeDialog.listener = new PlayerCallbacks(this, 0);
        resumeDialog.show(getSupportFragmentManager(), "fragment_resume");
    }

    @Override
    protected void onEpisodeEnded() {
        // last is true for the final episode, e.g. index 9 of 10; then the next title is blank and
        // Play next is hidden.
        boolean last = episodeIndex >= episodes.size() - 1;
        showNextDialog(seriesName, last ? "" : episodes.get(episodeIndex + 1).getTitle(), last);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The player is released first, and Play next is hidden, so the dialog offers only the
        // exit.
        releasePlayer();
        showNextDialog(MyApp.language.getPlay_back_error(), MyApp.language.getPlay_back_error_description(), true);
    }

    private void showNextDialog(String title, String message, boolean hidePlayNext) {
        PlayNextDialogFragment dialog = PlayNextDialogFragment.newInstance(title, message, hidePlayNext);
        dialog.callback = new PlayerCallbacks(this, 2);
        dialog.show(getSupportFragmentManager(), "fragment_next");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back keeps the activity from finishing directly; it goes through the exit
        // dialog, like the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
