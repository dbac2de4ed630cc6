package tordetra.tv.app;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import storage.SettingsStore;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.ResumeModel;
import tordetra.tv.models.SeriesModel;

/**
 * The app's data manager: the Realm that holds the
 * playlist's channels, movies and series, the lists the pages show and the flags they set. Get it first on the
 * main thread: its Realm takes in other threads' commits through that thread's looper.
 */
public class DataManager {
    private static DataManager instance;
    public final Realm realm;

    private DataManager() {
        realm = Realm.getDefaultInstance();
    }

    public static DataManager getInstance() {
        if (instance == null) instance = new DataManager();
        return instance;
    }

    /**
     * The channels of a category: "all_id" all but those of hidden categories, "fav_id" the favourites,
     * "resume_id" the recently watched, "lock_id" the locked ones, else those of the category (by name for an
     * M3U playlist, by id otherwise); whose name contains search (any case); only those with an archive if
     * archiveOnly; order 0 as loaded, 1 A-Z, 2 Z-A.
     */
    public RealmResults<EPGChannel> getChannels(CategoryModel category, String search, boolean m3u, int order, boolean archiveOnly) {
        RealmQuery<EPGChannel> query = filter(EPGChannel.class, category, m3u, settings().getHiddenLiveCategories());
        if (search != null && !search.isEmpty()) query.contains("name", search, Case.INSENSITIVE);
        if (archiveOnly) query.equalTo("tv_archive", "1");
        return sorted(query, order);
    }

    /** The movies of a category, as getChannels does for channels ("resume_id": those left unfinished). */
    public RealmResults<MovieModel> getMovies(CategoryModel category, boolean m3u, int order) {
        return sorted(filter(MovieModel.class, category, m3u, settings().getHiddenVodCategories()), order);
    }

    /** The series of a category, as getChannels does for channels ("resume_id": those watched lately). */
    public RealmResults<SeriesModel> getSeries(CategoryModel category, boolean m3u, int order) {
        return sorted(filter(SeriesModel.class, category, m3u, settings().getHiddenSeriesCategories()), order);
    }

    private static SettingsStore settings() {
        return new SettingsStore(MyApp.getInstance());
    }

    private <E extends RealmModel> RealmQuery<E> filter(Class<E> clazz, CategoryModel category, boolean m3u, List<String> hidden) {
        RealmQuery<E> query = realm.where(clazz);
        switch (category.getId()) {
            case "all_id":
                return hidden.isEmpty() ? query : query.not().in("category_id", hidden.toArray(new String[0]));
            case "fav_id":
                return query.equalTo("is_favorite", true);
            case "resume_id":
                return query.equalTo("is_recent", true);
            case "lock_id":
                return query.equalTo("is_locked", true);
            default:
                return m3u ? query.equalTo("category_name", category.getName()) : query.equalTo("category_id", category.getId());
        }
    }

    private static <E extends RealmModel> RealmResults<E> sorted(RealmQuery<E> query, int order) {
        if (order == 1 || order == 2) query.sort("name", order == 1 ? Sort.ASCENDING : Sort.DESCENDING);
        return query.findAll();
    }

    public MovieModel findMovie(String streamId) {
        return realm.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
    }

    public MovieModel findMovieByName(String name) {
        return realm.where(MovieModel.class).equalTo("name", name).findFirst();
    }

    /** The names of the favourite movies. */
    public ArrayList<String> getFavoriteMovieNames() {
        Set<String> names = new LinkedHashSet<>();
        for (MovieModel movie : realm.where(MovieModel.class).equalTo("is_favorite", true).findAll()) names.add(movie.getName());
        return new ArrayList<>(names);
    }

    /** The names of the favourite series. */
    public ArrayList<String> getFavoriteSeriesNames() {
        Set<String> names = new LinkedHashSet<>();
        for (SeriesModel series : realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll()) names.add(series.getName());
        return new ArrayList<>(names);
    }

    /** The names of the recently watched channels. */
    public ArrayList<String> getRecentChannelNames() {
        Set<String> names = new LinkedHashSet<>();
        for (EPGChannel channel : realm.where(EPGChannel.class).equalTo("is_recent", true).findAll()) names.add(channel.getName());
        return new ArrayList<>(names);
    }

    /** The movies left unfinished, one per name. */
    public ArrayList<ResumeModel> getMovieResumes() {
        ArrayList<ResumeModel> list = new ArrayList<>();
        Set<String> names = new LinkedHashSet<>();
        for (MovieModel movie : realm.where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            if (names.add(movie.getName())) list.add(new ResumeModel(movie.getName(), movie.getTmdb_id(), movie.getLast_position(), movie.getPro()));
        }
        return list;
    }

    /** A new connect: the playlist's channels, movies and series replace the stored ones. */
    public void loadPlaylist(List<EPGChannel> channels, List<MovieModel> movies, List<SeriesModel> series, Realm.Transaction.OnSuccess onSuccess) {
        realm.executeTransactionAsync(r -> {
            r.delete(EPGChannel.class);
            r.delete(MovieModel.class);
            r.delete(SeriesModel.class);
            for (EPGChannel channel : channels) r.copyToRealm(channel);
            for (MovieModel movie : movies) r.copyToRealm(movie);
            for (SeriesModel s : series) r.copyToRealm(s);
        }, onSuccess);
    }

    /** Records (recent) or clears where the movies of that name were left. */
    public void setMovieResume(String name, String tmdbId, boolean recent, long position, int pro, Realm.Transaction.OnSuccess onSuccess) {
        realm.executeTransactionAsync(r -> {
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) movie.setResume(recent, tmdbId, position, pro);
        }, onSuccess);
    }

    /** Sets the favourite flag of the movies of that name. */
    public void setMovieFavorite(String name, boolean favorite, Realm.Transaction.OnSuccess onSuccess) {
        realm.executeTransactionAsync(r -> {
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) movie.setIs_favorite(favorite);
        }, onSuccess);
    }

    /** Sets the favourite flag of the series of that name. */
    public void setSeriesFavorite(String name, boolean favorite, Realm.Transaction.OnSuccess onSuccess) {
        realm.executeTransactionAsync(r -> {
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) series.setIs_favorite(favorite);
        }, onSuccess);
    }

    /** Sets the "recently watched" flag of the channels of that name. */
    public void setChannelRecent(String name, boolean recent, Realm.Transaction.OnSuccess onSuccess) {
        realm.executeTransactionAsync(r -> {
            for (EPGChannel channel : r.where(EPGChannel.class).equalTo("name", name).findAll()) channel.setIs_recent(recent);
        }, onSuccess);
    }

    /** Records (recent) or clears the season and episode last watched of the series of that name. */
    public void setSeriesResume(String name, boolean recent, int seasonPos, int episodePos, Realm.Transaction.OnSuccess onSuccess) {
        realm.executeTransactionAsync(r -> {
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) series.setResume(recent, seasonPos, episodePos);
        }, onSuccess);
    }
}
