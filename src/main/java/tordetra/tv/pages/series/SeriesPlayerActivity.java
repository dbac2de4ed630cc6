package tordetra.tv.pages.series;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.ui.PlayerView;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.picker.ActionHandler;
import app.picker.SubtitleChoices;
import app.sheet.BottomSheetTask;
import app.tv.adapter.EpisodeAdapter;
import base.BaseActivity;
import helpers.DeviceUtil;
import network.ApiResponseListener;
import storage.SettingsStore;
import tools.PlayerUtils;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.base.view.LiveHorizontalGridView;
import tordetra.tv.models.EpisodeModel;

/**
 * The built-in episode player for TV boxes. SeriesDetailFragment starts it with the extras season_pos,
 * position (the episode's index), series_name, season_name and tmdb_id, after storing the season's episodes
 * as "episode_models". The controls hold the time and progress (BottomSheetTask 2 every second) and the
 * season's episodes (EpisodeAdapter 1 with ActionHandler 7: a picked one plays at once); the next episode
 * follows the end of one. Keys: Back hides the controls, then leaves; Left/Right and the media keys seek by
 * 10 s while the controls are hidden; any other key shows them.
 */
public class SeriesPlayerActivity extends BaseActivity implements Player.Listener, ApiResponseListener {
    public SettingsStore prefs;
    public SettingsStore settings;
    public ExoPlayer player;
    public PlayerView playerView;
    public View controlsView;
    public View defaultFocusView;
    public View loadingView;
    public TextView titleText;
    public TextView positionText;
    public TextView durationText;
    public ProgressBar progressBar;
    public ImageButton playPauseButton;
    public LiveHorizontalGridView episodesList;
    public EpisodeAdapter episodeAdapter;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideControlsRunnable = () -> setControlsVisible(false);
    public Runnable progressTask;
    public List<EpisodeModel> episodes = new ArrayList<>();
    public int seasonPos;
    public int episodeIndex;
    public int pendingIndex;
    public int subtitleIndex = -1;
    public String seriesName = "";
    public String seasonName = "";
    public String tmdbId = "";
    public String videoUrl = "";
    /** Where playback stood when the app was left, -1 while it plays. */
    public long savedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        prefs = settings = new SettingsStore(this);
        playerView = findViewById(R.id.series_player_view);
        controlsView = findViewById(R.id.series_controls);
        loadingView = findViewById(R.id.series_loading);
        titleText = findViewById(R.id.series_episode_title);
        positionText = findViewById(R.id.series_position);
        durationText = findViewById(R.id.series_duration);
        progressBar = findViewById(R.id.series_progress);
        playPauseButton = findViewById(R.id.series_play_pause);
        episodesList = findViewById(R.id.series_episodes);
        defaultFocusView = playPauseButton;
        findViewById(R.id.series_back).setOnClickListener(v -> leave());
        findViewById(R.id.series_rewind).setOnClickListener(v -> seekBy(-10000));
        findViewById(R.id.series_forward).setOnClickListener(v -> seekBy(10000));
        findViewById(R.id.series_subtitles).setOnClickListener(v -> showSubtitles());
        playPauseButton.setOnClickListener(v -> togglePlay());

