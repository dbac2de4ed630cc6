/*
 * Shows a movie browsing screen with a category list, a five-column poster grid and a sort
 * spinner, and asks for a subtitles login when its view is built. The selected category index and
 * sort order feed loadMovies, which queries DataManager and passes the results to the poster
 * adapter. handleKeyEvent moves focus between the three controls using movieScrollPos and
 * categoryScrollPos. requestContentFocus restores focus from focusedRow and focusPositions on
 * resume. onCreate must run first, because onCreateView and loadMovies read prefs.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.tv.adapter.CategoryListAdapter;
import app.tv.adapter.RealmPosterAdapter;
import app.tv.adapter.StringItemAdapter;

import base.BaseFragment;
import base.Session;

import callbacks.InstallPlayerListener;
import callbacks.ResultCallback;

import app.binding.SpinnerListBindingBase;

import dialog.DialogBuilder;
import dialog.DialogParams;

import events.SpinnerSelectionListener;

import helpers.DeviceUtil;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import app.picker.ActionHandler;

import network.LoginCall;
import network.LoginRequest;
import network.ResponseHandler;

import org.json.JSONObject;

import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.pages.MainActivity;

import tasks.FocusTask;

import storage.SettingsStore;
import utils.AppUtils;

public final class MoviesFragment extends BaseFragment {
    public SpinnerListBindingBase binding;
    public ArrayList sortOptions = new ArrayList<>();
    public static MoviesFragment instance;
    public SettingsStore prefs;
    public MainActivity activity;
    public ArrayList categories;
    public RealmResults movies;
    public RealmPosterAdapter movieAdapter;

    // Initialize the array with default values
    public final int[] focusPositions = {-1, -1};

    /**
     * Index into categories of the category whose movies are shown.
     */
    public int selectedCategory = 0;
    public int sortOrder = 0;
    /**
     * Scroll positions the key handler reads to find a row or column and moves by ten on media
     * keys.
     */
    public int categoryScrollPos = 0;
    public int movieScrollPos = 0;
    /**
     * Which list requestContentFocus restores: -1 for none, 0 for the category list, 1 for the
     * movie grid; it indexes focusPositions.
     */
    public int focusedRow = -1;
    /** The queue of the subtitles login that onCreateView sends; stopped with the view. */
    public RequestQueue loginQueue;

    /**
     * Static helper that opens the details page for one movie. Under M3U the category name comes
     * from the movie itself; otherwise it is looked up by category id. The transaction replaces
     * the container and is put on the back stack, so Back returns to this list.
     */
    public static void showMovieDetails(MoviesFragment moviesFragment, MovieModel movieModel) {
        MovieInfoFragment details = MovieInfoFragment.newInstance(movieModel.getName(), movieModel.getStream_id(), moviesFragment.prefs.isM3u() ? movieModel.getCategory_name() : AppUtils.movieCategoryName(movieModel.getCategory_id()), moviesFragment.activity);
        FragmentManager manager = moviesFragment.getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(2131427708, details);
        transaction.addToBackStack(null);
        transaction.commit();
        // FOCUS_BEFORE_DESCENDANTS is set on both lists once the details page is added.
        moviesFragment.binding.movieList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        moviesFragment.binding.categoryList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing Back, so the user must choose
     * OK or Cancel; i is passed on to the install listener.
     */
    public final void showExternalPlayerDialog(int i) {
        DialogBuilder builder = new DialogBuilder(requireContext());
        builder.setTitle(MyApp.language.getInstall_external_player());
        builder.params.message = MyApp.language.getWant_external_player();
        DialogParams params = builder.params;
        params.cancelable = false;
        String ok = MyApp.language.getOk();
        InstallPlayerListener positiveListener = new InstallPlayerListener(this, i, 1);
        params.positiveText = ok;
        params.positiveListener = positiveListener;
        String cancel = MyApp.language.getCancel();
        DialogCancelListener negativeListener = new DialogCancelListener(1);
        params.negativeText = cancel;
        params.negativeListener = negativeListener;
        builder.create().show();
    }

    /**
     * Before the first onCreateView assigns movieAdapter, the adapter is still null and only
     * movies is set; the constructor then takes those results. When the view is re-created, the
     * existing adapter gets the new results through setData.
     */
    public final void loadMovies() {
        RealmResults results = tordetra.tv.app.DataManager.getInstance().getMovies((CategoryModel) this.categories.get(this.selectedCategory), this.prefs.isM3u(), this.sortOrder);
        this.movies = results;
        RealmPosterAdapter movieGridAdapter = this.movieAdapter;
        if (movieGridAdapter != null) {
            movieGridAdapter.setData(results);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        requestContentFocus();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (loginQueue != null) {
            loginQueue.stop();
        }
    }

    /**
     * Only key-down events are handled, and they return true only when focus has moved between
     * controls. Rewind and fast-forward jump ten items but still return false, so those events are
     * not consumed.
     */
    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // With five columns, positions 0 to 4 form the top row, so Up from,
                            // for example, position 3 goes to the sort spinner.
                            if (binding.movieList.hasFocus() && movieScrollPos < 5) {
                                binding.sortSpinner.requestFocus();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (binding.sortSpinner.hasFocus()) {
                                binding.movieList.requestFocus();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Position % 5 == 0 marks the first column: at position 10, Left goes
                            // to the categories.
                            if ((binding.movieList.hasFocus() && movieScrollPos % 5 == 0) || binding.sortSpinner.hasFocus()) {
                                binding.categoryList.requestFocus();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (binding.categoryList.hasFocus()) {
                                // If the current category has no movies, Right lands on the
                                // spinner instead of an empty grid.
                                if (binding.movieList.getAdapter().getItemCount() > 0) {
                                    binding.movieList.requestFocus();
                                } else {
                                    binding.sortSpinner.requestFocus();
                                }
                                return true;
                            }
                            break;
                    }
                } else if (binding.categoryList.hasFocus()) {
                    // Fast-forward jumps ten only while at least eleven items remain after the
                    // current position: with 30 categories the limit is 19, so position 15 goes to
                    // 25 and position 19 does not move.
                    if (categoryScrollPos < categories.size() - 11) {
                        categoryScrollPos += 10;
                        binding.categoryList.setSelectedPosition(categoryScrollPos);
                    }
                } else if (binding.movieList.hasFocus() && movieScrollPos < movies.size() - 11) {
                    movieScrollPos += 10;
                    binding.movieList.setSelectedPosition(movieScrollPos);
                }
            } else if (binding.categoryList.hasFocus()) {
                // Rewind needs a position above ten: 15 goes to 5, and 10 stays where it is.
                if (categoryScrollPos > 10) {
                    categoryScrollPos -= 10;
                    binding.categoryList.setSelectedPosition(categoryScrollPos);
                }
            } else if (binding.movieList.hasFocus()) {
                if (movieScrollPos > 10) {
                    movieScrollPos -= 10;
                    binding.movieList.setSelectedPosition(movieScrollPos);
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean requestContentFocus() {
        // Returns false when no row is recorded or that row has no saved position. Otherwise the
        // focus task is posted 100 ms later on the list, which gives the list time to lay out
        // first.
        int vt= focusedRow;
        int[] focusPosition= focusPositions;
        if (vt == -1 || focusPosition[vt] == -1) return false;
        View view = null;
        if (vt == 0) {
            view = binding.categoryList;
        } else if (vt == 1) {
            view = binding.movieList;
        }
        View target = view;
        int position = focusPosition[vt];
        target.postDelayed(new FocusTask(this, target, position, 3), 100);
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // prefs has to be set here, because onCreateView and loadMovies read isM3u and the sort
        // order from it.
        this.prefs = new SettingsStore(requireContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        int i = 0;
        // The binding is kept across view re-creation, so coming back from the details page reuses
        // the inflated layout.
        if (this.binding == null) {
            this.binding = (SpinnerListBindingBase) DataBindingUtil.inflate(layoutInflater, 2131624019, viewGroup, false);
        }
        this.binding.titleText.setText(MyApp.language.getMovies());
        // TV devices use the lists' own column and loop settings; on other devices the lists get a
        // vertical linear layout and a five-column grid, which keeps the column maths in the key
        // handler valid.
        if (DeviceUtil.isTvDevice(requireContext())) {
            this.binding.categoryList.setNumColumns(1);
            this.binding.categoryList.setLoop(false);
            this.binding.categoryList.setPreserveFocusAfterLayout(true);
            this.binding.movieList.setNumColumns(5);
            this.binding.movieList.setLoop(false);
            this.binding.movieList.setPreserveFocusAfterLayout(true);
        } else {
            this.binding.categoryList.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
            this.binding.movieList.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        }
        this.sortOptions = DeviceUtil.getOrderList();
        this.categories = MyApp.movieCategories;
        // Start on the first category that has movies
        for (int index = 0; index < this.categories.size(); index++) {
            if (!tordetra.tv.app.DataManager.getInstance().getMovies((CategoryModel) this.categories.get(index), this.prefs.isM3u(), 0).isEmpty()) {
                i = index;
                break;
            }
        }
        // If every category is empty, the search leaves i at 0 and the first category is shown.
        // The emptiness test uses sort order 0, because sorting does not change whether a category
        // has movies.
        this.selectedCategory = i;
        // The saved sort order defaults to 1. It is also the spinner index set below, so it must
        // be a valid position in sortOptions.
        this.sortOrder = this.prefs.prefs.getInt("vod_order", 1);
        loadMovies();
        Context context = requireContext();
        ArrayList categoryItems = this.categories;
        CategoryListAdapter categoryAdapter = new CategoryListAdapter(context, categoryItems, this.selectedCategory, this.prefs.isM3u(), true, new ActionHandler(4, this));
        this.binding.categoryList.setAdapter(categoryAdapter);
        this.binding.categoryList.setSelectedPosition(this.selectedCategory);
        Context gridContext = requireContext();
        RealmPosterAdapter movieGridAdapter = new RealmPosterAdapter(this.movies, 1);
        // -1 leaves no poster marked as selected at first.
        movieGridAdapter.selectedIndex = -1;
        movieGridAdapter.context = gridContext;
        this.movieAdapter = movieGridAdapter;
        movieGridAdapter.tag = new tordetra.tv.app.AppCallback(16, this);
        this.binding.movieList.setAdapter(movieGridAdapter);
        this.binding.sortSpinner.setAdapter(new StringItemAdapter(requireContext(), this.sortOptions));
        this.binding.sortSpinner.setSelection(this.sortOrder);
        this.binding.sortSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));
        this.binding.categoryList.requestFocus();
        Context requestContext = requireContext();
        LoginCall call = new LoginCall();
        String username = Session.username;
        String password = Session.password;
        HashMap map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        // The request body is a JSON object with the session's username and password.
        JSONObject body = new JSONObject(map);
        String url = Session.apiUrl;
        String apiKey = Session.apiKey;
        RequestQueue queue = Volley.newRequestQueue(requestContext);
        // The queue is kept so that onDestroyView can stop it and no response arrives after the
        // view is gone.
        loginQueue = queue;
        call.callback = new ResultCallback(21, this);
        try {
            // Both handlers wrap the same call, so success and error both end in the callback set
            // just above.
            ResponseHandler onResponse = new ResponseHandler(call);
            ResponseHandler onError = new ResponseHandler(call);
            Request<JSONObject> request = new LoginRequest(url, body, onResponse, onError, apiKey);
            // 20000 ms timeout, one retry, and backoff multiplier 1.0, so the retry waits just as
            // long.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            queue.add(request);
        } catch (Exception e) {
            // If building or queuing the request throws, the callback gets null, so it sees the
            // failure without any network call.
            call.callback.onComplete(null);
        }
        return this.binding.getRoot();
    }
}
