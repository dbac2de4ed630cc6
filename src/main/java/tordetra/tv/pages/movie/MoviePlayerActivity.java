/*
 * Resolves the movie in onCreate, builds its URL once and starts playback. Each startPlayback
 * creates a new ExoPlayer, and releasePlayer saves the resume point before releasing it, so onStop
 * and onRestart together tear the player down and rebuild it at the remembered position. The
 * controls hide through hideControlsRunnable, which is rescheduled on every key or action and
 * cancelled while dialogs are open. createProgressTask, createPlayerListener, createResumeCallback
 * and createExitCallback are hooks the phone player overrides to swap the progress task, the
 * playback listener and the dialog callbacks.
 */
package tordetra.tv.pages.movie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;

import org.json.JSONObject;

import app.picker.DialogCallback;
import app.picker.MessageDialogFragment;
import app.picker.ResolutionFragment;
import app.picker.SubtitleChoices;
import app.tasks.TaskRunnable;
import app.ui.AspectRatioCallback;
import app.ui.PlayerCallback;
import app.ui.PlayerListener;
import app.ui.PlayerOverlayHider;
import helpers.DeviceUtil;
import io.realm.Realm;
import network.ApiResponseListener;
import storage.SettingsStore;
import tools.PlayerUtils;
import tordetra.tv.R;
import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.ResumeModel;
import utils.AppUtils;

/**
 * The built-in movie player for TV boxes. Started with the extras name, stream_id, description,
 * category_name and tmdb_id; it builds the stream URL itself. Where the movie was left before (its
 * ResumeModel) is offered on start, and where it is left now is kept. Keys: Back asks whether to leave,
 * Left/Right and the media keys seek by 10 s while the controls are hidden, any key shows them.
 */
public class MoviePlayerActivity extends AppCompatActivity implements ApiResponseListener {
    /**
     * Static, so it holds the external-player choice read by the most recently created player and
     * is shared by every instance.
     */
    public static int playerMode;

    public SettingsStore prefs;
    /**
     * The same SettingsStore instance as prefs; both are set together in onCreate.
     */
    public SettingsStore settings;
    public MovieModel movie;
    public String movieName = "";
    public String categoryName = "";
    public String tmdbId = "";
    public String movieUrl = "";
    public ExoPlayer player;
    public PlayerView playerView;
    public AspectRatioFrameLayout contentFrame;
    public View controlsLayout;
    public View controlsFocusView;
    public View loadingIndicator;
    public TextView loadingLabel;
    public TextView aspectRatioText;
    public TextView titleText;
    public TextView currentTimeText;
    public TextView durationText;
    public TextView clockText;
    public ProgressBar progressBar;
    public ImageButton playPauseButton;
    public ImageButton favoriteButton;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public Runnable hideControlsRunnable;
    public Runnable hideAspectRunnable;
    public Runnable progressRunnable;
    /**
     * Index into AppUtils.aspectRatioLabels() that the aspect picker gets as its starting
     * selection.
     */
    public int aspectRatioIndex = 1;
    public int aspectLabelCountdown;
    /**
     * scheduleHideControls sets this to 5 each time, before posting the hider one second later.
     */
    public int controlsCountdown;
    public int retryCount;
    /**
     * The current row handed to the subtitle list; it starts at -1.
     */
    public int subtitleIndex = -1;
    /**
     * -1 means the activity was never stopped with a player; onRestart rebuilds playback only when
     * this is 0 or more.
     */
    public long stoppedAt = -1;
    public DialogFragment dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        prefs = settings = new SettingsStore(this);
        playerView = findViewById(R.id.movie_player_view);
        contentFrame = findViewById(R.id.content_frame);
        controlsLayout = findViewById(R.id.controls_layout);
        loadingIndicator = findViewById(R.id.loading_indicator);
        loadingLabel = findViewById(R.id.loading_label);
        aspectRatioText = findViewById(R.id.aspect_ratio_text);
        titleText = findViewById(R.id.movie_title);
        currentTimeText = findViewById(R.id.current_time);
        durationText = findViewById(R.id.duration_time);
        clockText = findViewById(R.id.clock_text);
        progressBar = findViewById(R.id.movie_progress);
        playPauseButton = findViewById(R.id.play_pause_button);
        favoriteButton = findViewById(R.id.favorite_toggle);
        // showControls moves focus here, so D-pad input lands on the play/pause button whenever
        // the controls appear.
        controlsFocusView = playPauseButton;
        findViewById(R.id.back_button).setOnClickListener(v -> showExitDialog());
        findViewById(R.id.rewind_button).setOnClickListener(v -> seekBy(-10000));
        findViewById(R.id.forward_button).setOnClickListener(v -> seekBy(10000));
        findViewById(R.id.aspect_button).setOnClickListener(v -> showAspectPicker());
        findViewById(R.id.subtitle_button).setOnClickListener(v -> showSubtitles());
        playPauseButton.setOnClickListener(v -> togglePlay());

