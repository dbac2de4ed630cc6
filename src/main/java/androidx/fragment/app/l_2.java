package androidx.fragment.app;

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
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.ResumeModel;
import tordetra.tv.models.SeriesModel;

/**
 * The app's data manager (the shrinker left it under this library package and name): the Realm that holds the
 * playlist's channels, movies and series, the lists the pages show and the flags they set. Get it first on the
 * main thread: its Realm takes in other threads' commits through that thread's looper.
 */
public class l_2 {
    private static l_2 instance;
    /** The Realm, under the two names the callers use. */
    public final Object o;
    public final Object realm;

    private l_2() {
        o = realm = Realm.getDefaultInstance();
    }

    public static l_2 c0() {
        if (instance == null) instance = new l_2();
        return instance;
    }

    public static l_2 getInstance() {
        return c0();
    }

    private Realm store() {
        return (Realm) o;
    }

    /**
     * The channels of a category: "all_id" all but those of hidden categories, "fav_id" the favourites,
     * "resume_id" the recently watched, "lock_id" the locked ones, else those of the category (by name for an
     * M3U playlist, by id otherwise); whose name contains search (any case); only those with an archive if
     * archiveOnly; order 0 as loaded, 1 A-Z, 2 Z-A.
     */
    public RealmResults<EPGChannel> O(CategoryModel category, String search, boolean m3u, int order, boolean archiveOnly) {
        RealmQuery<EPGChannel> query = filter(EPGChannel.class, category, m3u, settings().getHiddenLiveCategories());
        if (search != null && !search.isEmpty()) query.contains("name", search, Case.INSENSITIVE);
        if (archiveOnly) query.equalTo("tv_archive", "1");
        return sorted(query, order);
    }

    public RealmResults<EPGChannel> searchChannels(CategoryModel category, String search, boolean m3u, int order, boolean archiveOnly) {
        return O(category, search, m3u, order, archiveOnly);
    }

    /** The movies of a category, as O does for channels ("resume_id": those left unfinished). */
    public RealmResults<MovieModel> S(CategoryModel category, boolean m3u, int order) {
        return sorted(filter(MovieModel.class, category, m3u, settings().getHiddenVodCategories()), order);
    }

    /** The series of a category, as O does for channels ("resume_id": those watched lately). */
    public RealmResults<SeriesModel> V(CategoryModel category, boolean m3u, int order) {
        return sorted(filter(SeriesModel.class, category, m3u, settings().getHiddenSeriesCategories()), order);
    }

    private static SettingsStore settings() {
        return new SettingsStore(MyApp.getInstance());
    }

    private <E extends RealmModel> RealmQuery<E> filter(Class<E> clazz, CategoryModel category, boolean m3u, List<String> hidden) {
        RealmQuery<E> query = store().where(clazz);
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

    public MovieModel Q(String streamId) {
        return store().where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
    }

    public MovieModel R(String name) {
        return store().where(MovieModel.class).equalTo("name", name).findFirst();
    }

    /** The names of the favourite movies. */
    public ArrayList<String> M() {
        Set<String> names = new LinkedHashSet<>();
        for (MovieModel movie : store().where(MovieModel.class).equalTo("is_favorite", true).findAll()) names.add(movie.getName());
        return new ArrayList<>(names);
    }

    /** The names of the favourite series. */
    public ArrayList<String> N() {
        Set<String> names = new LinkedHashSet<>();
        for (SeriesModel series : store().where(SeriesModel.class).equalTo("is_favorite", true).findAll()) names.add(series.getName());
        return new ArrayList<>(names);
    }

    /** The names of the recently watched channels. */
    public ArrayList<String> T() {
        Set<String> names = new LinkedHashSet<>();
        for (EPGChannel channel : store().where(EPGChannel.class).equalTo("is_recent", true).findAll()) names.add(channel.getName());
        return new ArrayList<>(names);
    }

    /** The movies left unfinished, one per name. */
    public ArrayList<ResumeModel> U() {
        ArrayList<ResumeModel> list = new ArrayList<>();
        Set<String> names = new LinkedHashSet<>();
        for (MovieModel movie : store().where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            if (names.add(movie.getName())) list.add(new ResumeModel(movie.getName(), movie.getTmdb_id(), movie.getLast_position(), movie.getPro()));
        }
        return list;
    }

    /** A new connect: the playlist's channels, movies and series replace the stored ones. */
    public void loadPlaylist(List<EPGChannel> channels, List<MovieModel> movies, List<SeriesModel> series, Realm.Transaction.OnSuccess onSuccess) {
        store().executeTransactionAsync(r -> {
            r.delete(EPGChannel.class);
            r.delete(MovieModel.class);
            r.delete(SeriesModel.class);
            for (EPGChannel channel : channels) r.copyToRealm(channel);
            for (MovieModel movie : movies) r.copyToRealm(movie);
            for (SeriesModel s : series) r.copyToRealm(s);
        }, onSuccess);
    }

    /** Records (recent) or clears where the movies of that name were left. */
    public void C(String name, String tmdbId, boolean recent, long position, int pro, Realm.Transaction.OnSuccess onSuccess) {
        store().executeTransactionAsync(r -> {
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) movie.setResume(recent, tmdbId, position, pro);
        }, onSuccess);
    }

    /** Sets the favourite flag of the movies of that name. */
    public void D(String name, boolean favorite, Realm.Transaction.OnSuccess onSuccess) {
        store().executeTransactionAsync(r -> {
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) movie.setIs_favorite(favorite);
        }, onSuccess);
    }

    /** Sets the favourite flag of the series of that name. */
    public void E(String name, boolean favorite, Realm.Transaction.OnSuccess onSuccess) {
        store().executeTransactionAsync(r -> {
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) series.setIs_favorite(favorite);
        }, onSuccess);
    }

    /** Sets the "recently watched" flag of the channels of that name. */
    public void F(String name, boolean recent, Realm.Transaction.OnSuccess onSuccess) {
        store().executeTransactionAsync(r -> {
            for (EPGChannel channel : r.where(EPGChannel.class).equalTo("name", name).findAll()) channel.setIs_recent(recent);
        }, onSuccess);
    }

    /** Records (recent) or clears the season and episode last watched of the series of that name. */
    public void G(String name, boolean recent, int seasonPos, int episodePos, Realm.Transaction.OnSuccess onSuccess) {
        store().executeTransactionAsync(r -> {
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) series.setResume(recent, seasonPos, episodePos);
        }, onSuccess);
    }
}