        seasonPos = getIntent().getIntExtra("season_pos", 0);
        episodeIndex = getIntent().getIntExtra("position", 0);
        seriesName = String.valueOf(getIntent().getStringExtra("series_name"));
        seasonName = String.valueOf(getIntent().getStringExtra("season_name"));
        tmdbId = String.valueOf(getIntent().getStringExtra("tmdb_id"));
        List<EpisodeModel> stored = prefs.json.fromJson(prefs.prefs.getString("episode_models", "[]"),
                TypeToken.getParameterized(List.class, EpisodeModel.class).getType());
        if (stored != null) {
            episodes = stored;
        }
        progressTask = new BottomSheetTask(this instanceof SeriesMobilePlayerActivity ? 1 : 2, this);
        episodeAdapter = new EpisodeAdapter(1);
        episodeAdapter.context = this;
        episodeAdapter.items = episodes;
        episodeAdapter.listener = new ActionHandler(7, this);
        episodesList.setAdapter(episodeAdapter);
        playEpisode(episodeIndex);
        setControlsVisible(true);
    }

    /** Plays episode index of the season from its start. */
    public void playEpisode(int index) {
        episodeIndex = pendingIndex = index;
        EpisodeModel episode = episodes.get(index);
        videoUrl = prefs.isM3u() ? episode.getUrl() : DeviceUtil.buildSeriesUrl(prefs.getServerUrl(), prefs.getUsername(),
                prefs.getPassword(), episode.getId(), episode.getContainer_extension());
        titleText.setText(seriesName + " - " + seasonName + " - " + episode.getTitle());
        subtitleIndex = -1;
        episodeAdapter.selectedIndex = index;
        episodeAdapter.notifyDataSetChanged();
        episodesList.setSelectedPosition(index);
        playFrom(0L, videoUrl);
    }

    public void playFrom(long positionMs, String url) {
        releasePlayer();
        savedPosition = -1;
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(
                PlayerUtils.createDataSourceFactory(this, prefs.isProtocolAllowed()))).build();
        PlayerUtils.applySubtitleSettings(player, playerView, prefs);
        player.addListener(this);
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url), positionMs);
        player.prepare();
        player.play();
        loadingView.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.drawable.exo_icon_pause);
        handler.post(progressTask);
    }

    public void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    public void setControlsVisible(boolean visible) {
        handler.removeCallbacks(hideControlsRunnable);
        controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            defaultFocusView.requestFocus();
            scheduleHideControls();
        }
    }

    /** Hides the controls 5 s from now, unless something shows them again first. */
    public void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 5000);
    }

    public void togglePlay() {
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
            playPauseButton.setImageResource(player.getPlayWhenReady() ? R.drawable.exo_icon_pause : R.drawable.exo_icon_play);
        }
        setControlsVisible(true);
    }

    public void seekBy(long deltaMs) {
        if (player != null) {
            player.seekTo(Math.max(0, player.getCurrentPosition() + deltaMs));
        }
        // The progress task stops past 98 percent; a seek back starts it again.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        setControlsVisible(true);
    }

    /**
     * The episode's subtitle tracks in SubtitleListFragment (source kind 4); an episode without any gets those the
     * subtitles API has for this season and episode of the series (kind 5: by tmdb_id, else by name). The last row
     * turns subtitles off.
     */
    public void showSubtitles() {
        ArrayList<TrackGroup> groups = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        if (player != null) {
            PlayerUtils.textTracks(player, groups, labels);
        }
        if (!groups.isEmpty()) {
            showSubtitleList(new SubtitleChoices(4, new TrackGroupArray(groups.toArray(new TrackGroup[0])), this, labels));
            return;
        }
        EpisodeModel episode = episodes.get(episodeIndex);
        PlayerUtils.searchSubtitles(this, tmdbId, seriesName, episode.getSeason(), episode.getEpisode_num(), labels,
                found -> showSubtitleList(new SubtitleChoices(5, found, this, labels)));
    }

    /** Shows source's rows (source.labels), with the row that turns subtitles off last. */
    public void showSubtitleList(SubtitleChoices source) {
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

    /** The subtitle download link (SubtitleDownloader reply): the episode goes on from where it is, with those subtitles. */
    @Override
    public void onResponse(JSONObject reply, int requestCode) {
        String link = reply == null ? "" : reply.optString("link");
        if (link.isEmpty() || player == null) {
            Toast.makeText(this, MyApp.language.getNo_subtitle(), Toast.LENGTH_LONG).show();
            return;
        }
        PlayerUtils.addSubtitle(player, videoUrl, link);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            loadingView.setVisibility(View.GONE);
        } else if (state == Player.STATE_ENDED) {
            onEpisodeEnded();
        }
    }

    /** The next episode of the season follows; after the last one the player closes. */
    protected void onEpisodeEnded() {
        if (episodeIndex < episodes.size() - 1) {
            playEpisode(episodeIndex + 1);
        } else {
            leave();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        releasePlayer();
        Toast.makeText(this, MyApp.language.getPlay_back_error(), Toast.LENGTH_LONG).show();
        finish();
    }

    public void leave() {
        releasePlayer();
        finish();
    }

    /** Back from the app after it was left: playback goes on where it stood. */
    protected void resumePlayback() {
        playFrom(savedPosition, videoUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hidden = controlsView.getVisibility() != View.VISIBLE;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (hidden) {
                    leave();
                } else {
                    setControlsVisible(false);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ? 10000 : -10000);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (hidden) {
                    seekBy(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 10000 : -10000);
                    return true;
                }
                break;
            default:
                if (hidden) {
                    setControlsVisible(true);
                    return true;
                }
        }
        scheduleHideControls();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player == null && savedPosition >= 0) {
            resumePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            savedPosition = player.getCurrentPosition();
            releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }
}
