/*
 * Shows one series with its seasons and episodes and starts playback. onCreateView finds the
 * SeriesModel in Realm, by series_id for non-M3U sources with an id and by name otherwise, then
 * wires the buttons and the season and episode lists, and for non-M3U sources asks the server for
 * series info. seasonPos and episodePos hold the current choice; selectSeason and playEpisode
 * update them, and the season, episode, focus, loader and response helper objects each receive
 * this fragment. playEpisode saves the resume point and then opens VLC, another external player or
 * the built-in player, according to the settings.
 */
package app.series;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.tv.adapter.EpisodeAdapter;
import app.tv.adapter.TvListAdapter;

import api.ApiClient;

import base.BaseFragment;

import app.binding.DetailWideBindingBase;

import app.ui.DetailLoader;
import app.ui.DialogCancelListener;
import callbacks.InstallPlayerListener;

import helpers.DeviceUtil;
import storage.SettingsStore;

import dialog.DialogBuilder;
import dialog.DialogParams;
import androidx.databinding.DataBindingUtil;

import io.realm.RealmQuery;
import io.realm.Realm;


import utils.AppUtils;
import tools.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.EpisodeModel;
import tordetra.tv.models.InfoSerie;
import tordetra.tv.models.Season;
import tordetra.tv.models.SeriesModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.series.SeriesMobilePlayerActivity;
import tordetra.tv.pages.series.SeriesPlayerActivity;

