package tordetra.tv.app;

import android.view.ViewGroup;

import app.picker.AddPlaylistFragment;
import app.picker.DialogCallback;
import app.picker.PlaylistRequest;
import app.pipeline.Callback;
import app.pipeline.Sink;
import app.series.CategoryRefreshCallback;
import app.series.SeriesDetailFragment;
import app.series.SeriesTvFragment;
import app.ui.FavoriteToggleCallback;
import app.ui.MoviesFragment;
import api.ApiClient;
import retrofit2.Call;
import retrofit2.Response;
import tordetra.tv.R;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;
import tordetra.tv.pages.MainActivity;
import tordetra.tv.settings.SettingsFragment;
import tv.player.ui.BasePlayerFragment;
import utils.AppUtils;

/**
 * The app's callbacks of several kinds; owner is the page or dialog that made it.
 * Kinds and callers: 2 AddPlaylistFragment (OK of the "playlist saved" dialog, run by DismissClickListener),
 * 7 MainActivity (exit dialog, DialogCallback), 11 BasePlayerFragment (EPG reply), 15 MovieInfoFragment
 * (VOD info reply, handed to the DetailLoader in owner), 16 MoviesFragment and 20 SeriesTvFragment (poster
 * click and long press: process(item, position, isClick)), 22 ActionHandler for SettingsFragment
 * (AddPlaylistFragment.pendingRequest).
 */
public final class AppCallback implements PlaylistRequest, DialogCallback, retrofit2.Callback, Sink {
    public final int kind;
    public final Object owner;

    public AppCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: { // AddPlaylistFragment: the "playlist saved" dialog was closed with OK
                AddPlaylistFragment f = (AddPlaylistFragment) owner;
                if (f.isAdded()) f.dismiss();
                if (f.pendingRequest != null) f.pendingRequest.run();
                return;
            }
            case 22: { // ActionHandler (settings "Add playlist"): a playlist was saved
                SettingsFragment f = (SettingsFragment) owner;
                f.appInfo = f.prefs.getAppInfo();
                f.pendingDialog = null;
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not run");
        }
    }

    /** The exit dialog's "No". */
    @Override
    public void onExit() {
        switch (kind) {
            case 7: // MainActivity: the app stays as it was; the dialog closes itself
                return;
            default:
                throw new IllegalStateException("kind " + kind + " is not a dialog callback");
        }
    }

    /** The exit dialog's "Yes". */
    @Override
    public void onPlayNext() {
        switch (kind) {
            case 7: // MainActivity: closes the app
                ((MainActivity) owner).finishAffinity();
                return;
            default:
                throw new IllegalStateException("kind " + kind + " is not a dialog callback");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object body = response.isSuccessful() ? response.body() : null;
        switch (kind) {
            case 11: // BasePlayerFragment.startCatchUp
                ((BasePlayerFragment) owner).updateEpgList(body != null ? ((ApiClient.EpgResponse) body).epg_listings : null);
                return;
            case 15: // MovieInfoFragment: owner is its DetailLoader
                ((Callback) owner).invoke(body);
                return;
            default:
                throw new IllegalStateException("kind " + kind + " takes no reply");
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 11: // BasePlayerFragment.startCatchUp
                ((BasePlayerFragment) owner).updateEpgList(null);
                return;
            case 15: // MovieInfoFragment: owner is its DetailLoader
                ((Callback) owner).invoke(null);
                return;
            default:
                throw new IllegalStateException("kind " + kind + " takes no reply");
        }
    }

    /** A poster of the grid: clicked (isClick) or long pressed (toggles the favourite). */
    @Override
    public void process(Object item, Object position, Boolean isClick) {
        int pos = (Integer) position;
        switch (kind) {
            case 16: { // MoviesFragment (RealmPosterAdapter.tag)
                MovieModel movie = (MovieModel) item;
                if (isClick) {
                    MoviesFragment.showMovieDetails((MoviesFragment) owner, movie);
                } else {
                    boolean favorite = !movie.isIs_favorite();
                    DataManager.getInstance().setMovieFavorite(movie.getName(), favorite, new FavoriteToggleCallback(this, pos, favorite ? 1 : 0));
                }
                return;
            }
            case 20: { // SeriesTvFragment (RealmPosterAdapter.tag)
                SeriesModel series = (SeriesModel) item;
                if (isClick) { // opens the series' page in the main container, the grid kept on the back stack
                    SeriesTvFragment page = (SeriesTvFragment) owner;
                    SeriesDetailFragment details = SeriesDetailFragment.newInstance(series.getName(), series.getSeries_id(),
                            page.prefs.isM3u() ? series.getCategory_name() : AppUtils.seriesCategoryName(series.getCategory_id()), page.mainActivity);
                    page.getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, details).addToBackStack(null).commit();
                    page.binding.listLeft.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    page.binding.listRight.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    return;
                }
                boolean favorite = !series.isIs_favorite();
                DataManager.getInstance().setSeriesFavorite(series.getName(), favorite, new CategoryRefreshCallback(this, pos, favorite ? 1 : 0));
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not a poster listener");
        }
    }
}
