/*
 * Shows three horizontal rows (live channels, movies and series) under a search input, and wires
 * each row's adapter to a ChannelSelectionListener of the matching kind. onCreateView sets up the
 * rows and calls loadContent when the search input is empty. loadContent fills the rows, hides
 * empty ones and rebuilds focusViews in on-screen order. The listener records the last focused row
 * and item in selectedTab and focusPositions, which requestContentFocus replays on resume.
 * handleKeyEvent moves focus up and down through focusViews, and Back is consumed only when the
 * fragment was opened with a search key.
 */
package app.tv;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.SearchFragmentBinding;
import app.picker.SearchTextWatcher;
import app.tv.adapter.SelectAdapter;
import app.ui.MovieInfoFragment;

import tasks.FocusTask;

import base.BaseFragment;

import helpers.DeviceUtil;
import storage.SettingsStore;

import io.realm.RealmResults;

import java.util.ArrayList;

import listeners.FocusListener;

import utils.AppUtils;

import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.base.view.LiveHorizontalGridView;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.pages.MainActivity;

public final class LiveTvFragment extends BaseFragment {
    public AppInfoModel appInfo;
    public SearchFragmentBinding binding;
    public SettingsStore settings;
    public RealmResults liveChannels;
    public RealmResults movies;
    public RealmResults series;

    public MainActivity activity;
    public static LiveTvFragment instance;

    public SelectAdapter liveAdapter;
    public SelectAdapter movieAdapter;
    public SelectAdapter seriesAdapter;

    /**
     * Last focused item index for each row: 0 live, 1 movie, 2 series. -1 means none yet.
     */
    public final int[] focusPositions = {-1, -1, -1};
    /**
     * Holds the search input first, then each non-empty row in live, movie, series order;
     * handleKeyEvent steps through this list.
     */
    public final ArrayList<View> focusViews = new ArrayList();

    /**
     * Row index into focusPositions, or -1 before any row has been focused or filled.
     */
    public int selectedTab = -1;
    /**
     * True when the arguments carried a non-empty search_key; Back then pops the back stack.
     */
    public boolean searchMode = false;

