/*
 * Builds one ExoPlayer in onCreate from the intent's url, using the app's data-source factory with
 * the stored protocol setting. It frees that player in onDestroy together with the queued progress
 * task. The seek bar is read as a percentage of the known duration in both directions: the task
 * moves it, and a user drag turns the percentage back into a position.
 */
package tordetra.tv.pages.catchup;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import app.tasks.TaskRunnable;
import base.BaseActivity;
import storage.SettingsStore;
import tools.PlayerUtils;
import tordetra.tv.R;

/**
 * Plays a past programme from the panel's archive (extras "url" and "title"), with its position,
 * length and progress updated each second by TaskRunnable 26; moving the progress bar seeks.
 */
public class CatchUpPlayerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    public ExoPlayer player;
    public PlayerView playerView;
    public TextView titleText;
    public TextView currentTimeText;
    public TextView durationText;
    public SeekBar progressBar;
    /**
     * Bound to the main looper, so the progress task runs on the UI thread, where both the views
     * and this player are used.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public TaskRunnable progressRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_player);
        playerView = findViewById(R.id.catch_up_player_view);
        titleText = findViewById(R.id.catch_up_player_title);
        currentTimeText = findViewById(R.id.catch_up_current_time);
        durationText = findViewById(R.id.catch_up_duration);
        progressBar = findViewById(R.id.catch_up_progress);
        titleText.setText(getIntent().getStringExtra("title"));
        progressBar.setOnSeekBarChangeListener(this);
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(
                PlayerUtils.createDataSourceFactory(this, new SettingsStore(this).isProtocolAllowed()))).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("url"))));
        player.prepare();
        player.play();
        progressRunnable = new TaskRunnable(26, this);
        progressHandler.post(progressRunnable);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser skips the changes the progress task makes itself, so its updates never cause
        // seeks. getDuration is C.TIME_UNSET, a negative value, until the length is known, so a
        // drag before then does nothing.
        if (fromUser && player != null && player.getDuration() > 0) {
            // Percent to milliseconds in long arithmetic: a 3,600,000 ms programme dragged to 25
            // seeks to 900,000 ms.
            player.seekTo(player.getDuration() * progress / 100);
            // Removing before posting keeps a single copy of the task queued, and the new position
            // shows at once rather than up to a second later.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.post(progressRunnable);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is dropped before the player is released, so no later run reaches a released or
        // null player.
        progressHandler.removeCallbacks(progressRunnable);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
