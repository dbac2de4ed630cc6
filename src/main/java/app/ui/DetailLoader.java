/*
 * Fills a detail screen when a loaded reply arrives through invoke. Kind 0 takes a
 * MovieInfoResponse for a MovieInfoFragment; any other kind takes an InfoSerie for a
 * SeriesDetailFragment. A null reply leads to showLoadError instead. Both paths build a list of
 * backdrop URLs, keep it on the fragment, show its first entry, and restart the fragment's handler
 * task so that it works on the new data. They then fill texts, the rating and images. The movie
 * path also requests credits, while the series path fills the season and episode adapters and
 * selects a season.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import tordetra.tv.app.MyApp;
import tordetra.tv.models.EpisodeModel;
import tordetra.tv.models.InfoSerie;
import tordetra.tv.models.MovieInfo;
import tordetra.tv.models.MovieInfoResponse;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.Season;
import tordetra.tv.models.SeriesModel;

import api.ApiClient;
import base.BaseFragment;
import common.ChannelFilter;
import app.image.ImageLoader;
import app.pipeline.Callback;
import app.series.SeriesDetailFragment;
import app.series.SlideshowRunnable;
import app.tv.adapter.EpisodeAdapter;
import app.tv.adapter.TvListAdapter;
import utils.AppUtils;

public final class DetailLoader implements Callback {
    public final int kind;
    public final BaseFragment target;

    public DetailLoader(int i, BaseFragment baseFragment) {
        this.kind = i;
        this.target = baseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Starts at 2 because the "PG" case below leaves it unchanged, so PG maps to index 2.
        int ratingIndex = 2;
        String empty = "";
        switch (this.kind) {
            case 0:
                {
                    MovieInfoFragment fragment = (MovieInfoFragment) this.target;
                    MovieInfoResponse response = (MovieInfoResponse) obj;
                    if (response != null) {
                        fragment.movieInfo = response;
                        MovieInfo info = response.getInfo();
                        MovieModel movieModel = fragment.movieModel;
                        ArrayList list = new ArrayList<>();
                        // Backdrops come from the info's backdrop list, else its big cover, else
                        // the movie image. Without info the model's stream icon is used. If info
                        // is present but all three are empty, the list stays empty and the fixed
                        // drawable is shown below.
                        if (info != null) {
                            if (info.getBackdropPath() != null && !info.getBackdropPath().isEmpty()) {
                                list.addAll(info.getBackdropPath());
                            } else if (info.getCoverBig() != null && !info.getCoverBig().isEmpty()) {
                                list.add(info.getCoverBig());
                            } else if (info.getMovieImage() != null && !info.getMovieImage().isEmpty()) {
                                list.add(info.getMovieImage());
                            }
                        } else {
                            list.add(movieModel.getStreamIcon());
                        }
                        // BackdropCarousel kind 0 cycles through this list.
                        fragment.unusedList = list;
                        // Images are requested only while getContext() is non-null; an empty list shows a
                        // fixed drawable instead.
                        if (fragment.getContext() != null) {
                            if (!list.isEmpty()) {
                                com.bumptech.glide.Glide.with(fragment.getContext()).load((String) list.get(0)).into(fragment.binding.backdropImage);
                            } else {
                                fragment.binding.backdropImage.setImageResource(2131230880);
                            }
                        }
                        // The poster comes from the model's stream icon whether or not info was
                        // returned.
                        ImageLoader.loadImage(Realm.getApplicationContext(), fragment.binding.posterImage, movieModel.getStreamIcon(), 2131231211, 2131231210, 180, 320, 8);
                        fragment.updateFavoriteButton(movieModel.isIs_favorite());
                        fragment.binding.detailsLayout.setVisibility(View.VISIBLE);
                        fragment.binding.nameText.setText(movieModel.getName());
                        if (info == null) {
                            fragment.movieInfo = null; // Play and Trailer then go as with no reply
                            fragment.binding.watchButton.requestFocus();
                            return null;
                        }
                        String youtubeTrailer = info.getYoutube_trailer();
                        if (youtubeTrailer == null || youtubeTrailer.isEmpty()) {
                            fragment.binding.favoriteButton.setVisibility(View.GONE);
                        }
                        fragment.binding.plotText.setText(info.getPlot());
                        Handler handler = fragment.handler;
                        if (handler != null) {
                            // Removing pending runs before posting keeps a single chain of this
                            // self-rescheduling task, now working from the new list.
                            BackdropCarousel hideOverlayTask = fragment.hideOverlayTask;
                            if (hideOverlayTask != null) {
                                handler.removeCallbacks(hideOverlayTask);
                                fragment.handler.post(fragment.hideOverlayTask);
                            }
                        }
                        if (info.getGenre().isEmpty()) {
                            fragment.binding.genreContainer.setVisibility(View.GONE);
                        } else {
                            fragment.binding.genreContainer.setVisibility(View.VISIBLE);
                            fragment.binding.genreText.setText(info.getGenre());
                        }
                        // The year is the text before the first '-': "2019-05-03" gives "2019". An
                        // empty date or one starting with '-' shows the empty string.
                        fragment.binding.yearText.setText(!info.getReleasedate().split("-")[0].isEmpty()
                                ? info.getReleasedate().split("-")[0] : empty);
                        // A duration with three or more colon parts is shown as hours and minutes,
                        // so "01:45:00" becomes "1h 45m". Any other form, such as "105 min", is
                        // shown as it is.
                        String[] parts = info.getDuration().split(":");
                        if (parts.length > 2) {
                            AppUtils.showText(fragment.binding.runtimeText, Integer.parseInt(parts[0]) + "h " + Integer.parseInt(parts[1]) + "m");
                        } else {
                            AppUtils.showText(fragment.binding.runtimeText, info.getDuration());
                        }
                        AppUtils.showText(fragment.binding.ageText, info.getAge());
                        fragment.binding.ratingBar.setRating(info.getRating());
                        AppUtils.showText(fragment.binding.directorText, info.getDirector());
                        // The rating string is mapped in two steps, first to an index and then to
                        // an icon. An unlisted rating gets index -1, which matches no icon case
                        // and keeps the initial iconRes.
                        if (info.getRatingMpaa() == null) {
                            fragment.binding.mpaaImage.setVisibility(View.GONE);
                        } else {
                            ImageView mpaaImage = fragment.binding.mpaaImage;
                            String ratingMpaa = info.getRatingMpaa();
                            int iconRes = 2131231028;
                            if (ratingMpaa != null) {
                                switch (ratingMpaa) {
                                    case "G":
                                        ratingIndex = 0;
                                        break;
                                    case "R":
                                        ratingIndex = 1;
                                        break;
                                    case "PG":
                                        break;
                                    case "TV-G":
                                        ratingIndex = 3;
                                        break;
                                    case "NC-17":
                                        ratingIndex = 4;
                                        break;
                                    case "PG-13":
                                        ratingIndex = 5;
                                        break;
                                    case "TV-14":
                                        ratingIndex = 6;
                                        break;
                                    case "TV-MA":
                                        ratingIndex = 7;
                                        break;
                                    case "TV-PG":
                                        ratingIndex = 8;
                                        break;
                                    case "TV-Y7":
                                        ratingIndex = 9;
                                        break;
                                    default:
                                        ratingIndex = -1;
                                        break;
                                }
                                switch (ratingIndex) {
                                    case 0:
                                        iconRes = 2131230894;
                                        break;
                                    case 1:
                                        iconRes = 2131230898;
                                        break;
                                    case 2:
                                        iconRes = 2131230896;
                                        break;
                                    case 3:
                                        iconRes = 2131230900;
                                        break;
                                    case 4:
                                        iconRes = 2131230895;
                                        break;
                                    case 5:
                                        iconRes = 2131230897;
                                        break;
                                    case 6:
                                        iconRes = 2131230899;
                                        break;
                                    case 7:
                                        iconRes = 2131230901;
                                        break;
                                    case 8:
                                        iconRes = 2131230902;
                                        break;
                                    case 9:
                                        iconRes = 2131230903;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            mpaaImage.setImageResource(iconRes);
                        }
                        // Credits are requested only when an id is present; CreditsCallback receives the
                        // response for this fragment.
                        if (!info.getTmdb_id().isEmpty()) {
                            fragment.tmdbId = info.getTmdb_id();
                            // The credits path is the id followed by "/credits" and a query
                            // string, resolved against ChannelFilter.creditsApiBase; for example,
                            // id 550 gives a path starting "550/credits".
                            String creditsPath = fragment.tmdbId + "/credits?api_key=YOUR_TMDB_API_KEY";
                            ApiClient.getService(ChannelFilter.creditsApiBase).fetchCredits(creditsPath).enqueue(new CreditsCallback(fragment));
                        }
                        // Focus moves to Play only after every field is filled.
                        fragment.binding.watchButton.requestFocus();
                    } else {
                        fragment.showLoadError();
                    }
                    return null;
                }
            default:
                {
                    SeriesDetailFragment fragment = (SeriesDetailFragment) this.target;
                    InfoSerie serie = (InfoSerie) obj;
                    if (serie != null) {
                        fragment.seriesInfo = serie;
                        SeriesModel series = fragment.series;
                        // For series, backdrops come from the info's backdrop_path, else the
                        // series image, else its stream icon. Nothing is added when the fragment
                        // has no series.
                        ArrayList list = new ArrayList<>();
                        if (series != null) {
                            list.addAll(serie.getInfo().getBackdrop_path());
                            if (list.isEmpty()) {
                                if (series.getImage() != null && !series.getImage().isEmpty()) {
                                    list.add(series.getImage());
                                } else if (series.getStream_icon() != null && !series.getStream_icon().isEmpty()) {
                                    list.add(series.getStream_icon());
                                }
                            }
                        }
                        // The URL list is kept in the fragment's seasonList field.
                        fragment.seasonList = list;
                        if (fragment.getContext() != null) {
                            if (!list.isEmpty()) {
                                com.bumptech.glide.Glide.with(fragment.getContext()).load((String) list.get(0)).into(fragment.binding.backdropImage);
                            } else {
                                fragment.binding.backdropImage.setImageResource(2131230880);
                            }
                        }
                        fragment.binding.detailsLayout.setVisibility(View.GONE);
                        ImageLoader.loadImage(Realm.getApplicationContext(), fragment.binding.posterImage, series.getStream_icon(), 2131231211, 2131231210, 180, 270, 8);
                        fragment.binding.titleText.setText(series.getName());
                        fragment.binding.plotText.setText(series.getPlot());
                        Handler handler = fragment.handler;
                        if (handler != null) {
                            // As on the movie path, the pending runs are removed before one post,
                            // so only one chain of this task runs.
                            SlideshowRunnable slideshowTask = fragment.updateRunnable;
                            if (slideshowTask != null) {
                                handler.removeCallbacks(slideshowTask);
                                fragment.handler.post(fragment.updateRunnable);
                            }
                        }
                        if (series.getGenre().isEmpty()) {
                            fragment.binding.genreContainer.setVisibility(View.GONE);
                        } else {
                            fragment.binding.genreContainer.setVisibility(View.VISIBLE);
                            fragment.binding.genreText.setText(series.getGenre());
                        }
                        // A bullet follows the year: "2015-01-01" gives "2015 •".
                        fragment.binding.yearText.setText(!series.getReleaseDate().split("-")[0].isEmpty()
                                ? series.getReleaseDate().split("-")[0] + " \u2022" : empty);
                        // The season count is written with a trailing space: 3 gives "3 Seasons "
                        // and 1 gives "1 Season ". A null or empty season list shows "1 Season".
                        if (serie.getSeasons() != null && !serie.getSeasons().isEmpty()) {
                            fragment.binding.seasonCountText.setVisibility(View.VISIBLE);
                            TextView view = fragment.binding.seasonCountText;
                            int size = serie.getSeasons().size();
                            view.setText(new StringBuilder().append(size).append(size == 1 ? " Season" : " Seasons")
                                    .append(" ").toString());
                        } else {
                            fragment.binding.seasonCountText.setVisibility(View.VISIBLE);
                            fragment.binding.seasonCountText.setText("1 Season");
                        }
                        fragment.binding.qualityText.setText("HD");
                        AppUtils.showText(fragment.binding.ageText, series.getAge());
                        fragment.binding.ratingBar.setRating(series.getRating());
                        AppUtils.showText(fragment.binding.castText, series.getCast());
                        AppUtils.showText(fragment.binding.directorText, series.getDirector());
                        // The season adapter gets the list with the old seasonPos. The highlight
                        // is set again below once seasonPos has been recomputed.
                        TvListAdapter seasonAdapter = fragment.seasonAdapter;
                        List<Season> seasons = serie.getSeasons();
                        int seasonPosition = fragment.seasonPos;
                        seasonAdapter.items = seasons;
                        seasonAdapter.selectedPosition = seasonPosition;
                        seasonAdapter.notifyDataSetChanged();
                        // Without seasons there are no episodes to list, and Play says so.
                        if (seasons.isEmpty()) {
                            return null;
                        }
                        // The stored season position is taken from the series model. A position
                        // past the last season falls back to 0: with 3 seasons, 5 becomes 0.
                        if ((fragment.seasonPos = fragment.series.getSeason_pos()) > serie.getSeasons().size() - 1) {
                            fragment.seasonPos = 0;
                        }
                        // The chosen season's episodes go to the episode adapter together with
                        // that season's index.
                        EpisodeAdapter episodeAdapter = fragment.episodeAdapter;
                        List<EpisodeModel> episodeModels = serie.getSeasons().get(fragment.seasonPos).getEpisodeModels();
                        int currentPosition = fragment.seasonPos;
                        episodeAdapter.items = episodeModels;
                        episodeAdapter.seasonPosition = currentPosition;
                        episodeAdapter.notifyDataSetChanged();
                        fragment.selectSeason(serie.getSeasons().get(fragment.seasonPos), fragment.seasonPos);
                        TvListAdapter adapter = fragment.seasonAdapter;
                        int selected = fragment.seasonPos;
                        // Only the previously highlighted row, unless it was -1 for none, and the
                        // new row are redrawn.
                        int previous = adapter.selectedPosition;
                        adapter.selectedPosition = selected;
                        if (previous != -1) {
                            adapter.notifyItemChanged(previous);
                        }
                        adapter.notifyItemChanged(selected);
                        // The grid scrolls to the selected season and takes focus.
                        fragment.binding.gridList.setSelectedPosition(fragment.seasonPos);
                        fragment.binding.gridList.requestFocus();
                    } else {
                        // Besides the error state, a toast shows the no-episode text from the
                        // current language.
                        fragment.showLoadError();
                        Toast.makeText(fragment.getContext(), MyApp.language.getNo_episode(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
        }
    }
}