    @Override
    public final void onResume() {
        super.onResume();
        requestContentFocus();
    }


    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press acts once; key-up returns false.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        int focusedIndex = -1;
        for (int i = 0; i < this.focusViews.size(); ++i) {
            if (this.focusViews.get(i).hasFocus()) {
                focusedIndex = i;
                break;
            }
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                if (this.searchMode) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // With nothing focused (-1), this focuses entry 0, the search input, which is then
                // requested again below. On the last entry nothing moves, yet the key is still
                // consumed.
                if (focusedIndex != this.focusViews.size() - 1) {
                    this.focusViews.get(focusedIndex + 1).requestFocus();
                }
                if (focusedIndex == -1) {
                    this.binding.searchInput.requestFocus();
                }

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                // From the search input, or with nothing focused, focus goes to the search input.
                if (focusedIndex > 0) {
                    this.focusViews.get(focusedIndex - 1).requestFocus();
                } else {
                    this.binding.searchInput.requestFocus();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean requestContentFocus() {
        if (this.selectedTab == -1) {
            return false;
        }

        // A row that was chosen but never given a position (still -1) produces no focus request.
        int focusPosition = this.focusPositions[this.selectedTab];
        if (focusPosition == -1) {
            return false;
        }

        View targetView = null;
        switch (this.selectedTab) {
            case 0: {
                targetView = this.binding.liveRow;
                break;
            }
            case 1: {
                targetView = this.binding.movieRow;
                break;
            }
            case 2: {
                targetView = this.binding.seriesRow;
                break;
            }
        }

        // The FocusTask is posted 100 ms later on the row view rather than run at once, so true
        // only means the task was posted.
        targetView.postDelayed(new FocusTask(this, targetView, focusPosition, 4), 100);
        return true;
    }


    /**
     * Rebuilding starts from an empty focusViews, so rows hidden by this load drop out of key
     * navigation.
     */
    public final void loadContent() {
        focusViews.clear();
        focusViews.add(binding.searchInput);

        // Live channels come from category index 2 with sort order 1; movies and series below use
        // category index 1.
        liveChannels = DataManager.getInstance().getChannels(MyApp.liveCategories.get(2), "", settings.isM3u(), 1, false);
        if (!liveChannels.isEmpty()) {
            binding.liveTitle.setVisibility(View.VISIBLE);
            binding.liveRow.setVisibility(View.VISIBLE);

            liveAdapter.items = liveChannels;
            liveAdapter.notifyDataSetChanged();

            focusViews.add(binding.liveRow);

            // Only the first non-empty row takes the initial selection, at item 0, because
            // selectedTab is no longer -1 after that. A selection from an earlier load is kept.
            if (selectedTab == -1) {
                focusPositions[0] = 0;
                selectedTab = 0;
                binding.liveRow.requestFocus();
            }
        } else {
            binding.liveTitle.setVisibility(View.GONE);
            binding.liveRow.setVisibility(View.GONE);

            // The live adapter's items are replaced and notified directly, while the movie and
            // series adapters go through setItems.
            liveAdapter.items = new ArrayList<>();
            liveAdapter.notifyDataSetChanged();
        }

        // Live-only apps skip the movie and series queries and hide both rows.
        if (!AppUtils.isLiveOnly(appInfo)) {
            movies = DataManager.getInstance().getMovies(MyApp.movieCategories.get(1), settings.isM3u(), 1);
            if (!movies.isEmpty()) {
                binding.movieTitle.setVisibility(View.VISIBLE);
                binding.movieRow.setVisibility(View.VISIBLE);

                movieAdapter.setItems(movies);

                focusViews.add(binding.movieRow);

                if (selectedTab == -1) {
                    focusPositions[1] = 0;
                    selectedTab = 1;
                    binding.movieRow.requestFocus();
                }
            } else {
                binding.movieTitle.setVisibility(View.GONE);
                binding.movieRow.setVisibility(View.GONE);
                movieAdapter.setItems(new ArrayList<>());
            }

            series = DataManager.getInstance().getSeries(MyApp.seriesCategories.get(1), settings.isM3u(), 1);
            if (!series.isEmpty()) {
                binding.seriesTitle.setVisibility(View.VISIBLE);
                binding.seriesRow.setVisibility(View.VISIBLE);

                seriesAdapter.setItems(series);
                focusViews.add(binding.seriesRow);

                if (selectedTab == -1) {
                    focusPositions[2] = 0;
                    selectedTab = 2;
                    binding.seriesRow.requestFocus();
                }
            } else {
                binding.seriesTitle.setVisibility(View.GONE);
                binding.seriesRow.setVisibility(View.GONE);

                seriesAdapter.setItems(new ArrayList<>());
            }
        } else {
            binding.movieTitle.setVisibility(View.GONE);
            binding.movieRow.setVisibility(View.GONE);
            movieAdapter.setItems(new ArrayList<>());

            binding.seriesTitle.setVisibility(View.GONE);
            binding.seriesRow.setVisibility(View.GONE);
            seriesAdapter.setItems(new ArrayList<>());
        }

        // The null checks cover movies and series that were never queried, as in live-only mode on
        // a first load.
        if ((liveChannels == null || liveChannels.isEmpty())
                && (movies == null || movies.isEmpty())
                && (series == null || series.isEmpty())) {
            binding.searchInput.requestFocus();
            Toast.makeText(requireContext(), MyApp.language.getNo_result(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the movie's info page in the same container the series page uses and adds it to the
     * back stack.
     */
    public final void openMovie(MovieModel movie) {
        MovieInfoFragment fragment = MovieInfoFragment.newInstance(
                movie.getName(),
                movie.getStream_id(),
                settings.isM3u() ? movie.getCategory_name() : AppUtils.movieCategoryName(movie.getCategory_id()),
                activity
        );

        FragmentManager fragmentManager = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(2131427708, fragment);

        transaction.addToBackStack(null);

        transaction.commit();

        // Same focusability setup as when a live channel or a series is opened.
        binding.liveRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.seriesRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.movieRow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings and app info are loaded here, before onCreateView reads them through
        // loadContent.
        settings = new SettingsStore(requireContext());
        appInfo = settings.getAppInfo();

        BaseBundle bundle = getArguments();
        if (bundle != null) {
            String tag = bundle.getString("tag");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept across view recreations and inflated only the first time.
        if (this.binding == null) {
            this.binding = (SearchFragmentBinding) DataBindingUtil.inflate(inflater, 2131624011, container, false);
        }

        BaseBundle bundle = getArguments();
        if (bundle != null) {
            String key = bundle.getString("search_key");
            this.searchMode = key != null && !key.isEmpty();
        }

        LiveHorizontalGridView[] gridViews = {binding.liveRow, binding.movieRow, binding.seriesRow};
        for (LiveHorizontalGridView gridView : gridViews) {
            // TV devices turn off looping and keep focus across layouts; other devices get a
            // horizontal LinearLayoutManager (orientation 0).
            if (DeviceUtil.isTvDevice(requireContext())) {
                gridView.setLoop(false);
                gridView.setPreserveFocusAfterLayout(true);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), 0, false);
                gridView.setLayoutManager(layoutManager);
            }
        }

        binding.liveTitle.setText(MyApp.language.getLive_tv());
        binding.movieTitle.setText(MyApp.language.getMovies());
        binding.seriesTitle.setText(MyApp.language.getSeries());
        binding.searchInput.setHint(MyApp.language.getSearch_by_title());

        binding.searchInput.setOnFocusChangeListener(new FocusListener(6, this));

        binding.searchInput.addTextChangedListener(new SearchTextWatcher(1, this));

        Context liveContext = requireContext();
        ArrayList<EPGChannel> liveChannels = new ArrayList<>();
        // Listener kinds 0, 1 and 2 select the live, movie and series branches of
        // ChannelSelectionListener.
        ChannelSelectionListener liveListener = new ChannelSelectionListener(this, 0);

        liveAdapter = new SelectAdapter(2);
        liveAdapter.context = liveContext;
        liveAdapter.items = liveChannels;
        liveAdapter.listener = liveListener;

        binding.liveRow.setAdapter(liveAdapter);


        Context movieContext = requireContext();
        ArrayList<MovieModel> movieList = new ArrayList<>();
        ChannelSelectionListener movieListener = new ChannelSelectionListener(this, 1);

        movieAdapter = new SelectAdapter(4);
        movieAdapter.context = movieContext;
        movieAdapter.items = movieList;
        movieAdapter.listener = movieListener;

        binding.movieRow.setAdapter(movieAdapter);


        Context seriesContext = requireContext();
        // Series items start as the series field, which stays null until a loadContent call
        // assigns it.
        RealmResults seriesResults = series;
        ChannelSelectionListener seriesListener = new ChannelSelectionListener(this, 2);

        seriesAdapter = new SelectAdapter(3);
        seriesAdapter.context = seriesContext;
        seriesAdapter.items = seriesResults;
        seriesAdapter.listener = seriesListener;

        binding.seriesRow.setAdapter(seriesAdapter);


        bundle = getArguments();
        if (bundle != null) {
            String searchKey = bundle.getString("search_key");
            // A non-empty search key is put into the input, and that keeps loadContent from
            // running below.
            if (searchKey != null && !searchKey.isEmpty()) {
                binding.searchInput.setText(searchKey);
            }
        }

        if (binding.searchInput.getText().toString().isEmpty()) {
            loadContent();
        }

        return binding.getRoot();
    }
}