        movieName = getIntent().getStringExtra("name");
        String streamId = getIntent().getStringExtra("stream_id");
        // String.valueOf turns a missing extra into the text "null" rather than null, so later
        // string calls on these fields don't throw.
        categoryName = String.valueOf(getIntent().getStringExtra("category_name"));
        tmdbId = String.valueOf(getIntent().getStringExtra("tmdb_id"));
        DataManager store = DataManager.getInstance();
        // M3U playlists, or an intent without stream_id, look the movie up by name; an Xtream
        // panel with a stream_id uses that id.
        movie = prefs.isM3u() || streamId == null || streamId.isEmpty() ? store.findMovieByName(movieName) : store.findMovie(streamId);
        movieUrl = prefs.isM3u() ? movie.getUrl()
                : DeviceUtil.buildStreamUrl(prefs.getServerUrl(), prefs.getUsername(), prefs.getPassword(), movie.getStream_id(), movie.getExtension());
        titleText.setText(movieName);
        playerMode = prefs.getExternalPlayer();
        hideControlsRunnable = new PlayerOverlayHider(this, 0);
        hideAspectRunnable = new PlayerOverlayHider(this, 1);
        progressRunnable = createProgressTask();
        // The player must exist before the resume question, because that question's first
        // togglePlay pauses it.
        startPlayback(0L, movieUrl);
        showControls();
        long resume = storedPosition();
        if (resume > 0) {
            showResumeDialog(resume);
        }
    }

    /** Where this movie was left last time (its stored ResumeModel), 0 when nowhere. */
    public long storedPosition() {
        // Entries are matched by movie name and the first match wins; with no match this returns
        // 0, so no question is asked.
        for (ResumeModel resume : prefs.getMovieResumes()) {
            if (resume.getName().equals(movieName)) {
                return resume.getLast_position();
            }
        }
        return 0;
    }

    /** Pauses at the start and asks whether to go on from position (yes) or to watch from the start (no). */
    public void showResumeDialog(long position) {
        // Playback was just started with playWhenReady true, so this toggle pauses it. Either
        // answer toggles again to resume: after a seek to position for yes, or from where it
        // stands, near the start, for no.
        togglePlay();
        MessageDialogFragment resume = MessageDialogFragment.newInstance(MyApp.language.getResume_to_watch(),
                movieName + "  " + AppUtils.formatTime(position, false, false), MyApp.language.getStr_yes(), MyApp.language.getNo());
        resume.listener = new DialogCallback() {
            @Override
            public void onPlayNext() {
                resume.dismiss();
                if (player != null) {
                    player.seekTo(position);
                }
                togglePlay();
            }

            @Override
            public void onExit() {
                togglePlay();
            }
        };
        resume.show(getSupportFragmentManager(), "fragment_resume");
    }

    /** Keeps where the movie is left (through the data manager, then as ResumeModel); one seen past 98 % is no longer kept. */
    public void saveResume(long position, long duration) {
        // Stored only when both values are positive, since getDuration is negative (C.TIME_UNSET)
        // while the length is unknown. At a percentage of 98 the position is kept and the entry
        // stays recent; at 99 it is stored as not recent with position 0.
        int pro = AppUtils.progressPercent(position, duration);
        if (position > 0 && duration > 0) {
            DataManager.getInstance().setMovieResume(movieName, tmdbId, pro <= 98, pro <= 98 ? position : 0, pro, createResumeCallback());
        }
    }

    /**
     * Called on each save; the phone player returns its own callback here.
     */
    protected Realm.Transaction.OnSuccess createResumeCallback() {
        return new AspectRatioCallback(this, 0);
    }

    /** The runnable that refreshes the time, the progress bar and the clock every second. */
    protected Runnable createProgressTask() {
        return new TaskRunnable(29, this);
    }

    protected Player.Listener createPlayerListener() {
        return new PlayerListener(this);
    }

    protected DialogCallback createExitCallback() {
        return new PlayerCallback(this, 0);
    }

    /**
     * Each call builds a fresh ExoPlayer and overwrites player, so any previous one must already
     * be released: onCreate calls this once, and onRestart calls it only when player is null.
     * Subtitle styling is applied before the view is attached, and the media item starts at
     * positionMs.
     */
    public void startPlayback(long positionMs, String url) {
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(
                PlayerUtils.createDataSourceFactory(this, prefs.isProtocolAllowed()))).build();
        PlayerUtils.applySubtitleSettings(player, playerView, prefs);
        playerView.setPlayer(player);
        player.addListener(createPlayerListener());
        player.setMediaItem(MediaItem.fromUri(url), positionMs);
        player.prepare();
        player.play();
        // Once the phone player has set loadingIndicator to null, later starts skip both loading
        // views.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingLabel.setVisibility(View.VISIBLE);
        }
        playPauseButton.setImageResource(R.drawable.exo_icon_pause);
        // Removing before posting keeps one progress loop running however often playback is
        // started.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    public void releasePlayer() {
        // The resume point is read before release, since player is null afterwards. A second call,
        // such as onStop followed by onDestroy, finds player null and only clears the task.
        progressHandler.removeCallbacks(progressRunnable);
        if (player != null) {
            saveResume(player.getCurrentPosition(), player.getDuration());
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    public void scheduleHideControls() {
        // Starts a fresh countdown of 5 with the hider first run one second later; removing the
        // pending one first keeps a single hider queued.
        controlsCountdown = 5;
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 1000);
    }

    public void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        controlsFocusView.requestFocus();
        scheduleHideControls();
    }

    public void togglePlay() {
        if (player != null) {
            // Flips playWhenReady and sets the icon from the new state; without a player only the
            // controls are shown.
            player.setPlayWhenReady(!player.getPlayWhenReady());
            playPauseButton.setImageResource(player.getPlayWhenReady() ? R.drawable.exo_icon_pause : R.drawable.exo_icon_play);
        }
        showControls();
    }

    public void seekBy(long deltaMs) {
        if (player != null) {
            // Clamped at 0: at 4,000 ms a 10 s rewind seeks to 0 instead of -6,000.
            player.seekTo(Math.max(0, player.getCurrentPosition() + deltaMs));
        }
        // The progress task stops past 98 percent; a seek back starts it again.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
        showControls();
    }

    public void showExitDialog() {
        MessageDialogFragment exit = MessageDialogFragment.newInstance(MyApp.language.getExit(), MyApp.language.getExit_description(),
                MyApp.language.getStr_yes(), MyApp.language.getNo());
        exit.listener = createExitCallback();
        dialog = exit;
        // The hider is cancelled so the controls stay up while the dialog is open.
        handler.removeCallbacks(hideControlsRunnable);
        exit.show(getSupportFragmentManager(), "fragment_exit");
    }

    public void showAspectPicker() {
        ResolutionFragment picker = new ResolutionFragment();
        picker.items = new ArrayList<>(AppUtils.aspectRatioLabels());
        picker.selectedIndex = aspectRatioIndex;
        picker.callback = new AspectRatioCallback(this, 0);
        picker.show(getSupportFragmentManager(), "fragment_aspect");
    }

    /**
     * The movie's own subtitle tracks in SubtitleListFragment (source kind 2); a movie without any gets those
     * the subtitles API has for it (kind 3: by tmdb_id, else by name). The last row turns subtitles off.
     */
    public void showSubtitles() {
        ArrayList<TrackGroup> groups = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        if (player != null) {
            PlayerUtils.textTracks(player, groups, labels);
        }
        // Tracks inside the stream take precedence, and the online search is made only when the
        // stream has none.
        if (!groups.isEmpty()) {
            showSubtitleList(new SubtitleChoices(2, new TrackGroupArray(groups.toArray(new TrackGroup[0])), this, labels));
            return;
        }
        // The search fills labels, and its callback shows the rows found as source kind 3.
        PlayerUtils.searchSubtitles(this, tmdbId, movieName, null, null, labels, found -> showSubtitleList(new SubtitleChoices(3, found, this, labels)));
    }

    /** Shows source's rows (source.labels), with the row that turns subtitles off last. */
    public void showSubtitleList(SubtitleChoices source) {
        // Cancels auto-hide while the list is up, and passes subtitleIndex as the current row.
        handler.removeCallbacks(hideControlsRunnable);
        PlayerUtils.showSubtitleList(this, source, subtitleIndex);
    }

    /** Shows text track group/track of groups, or turns subtitles off when group is negative. */
    public void applySubtitleTrack(TrackGroupArray groups, int group, int track) {
        if (player == null) {
            return;
        }
        PlayerUtils.selectTextTrack(player, groups, group, track);
    }

    /** The subtitle download link (SubtitleDownloader reply): the movie goes on from where it is, with those subtitles. */
    @Override
    public void onResponse(JSONObject reply, int requestCode) {
        // A null reply counts as no link; either case, or a released player, ends in the
        // no-subtitle toast.
        String link = reply == null ? "" : reply.optString("link");
        if (link.isEmpty() || player == null) {
            Toast.makeText(this, MyApp.language.getNo_subtitle(), Toast.LENGTH_LONG).show();
            return;
        }
        PlayerUtils.addSubtitle(player, movieUrl, link);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Read before the switch, because showControls inside it makes the controls visible.
        boolean hidden = controlsLayout.getVisibility() != View.VISIBLE;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed, so leaving goes only through the exit dialog's
                // callback.
                showExitDialog();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(10000);
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(-10000);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // While the controls are visible, the arrows only restart the hide countdown and
                // go on to super.
                if (hidden) {
                    seekBy(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 10000 : -10000);
                    return true;
                }
                break;
            default:
                // The first key pressed while the controls are hidden only reveals them and is
                // consumed; once they are visible, keys restart the countdown and go to super.
                if (hidden) {
                    showControls();
                    return true;
                }
        }
        scheduleHideControls();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // The position is taken before releasePlayer nulls player, so onRestart can rebuild at
            // the same point.
            stoppedAt = player.getCurrentPosition();
            releasePlayer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs only after an onStop that had a player, and the null check stops a second
        // player being built over a live one.
        if (stoppedAt >= 0 && player == null) {
            startPlayback(stoppedAt, movieUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // All pending runs on both handlers are dropped before release, so neither the hider nor
        // the progress task reaches a null player afterwards.
        handler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }
}
