/*
 * Shows the detail page for one movie and starts playback or favourite changes from it.
 * newInstance packs the name, stream id and category into the arguments; onCreateView reads them,
 * looks the MovieModel up in the shared DataManager, sets up the cast list and the buttons, and,
 * unless the settings say M3U, asks the panel API for the movie's details through DetailLoader.
 * The watch button builds the stream URL and opens the built-in player or an external one, and
 * another button toggles the favourite flag in DataManager. A main-thread Handler runs
 * BackdropCarousel tasks that are removed when the view or the fragment is destroyed.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.tv.adapter.SelectAdapter;
import api.ApiClient;
import base.BaseFragment;
import app.binding.DetailBindingBase;
import app.picker.ActionHandler;
import callbacks.InstallPlayerListener;
import utils.AppUtils;
import helpers.DeviceUtil;
import storage.SettingsStore;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.MovieInfoResponse;
import tordetra.tv.models.MovieModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.pages.movie.MovieMobilePlayerActivity;
import tordetra.tv.pages.movie.MoviePlayerActivity;

public final class MovieInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment the system rebuilds
     * through the no-argument constructor has it null.
     */
    public MainActivity mainActivity;
    public DetailBindingBase binding;
    /**
     * Created in onCreateView; supplies M3U mode, the server login and the chosen external player.
     */
    public SettingsStore playerSettings;
    /**
     * Found in onCreateView; the click handlers and the details request all read it, so they rely
     * on that lookup having returned a movie.
     */
    public MovieModel movieModel;
    public String tmdbId = "";
    public String categoryName = "";
    /**
     * Starts as the argument value and is then replaced by the model's own stream id.
     */
    public String streamId = "";
    /**
     * Rebuilt on each watch click before the player is chosen, so it follows the current settings.
     */
    public String streamUrl = "";
    /**
     * Read from the model at creation and flipped here on each favourite click, before
     * DataManager's callback answers.
     */
    public boolean isFavorite = false;
    /**
     * Not set in this file; while it is null the watch button passes an empty description and the
     * trailer button shows the no-trailer toast.
     */
    public MovieInfoResponse movieInfo;
    public SelectAdapter castAdapter;
    /**
     * The last list given to setCastItems, kept even when it is empty.
     */
    public List castList;
    /**
     * Main-looper handler made in onCreateView; onDestroy checks it for null because the view may
     * never have been created.
     */
    public Handler handler;
    public BackdropCarousel hideControlsTask;
    public BackdropCarousel hideOverlayTask;
    public final ActivityResultLauncher<Intent> resultLauncher;
    public ArrayList unusedList;
    public String unusedText;

    public MovieInfoFragment() {
        new ArrayList<>();
        // registers the activity result callback; this must happen before the fragment is created
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultHandler resultCallback = new ActivityResultHandler(this, 0);
        resultLauncher = registerForActivityResult(contract, resultCallback);
        unusedList = new ArrayList<>();
        unusedText = "";
    }

    /**
     * The argument keys must match the ones onCreateView reads back: name, stream_id and
     * category_name.
     */
    public static MovieInfoFragment newInstance(
            String movieName,
            String streamId,
            String categoryName,
            MainActivity activity) {
        var fragment = new MovieInfoFragment();
        var args = new Bundle();
        args.putString("tag", "movie_info");
        args.putString("name", movieName);
        args.putString("stream_id", streamId);
        args.putString("category_name", categoryName);
        fragment.mainActivity = activity;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true when the key was consumed: back on key-down pops this page off the back stack,
     * and up from the cast list moves focus to the watch button. Key-up events and other keys
     * return false and are left to the caller.
     */
    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            var code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_BACK) {
                requireActivity().getSupportFragmentManager().popBackStack();
                return true;
            } else if (code == KeyEvent.KEYCODE_DPAD_UP && binding.episodesList.hasFocus()) {
                binding.watchButton.requestFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean requestContentFocus() {
        return binding.watchButton.requestFocus();
    }

    /**
     * True shows the thumb image and labels playButton for removal; false hides the image and
     * offers adding. Runs at creation and after each toggle.
     */
    public final void updateFavoriteButton(boolean val) {
        if (val) {
            binding.thumbImage.setVisibility(View.VISIBLE);
            binding.playButton.setText(MyApp.language.getRemove_favorites());
        } else {
            binding.thumbImage.setVisibility(View.GONE);
            binding.playButton.setText(MyApp.language.getAdd_to_favorite());
        }
    }

    /**
     * Returns the detail views to their empty state: default poster, blank texts, zero rating and
     * hidden logo, details and backdrop. Used in M3U mode, where no details are fetched, and by
     * showLoadError.
     */
    public final void resetViews() {
        binding.posterImage.setImageResource(R.drawable.bg);
        binding.logoImage.setVisibility(View.GONE);
        binding.runtimeText.setText("");
        binding.yearText.setText("");
        binding.detailsLayout.setVisibility(View.GONE);
        binding.votesText.setText("");
        binding.writerText.setText("");
        binding.studioText.setText("");
        binding.directorText.setText("");
        binding.ratingBar.setRating(0f);
        binding.genreText.setText("");
        binding.backdropImage.setVisibility(View.GONE);
    }

    /** The panel gave no details for the movie: the fields stay empty and a toast says so. */
    public final void showLoadError() {
        resetViews();
        // getContext() is null once the fragment is detached, so the toast is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext(), MyApp.language.getNo_information(), Toast.LENGTH_SHORT).show();
        }
        binding.watchButton.requestFocus();
    }

    /**
     * playerType goes on to InstallPlayerListener (1 from the VLC branch, 2 from the generic one);
     * with setCancelable(false), back presses and outside taps don't close the dialog, only its
     * buttons do.
     */
    public final void showExternalPlayerDialog(int playerType) {
        var dialog = new AlertDialog.Builder(requireContext());
        dialog.setTitle(MyApp.language.getInstall_external_player());
        dialog.setMessage(MyApp.language.getWant_external_player());
        dialog.setCancelable(false);
        dialog.setPositiveButton(
                MyApp.language.getOk(),
                new InstallPlayerListener(this, playerType, 0));
        dialog.setNegativeButton(
                MyApp.language.getCancel(),
                new DialogCancelListener(0));
        dialog.create().show();
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.watch_button) {
            // 0 opens the built-in player, 1 VLC and 2 the external player that AppUtils finds;
            // any other value matches no case and nothing starts.
            var playerType = playerSettings.getExternalPlayer();
            // M3U entries carry their own URL; otherwise the URL is built from the login and the
            // movie's stream id and extension.
            if (playerSettings.isM3u()) {
                streamUrl = movieModel.getUrl();
            } else {
                streamUrl =
                        DeviceUtil.buildStreamUrl(
                                playerSettings.getServerUrl(),
                                playerSettings.getUsername(),
                                playerSettings.getPassword(),
                                movieModel.getStream_id(),
                                movieModel.getExtension());
            }
            switch (playerType) {
                case 0 -> {
                    Intent videoPlayer;
                    // The TV player and the mobile player receive the same extras.
                    if (DeviceUtil.isTvDevice(requireContext())) {
                        videoPlayer = new Intent(requireContext(), MoviePlayerActivity.class);
                    } else {
                        videoPlayer = new Intent(requireContext(), MovieMobilePlayerActivity.class);
                    }
                    videoPlayer.putExtra("name", movieModel.getName());
                    videoPlayer.putExtra("stream_id", movieModel.getStream_id());
                    videoPlayer.putExtra(
                            "description", movieInfo != null ? movieInfo.getInfo().getPlot() : "");
                    videoPlayer.putExtra("category_name", categoryName);
                    videoPlayer.putExtra("tmdb_id", tmdbId);
                    startActivity(videoPlayer);
                }
                case 1 -> {
                    var packageInfo = AppUtils.findVlc(requireContext());
                    // Null means VLC was not found, so the install dialog is offered with type 1.
                    if (packageInfo != null) {
                        var url = streamUrl;
                        movieModel.getName();
                        try {
                            var uri = Uri.parse(url);
                            var intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("org.videolan.vlc");
                            // Unlike setDataAndType, this lower-cases the URI scheme and the MIME
                            // type before setting them.
                            intent.setDataAndTypeAndNormalize(uri, "video/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            // the external player could not be started
                        }
                    } else {
                        showExternalPlayerDialog(1);
                    }
                }
                case 2 -> {
                    var externalPlayer = AppUtils.findExternalPlayer(requireContext());
                    if (externalPlayer != null) {
                        var packageName = externalPlayer.packageName;
                        var className = externalPlayer.className;
                        var url = streamUrl;
                        try {
                            var uri = Uri.parse(url);
                            var intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(packageName);
                            // An explicit component, so only that player's activity can receive
                            // the intent; if it is missing, ActivityNotFoundException is thrown,
                            // the only exception caught here.
                            intent.setClassName(packageName, className);
                            intent.setDataAndType(uri, "application/x-mpegURL");
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // the external player could not be started
                        }
                    } else {
                        showExternalPlayerDialog(2);
                    }
                }
            }
        } else if (v.getId() == R.id.fav_button) {
            // A missing details object and a null or empty trailer field both end in the same
            // no-trailer toast.
            if (movieInfo != null) {
                var trailerUrl = movieInfo.getInfo().getYoutube_trailer();
                if (trailerUrl != null && !trailerUrl.isEmpty()) {
                    AppUtils.openYoutube(requireContext(), trailerUrl);
                } else {
                    Toast.makeText(requireContext(), MyApp.language.getNo_trailer(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(requireContext(), MyApp.language.getNo_trailer(), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.play_button) {
            var categoryName = this.categoryName;
            // Substring checks on the lower-cased name, so "XXX Movies" can't be added either.
            categoryName = categoryName.toLowerCase(Locale.ROOT);
            if (!categoryName.contains("xxx")
                    && !categoryName.contains("porn")
                    && !categoryName.contains("adult")) {
                // The flag flips first and the button updates right after the call without waiting
                // for DataManager; ActivityResultHandler type 1 follows a removal and type 2 an
                // addition.
                if (isFavorite) {
                    isFavorite = false;
                    tordetra.tv.app.DataManager.getInstance()
                            .setMovieFavorite(
                                    movieModel.getName(),
                                    false,
                                    new ActivityResultHandler(this, 1));
                } else {
                    isFavorite = true;
                    tordetra.tv.app.DataManager.getInstance()
                            .setMovieFavorite(
                                    movieModel.getName(),
                                    true,
                                    new ActivityResultHandler(this, 2));
                }
                updateFavoriteButton(isFavorite);
            } else {
                Toast.makeText(requireContext(), MyApp.language.getCant_add_this_movie(), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v.getId() == R.id.back_button) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                (DetailBindingBase)
                        DataBindingUtil.inflate(inflater, 2131624018, container, false);
        Context context = requireContext();
        playerSettings = new SettingsStore(context);
        Bundle s = getArguments();
        BaseBundle data = s;
        if (data != null) {
            s.getString("tag");
            streamId = s.getString("stream_id");
            categoryName = s.getString("category_name");
            // In M3U mode the movie is always found by name; otherwise by stream id, falling back
            // to the name when the argument id is empty, e.g. stream_id "" leads to
            // findMovieByName.
            if (playerSettings.isM3u()) {
                movieModel = tordetra.tv.app.DataManager.getInstance().findMovieByName(s.getString("name"));
            } else {
                if (streamId.isEmpty()) {
                    movieModel = tordetra.tv.app.DataManager.getInstance().findMovieByName(s.getString("name"));
                } else {
                    movieModel = tordetra.tv.app.DataManager.getInstance().findMovie(streamId);
                }
            }
            // Replaces the argument id with the model's, so a lookup by name still leaves a usable
            // id for the details request.
            streamId = movieModel.getStream_id();
            isFavorite = movieModel.isIs_favorite();
        }
        updateFavoriteButton(isFavorite);
        // On TV devices the on-screen back button is hidden; handleKeyEvent still pops the page on
        // the back key.
        if (DeviceUtil.isTvDevice(requireContext())) {
            binding.backButton.setVisibility(View.GONE);
        }
        Context adapterContext = requireContext();
        // The cast adapter starts with an empty list; setCastItems swaps in the real one later.
        ArrayList list = new ArrayList<>();
        ActionHandler clickHandler = new ActionHandler(3, this);
        SelectAdapter adapter = new SelectAdapter(0);
        adapter.items = list;
        adapter.context = adapterContext;
        adapter.listener = clickHandler;
        castAdapter = adapter;
        binding.summaryText.setText(MyApp.language.getMovie());
        binding.episodesList.setAdapter(castAdapter);
        if (DeviceUtil.isTvDevice(requireContext())) {
            binding.episodesList.setLoop(false);
            binding.episodesList.setPreserveFocusAfterLayout(true);
        } else {
            // 0 is LinearLayoutManager.HORIZONTAL, so on phones the cast list scrolls sideways.
            binding.episodesList.setLayoutManager(new LinearLayoutManager(requireContext(), 0, false));
        }
        binding.watchButton.setText(MyApp.language.getPlay());
        binding.favoriteButton.setText(MyApp.language.getTrailer());
        binding.titleText.setText(MyApp.language.getCast());
        binding.watchButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.favoriteButton.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        // Each button gets its own FocusListener, told apart by the index 0 to 3.
        binding.watchButton.setOnFocusChangeListener(new FocusListener(this, 0));
        binding.favoriteButton.setOnFocusChangeListener(new FocusListener(this, 1));
        binding.playButton.setOnFocusChangeListener(new FocusListener(this, 2));
        binding.backButton.setOnFocusChangeListener(new FocusListener(this, 3));
        // Details are requested from the panel only outside M3U mode, and the response reaches
        // DetailLoader through AppCallback; M3U pages just get the empty views.
        if (!playerSettings.isM3u()) {
            var vodId = movieModel.getStream_id();
            ApiClient.getService(playerSettings.getServerUrl())
                    .getVodInfo(
                            playerSettings.getUsername(),
                            playerSettings.getPassword(),
                            vodId)
                    .enqueue(
                            new tordetra.tv.app.AppCallback(
                                    15,
                                    new DetailLoader(
                                            0, this)));
        } else {
            resetViews();
        }
        // Tasks 0 and 1 share this handler; only task 0 is posted here, and both are removed in
        // onDestroyView and onDestroy.
        handler = new Handler(Looper.getMainLooper());
        hideControlsTask =
                new BackdropCarousel(
                        this,
                        0);
        hideOverlayTask =
                new BackdropCarousel(
                        this,
                        1);
        handler.post(hideControlsTask);
        return binding.getRoot();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // handler and the tasks are only created in onCreateView, so they can still be null if the
        // view was never built.
        if (handler != null && hideControlsTask != null) {
            handler.removeCallbacks(hideControlsTask);
        }
        if (handler != null && hideOverlayTask != null) {
            handler.removeCallbacks(hideOverlayTask);
        }
    }

    /** Each view posts its own two tasks: they stop with it (the page's view is rebuilt when it comes back from the back stack). */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(hideControlsTask);
        handler.removeCallbacks(hideOverlayTask);
    }

    /**
     * Static so that callers holding the fragment can fill the cast list. A non-empty list is
     * shown and given to the adapter as the same list object; an empty one hides the list and its
     * title and gives the adapter a new empty list. Both paths refresh the adapter with
     * notifyDataSetChanged.
     */
    public static void setCastItems(
            MovieInfoFragment fragment, List items) {
        fragment.castList = items;
        if (!items.isEmpty()) {
            fragment.binding.episodesList.setVisibility(View.VISIBLE);
            fragment.binding.titleText.setVisibility(View.VISIBLE);
            fragment.castAdapter.items = items;
            fragment.castAdapter.notifyDataSetChanged();
        } else {
            fragment.binding.episodesList.setVisibility(View.GONE);
            fragment.binding.titleText.setVisibility(View.GONE);
            fragment.castAdapter.items = new ArrayList();
            fragment.castAdapter.notifyDataSetChanged();
        }
    }
}