public final class SeriesDetailFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Mirrors the stored favourite flag of series; it is read in onCreateView and flipped by the
     * play_button click.
     */
    public boolean isFavorite = false;
    /**
     * Index into the current season's episode list; selectSeason resets or restores it, and
     * playEpisode sets it.
     */
    public int episodePos     = 0;
    /**
     * Index into seriesInfo's season list, used by playEpisode and by the watch button.
     */
    public int seasonPos      = 0;


    public String  seriesId      = "";
    public SettingsStore prefs;
    public SeriesModel   series;
    public DetailWideBindingBase binding;

    public TvListAdapter  seasonAdapter;
    public EpisodeAdapter    episodeAdapter;
    public String         categoryName   = "";
    public InfoSerie      seriesInfo;
    public ArrayList      seasonList     = new ArrayList();

    public Handler        handler;
    public MainActivity   mainActivity;
    /**
     * focusRunnable is posted once when the view is built; onDestroy removes both runnables.
     */
    public SlideshowRunnable focusRunnable, updateRunnable;


    /**
     * Only the bundle values survive a system recreation of the fragment; mainActivity is a plain
     * field set here.
     */
    public static SeriesDetailFragment newInstance(String seriesName, String seriesId, String categoryName, MainActivity mainActivity) {
        SeriesDetailFragment seriesFragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", "series_details");
        bundle.putString("name", seriesName);
        bundle.putString("series_id", seriesId);
        bundle.putString("category_name", categoryName);
        seriesFragment.mainActivity = mainActivity;
        seriesFragment.setArguments(bundle);
        return seriesFragment;
    }

    /**
     * Returns the season in list whose number, as a string, equals seasonNumber. Otherwise it
     * returns a new Season that is not added to list. seasonNumber must parse as an int or
     * parseInt throws. For example, "3" with no match gives "Season 3".
     */
    public static Season findOrCreateSeason(SeriesDetailFragment fragment, ArrayList list, String seasonNumber) {

        for (Object item : list) {
            Season s = (Season) item;
            // Matches on the text form, so "03" finds no season 3, while parseInt below still
            // makes season number 3.
            if (seasonNumber.equals(String.valueOf(s.getSeason_number())))
                return s;
        }
        return new Season("Season " + seasonNumber, Integer.parseInt(seasonNumber), "");
    }

    /**
     * Handles only key-down events. UP walks from episodes to seasons to the watch button, and is
     * swallowed on any of the three buttons so focus stays there; BACK pops this fragment. Other
     * keys return false so default handling applies.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (binding.episodesList.hasFocus()) {
                        binding.gridList.requestFocus();
                        return true;
                    } else if (binding.gridList.hasFocus()) {
                        binding.watchButton.requestFocus();
                        return true;
                    } else if (binding.playButton.hasFocus() || binding.favoriteButton.hasFocus() || binding.watchButton.hasFocus())
                        return true;


                    break;
                case KeyEvent.KEYCODE_BACK:
                    getParentFragmentManager().popBackStack();
                    return true;


            }
        }


        return false;
    }

    @Override
    public boolean requestContentFocus() {
        // The watch button gets focus first when the screen is entered.
        return binding.watchButton.requestFocus();


    }

    /**
     * Plays the episode at episodeIndex in the season at seasonPos. The resume point is stored
     * before any player launches, so it is saved even when the chosen player turns out to be
     * missing.
     */
    public void playEpisode(int episodeIndex, EpisodeModel episode) {

        episodePos = episodeIndex;

        tordetra.tv.app.DataManager.getInstance().
                setSeriesResume(series.getName(), true, seasonPos, episodeIndex, new RecentSeriesLoader(this, 2));


        int playerType = prefs.getExternalPlayer();

        // M3U entries carry their own URL; otherwise the URL is built from the server address, the
        // credentials, the episode id and the container extension.
        String url = prefs.isM3u() ? episode.getUrl() :
                DeviceUtil.buildSeriesUrl(prefs.getServerUrl(), prefs.getUsername(),
                        prefs.getPassword(), episode.getId(), episode.getContainer_extension());

        // 1 is VLC, 2 is another external player and 0 is the built-in player; any other value
        // launches nothing, though the resume point is already saved.
        switch (playerType) {

            case 1:

                // Without VLC, the install dialog opens instead of a launch.
                boolean vlcInstalled = AppUtils.findVlc(getContext()) != null;
                if (vlcInstalled) {

                    String title = episode.getTitle();

                    Uri urivlc = Uri.parse(url);

                    Intent vlcIntent = new Intent(Intent.ACTION_VIEW);

                    vlcIntent.setPackage("org.videolan.vlc");

                    vlcIntent.setDataAndTypeAndNormalize(urivlc, "video/*");

                    vlcIntent.putExtra("title", title);

                    vlcIntent.putExtra("from_start", true);

                    vlcIntent.putExtra("position", (long) 90_000);

                    // start vlc app activity

                    vlcIntent.setComponent(new ComponentName("org.videolan.vlc",
                            "org.videolan.vlc.gui.video.VideoPlayerActivity"));

                    startActivity(vlcIntent);
                } else showExternalPlayerDialog(1);

                break;

            case 2:
                PlayerInfo externalPlayer = AppUtils.findExternalPlayer(getContext());

                if (externalPlayer != null) {
                    String packageName = externalPlayer.packageName;
                    String className = externalPlayer.className;


                    // A player entry that no longer resolves throws ActivityNotFoundException,
                    // which is swallowed, so the click then does nothing.
                    try {

                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage(packageName);
                        intent.setClassName(packageName, className);
                        intent.setDataAndType(uri, "application/x-mpegURL");
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                } else showExternalPlayerDialog(2);


                break;

            case 0:

                // For non-M3U sources, the season's episodes are written as JSON under
                // episode_models before the player starts; apply updates the in-memory preferences
                // at once and writes to disk later.
                if (!prefs.isM3u()) {
                    Season currentSeason = seriesInfo.getSeasons().get(seasonPos);

                    List<EpisodeModel> episodes = currentSeason.getEpisodeModels();

                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putString("episode_models", prefs.json.toJson(episodes));
                    editor.apply();
                }
                // TV devices get SeriesPlayerActivity and other devices get
                // SeriesMobilePlayerActivity; both receive the same extras.
                Intent intent = DeviceUtil.isTvDevice(getContext()) ?
                        new Intent(getContext(), SeriesPlayerActivity.class) :
                        new Intent(getContext(), SeriesMobilePlayerActivity.class);

                intent.putExtra("season_pos", seasonPos);

                intent.putExtra("position", episodeIndex);

                intent.putExtra("series_name", series.getName());

                intent.putExtra("season_name", seriesInfo.getSeasons().get(seasonPos).getName());

                intent.putExtra("tmdb_id", series.getTmdb());

                startActivity(intent);
        }
    }

    /**
     * Selects the season at position and picks the episode to show. The saved episode is restored
     * only when this is the series' saved season and the index fits. For example, saved season 2,
     * episode 4 gives episodePos 4 if season 2 has 10 episodes, but 0 if it has 3.
     */
    public void selectSeason(Season season, int position) {
        episodePos = 0;
        seasonPos = position;
        if (seasonPos == series.getSeason_pos() && !season.getEpisodeModels().isEmpty() &&
                series.getEpisode_pos() < season.getEpisodeModels().size())

            episodePos = series.getEpisode_pos();

        binding.episodesList.scrollToPosition(episodePos);
    }

    public void updateFavoriteButton(boolean b) {


        // play_button works as the favourites toggle; its label and thumbImage follow the flag.
        if (b) {
            binding.thumbImage.setVisibility(View.VISIBLE);
            binding.playButton.setText(MyApp.language.getRemove_favorites());
        } else {

            binding.thumbImage.setVisibility(View.GONE);
            binding.playButton.setText(MyApp.language.getAdd_to_favorite());
        }
    }

    /**
     * Puts the placeholder poster back and blanks every detail field; M3U sources, which get no
     * series info, use this.
     */
    public void resetDetails() {

        binding.posterImage.setImageResource(R.drawable.poster_error);
        binding.logoImage.setVisibility(View.GONE);
        binding.runtimeText.setText("");
        binding.yearText.setText("");
        binding.detailsLayout.setVisibility(View.GONE);
        binding.votesText.setText("");
        binding.writerText.setText("");
        binding.studioText.setText("");
        binding.directorText.setText("");
        binding.ratingBar.setRating(0.0f);
        binding.titleText.setText("");
        binding.genreText.setText("");
        binding.backdropImage.setVisibility(View.GONE);

    }

    /** No series info came (DetailLoader kind 1): the details are cleared as for M3U sources. */
    public void showLoadError() {
        resetDetails();
    }

    /**
     * Asks the user to install the missing player. cancelable is off, so the user must pick a
     * button, and playerType goes to the install listener.
     */
    public void showExternalPlayerDialog(int playerType) {

        DialogBuilder builder = new DialogBuilder(requireContext());

        builder.setTitle(MyApp.language.getInstall_external_player());

        DialogParams params = builder.params;

        params.message = MyApp.language.getWant_external_player();

        params.cancelable = false;

        params.positiveText = MyApp.language.getOk();
        params.positiveListener = new InstallPlayerListener(this, playerType, 2);

        params.negativeText = MyApp.language.getCancel();
        params.negativeListener = new DialogCancelListener(2);

        builder.create().show();
    }


    @Override
    public void onClick(View v) {
        
        // Plays only when info has loaded and the current season has episodes; otherwise, for
        // example with no seasons, a no-episode toast shows.
        if (v.getId() == R.id.watch_button) {

            if (series != null && seriesInfo != null && !seriesInfo.getSeasons().isEmpty() && !seriesInfo.getSeasons().get(seasonPos).getEpisodeModels().isEmpty())

                playEpisode(episodePos, seriesInfo.getSeasons().get(seasonPos).getEpisodeModels().get(episodePos));

            else Toast.makeText(getContext(), MyApp.language.getNo_episode(), Toast.LENGTH_SHORT).show();


        } else if (v.getId() == R.id.fav_button) {

            // fav_button is the trailer button: it opens the series' YouTube entry or shows a
            // no-trailer toast.
            if (series != null) {

                String externalSource = series.getYoutube();

                if (externalSource != null && !externalSource.isEmpty())
                    AppUtils.openYoutube(getContext(), externalSource);
                else
                    Toast.makeText(getContext(), MyApp.language.getNo_trailer(), Toast.LENGTH_SHORT).show();

            } else
                Toast.makeText(getContext(), MyApp.language.getNo_trailer(), Toast.LENGTH_SHORT).show();


        } else if (v.getId() == R.id.play_button) {
            // The flag and the label change at once; DataManager gets loader mode 0 for removing
            // and mode 1 for adding.
            if (isFavorite) {
                isFavorite = false;
                tordetra.tv.app.DataManager.getInstance().setSeriesFavorite(series.getName(), false, new RecentSeriesLoader(this, 0));
            } else {

                isFavorite = true;
                tordetra.tv.app.DataManager.getInstance().setSeriesFavorite(series.getName(), true, new RecentSeriesLoader(this, 1));
            }
            updateFavoriteButton(isFavorite);
        } else if (v.getId() == R.id.back_button) {
            // Reached only on non-TV devices, since onCreateView hides the back button on TV
            // devices.
            requireActivity().getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            getArguments().getString("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        binding = (DetailWideBindingBase) DataBindingUtil.inflate(inflater, 2131624025, container, false);
        Context context = getContext();
        prefs = new SettingsStore(context);

        if (getArguments() != null) {
            getArguments().getString("tag");

            seriesId = getArguments().getString("series_id");

            // Non-M3U sources with an id look the series up by series_id; M3U sources, or an empty
            // id, fall back to the name argument.
            if (!prefs.isM3u() && !seriesId.isEmpty()) {
                RealmQuery query = tordetra.tv.app.DataManager.getInstance().realm.where(SeriesModel.class);
                query.equalTo("series_id", seriesId);
                series = (SeriesModel) query.findFirst();
            } else {
                RealmQuery query = tordetra.tv.app.DataManager.getInstance().realm.where(SeriesModel.class);
                query.equalTo("name", getArguments().getString("name"));
                series = (SeriesModel) query.findFirst();
            }

            // The lookup must find a record, because series is used without a null check from here
            // on; seriesId then takes the record's own id.
            seriesId = series.getSeries_id();
        }

        isFavorite = series.isIs_favorite();
        updateFavoriteButton(isFavorite);

        // TV remotes use the BACK key handled in handleKeyEvent, so the on-screen back button is
        // hidden there.
        if (DeviceUtil.isTvDevice(getContext()))
            binding.backButton.setVisibility(View.GONE);


        binding.summaryText.setText(MyApp.language.getSeries());

        binding.watchButton.setText(MyApp.language.getPlay());

        // favoriteButton is labelled Trailer and is hidden below when the series has no trailer
        // source; playButton carries the favourites label.
        binding.favoriteButton.setText(MyApp.language.getTrailer());

        binding.watchButton.setOnClickListener(this);

        binding.backButton.setOnClickListener(this);

        binding.favoriteButton.setOnClickListener(this);

        binding.playButton.setOnClickListener(this);

        String externalSource = series.getYoutube();

        if (externalSource == null || externalSource.isEmpty())

            binding.favoriteButton.setVisibility(View.GONE);


        // Each button gets its own FocusStateListener, modes 0 to 3 in the order watch, favourite,
        // play, back.
        binding.watchButton.setOnFocusChangeListener(
                new FocusStateListener(this, 0));
        binding.favoriteButton.setOnFocusChangeListener(new FocusStateListener(this, 1));
        binding.playButton.setOnFocusChangeListener(new FocusStateListener(this, 2));
        binding.backButton.setOnFocusChangeListener(new FocusStateListener(this, 3));


        seasonAdapter = new TvListAdapter(4);
        // -1 leaves no season highlighted until one is chosen; both lists start here with empty
        // item lists.
        seasonAdapter.selectedPosition = -1;
        seasonAdapter.context = getContext();
        seasonAdapter.items = new ArrayList();
        seasonAdapter.callback = new SeasonSelectListener(this, 0);
        binding.gridList.setAdapter(seasonAdapter);

        // TV devices use the grid's own one-row, non-looping layout that keeps focus across layout
        // passes; other devices get a horizontal LinearLayoutManager.
        if (DeviceUtil.isTvDevice(getContext())) {
            binding.gridList.setNumRows(1);
            binding.gridList.setLoop(false);
            binding.gridList.setPreserveFocusAfterLayout(true);
        } else {
            binding.gridList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        series.getName();
        episodeAdapter = new EpisodeAdapter(0);
        episodeAdapter.context = getContext();
        episodeAdapter.items = new ArrayList();
        episodeAdapter.selectedIndex = episodePos;
        episodeAdapter.listener = new SeasonSelectListener(this, 1);
        binding.episodesList.setAdapter(episodeAdapter);

        if (DeviceUtil.isTvDevice(getContext())) {
            binding.episodesList.setNumRows(1);
            binding.episodesList.setLoop(false);
            binding.episodesList.setPreserveFocusAfterLayout(true);
        } else {
            binding.episodesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }


        // Series info is requested only for non-M3U sources; the response goes to
        // SeriesResponseCallback along with a DetailLoader of kind 1.
        if (!prefs.isM3u()) {
            String id = series.getSeries_id();
            DetailLoader loader =
                    new DetailLoader(1, this);

            ApiClient.getService(prefs.getServerUrl())
                    .getSeriesInfo(prefs.getUsername(), prefs.getPassword(), id)
                    .enqueue(new SeriesResponseCallback(this, loader));
        } else
            resetDetails();

        // The handler runs on the main thread, so focusRunnable works on views there; it is posted
        // after both lists are set up.
        Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        focusRunnable = new SlideshowRunnable(this, 0);
        updateRunnable = new SlideshowRunnable(this, 1);
        handler.post(focusRunnable);
        return binding.getRoot();
    }


    /**
     * Removes the pending runnables so that none runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            if (focusRunnable != null)
                handler.removeCallbacks(focusRunnable);
        }
        if (handler != null) {
            if (updateRunnable != null)
                handler.removeCallbacks(updateRunnable);
        }
    }
}
