/*
 * start either opens MainActivity at once from the stored data or runs this object on a worker
 * thread. There read fills the account fields and the category, channel, movie and series lists.
 * run then posts store or the activity's connection error to the main looper. store writes the
 * preferences, puts the built-in categories first, restores the per-name favourite and resume
 * state, and passes the lists to DataManager.loadPlaylist with openMain as the callback. The lists
 * are filled on the worker thread and read on the main thread only after that post.
 */
package tordetra.tv.pages.playlist;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Response;
import storage.SettingsStore;
import tordetra.tv.app.DataManager;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.ResumeModel;
import tordetra.tv.models.ResumeSeriesModel;
import tordetra.tv.models.SeriesModel;
import tordetra.tv.models.WordModels;
import tordetra.tv.pages.MainActivity;

/**
 * Connects a playlist (PlaylistActivity.openPlaylist). Off the main thread it reads the panel: through the Xtream
 * API when the link carries a username and a password (as AddPlaylistFragment builds it), else as an M3U file
 * (group titles are the categories, /movie/ and /series/ links the movies and series). Then, on the main thread,
 * it stores what the pages read (the account, the category lists with the built-in ones first, the channels,
 * movies and series with the favourites and resume states kept under the playlist's profile key, the catch-up
 * channels) and opens MainActivity; an unreadable panel gives PlaylistActivity's connection error. With Automatic
 * update set to every day or every two days, a playlist loaded less than that ago whose channels the store still
 * holds opens MainActivity on what is stored, without asking the panel.
 */
public final class PlaylistLoader implements Runnable {
    /**
     * Matches key="value" attributes such as group-title="News"; group 1 is the key and group 2
     * the value, and a value cannot contain a double quote.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    private final Gson gson = new Gson();
    public final PlaylistActivity activity;
    public final AppInfoModel.UrlModel playlist;
    public final ArrayList<CategoryModel> liveCategories = new ArrayList<>(), vodCategories = new ArrayList<>(),
            seriesCategories = new ArrayList<>();
    public final ArrayList<EPGChannel> channels = new ArrayList<>();
    public final ArrayList<MovieModel> movies = new ArrayList<>();
    public final ArrayList<SeriesModel> series = new ArrayList<>();
    /**
     * These stay empty for an M3U playlist, so store then writes empty server, username and
     * password.
     */
    public String server = "", username = "", password = "";
    public boolean m3u;

    public PlaylistLoader(PlaylistActivity activity, AppInfoModel.UrlModel playlist) {
        this.activity = activity;
        this.playlist = playlist;
    }

    public void start() {
        SettingsStore store = new SettingsStore(activity);
        int mode = store.getAutoUpdateMode();
        String key = profileKey(playlist);
        // Mode 1 gives a 24-hour window and mode 2 a 48-hour one (mode * 24 * 3600_000 ms, kept in
        // long arithmetic); e.g. with mode 2, a load 30 hours ago qualifies. The playlist must
        // also be the one last stored, and at least one channel must be stored, since openMain
        // builds its list from stored channels.
        if ((mode == 1 || mode == 2) && System.currentTimeMillis() - store.getLoadTime(key) < mode * 24 * 3600_000L
                && key.equals(store.getProfileKey()) && !DataManager.getInstance().realm.where(EPGChannel.class).findAll().isEmpty()) {
            openMain();
            return;
        }
        // The network reads in read must stay off the main thread.
        new Thread(this, "playlist-loader").start();
    }

    @Override
    public void run() {
        boolean read;
        // Any exception, including a parse or JSON error, counts as an unreadable panel.
        try {
            read(playlist.getUrl());
            read = true;
        } catch (Exception e) {
            read = false;
        }
        // Both outcomes touch the activity, so they run on the main looper.
        new Handler(Looper.getMainLooper()).post(read ? this::store : activity::showConnectionError);
    }

    /** Server (scheme://authority), username and password of an Xtream link, or null for an M3U link. */
    public static String[] xtreamAccount(String link) throws IOException {
        // Spaces are removed anywhere in the link. The test is a plain substring check, so any
        // link containing both words is treated as Xtream.
        String url = link.replaceAll(" ", "").trim();
        if (!url.contains("username") || !url.contains("password")) return null;
        URL parsed = new URL(url);
        String[] account = {parsed.getProtocol() + "://" + parsed.getAuthority(), "", ""};
        // A link with no query becomes the text "null", which matches neither name and leaves both
        // fields empty. The limit of 2 keeps any '=' inside a value.
        for (String param : String.valueOf(parsed.getQuery()).split("&")) {
            String[] pair = param.split("=", 2);
            if (pair.length == 2 && pair[0].equals("username")) account[1] = pair[1];
            if (pair.length == 2 && pair[0].equals("password")) account[2] = pair[1];
        }
        return account;
    }

    void read(String url) throws IOException {
        String[] account = xtreamAccount(url);
        if (account == null) {
            m3u = true;
            URL parsed = new URL(url.trim());
            // The service is built on the link's scheme and authority and fetches the whole link;
            // the body is read as text.
            parseM3u(fetch(ApiClient.getService(parsed.getProtocol() + "://" + parsed.getAuthority()).fetch(url.trim())).string());
            return;
        }
        server = account[0];
        username = account[1];
        password = account[2];
        ApiClient.Service api = ApiClient.getService(server);
        // The keys join kind and category id, e.g. "vod12", so the same id used by live and vod
        // categories doesn't clash.
        Map<String, String> names = new HashMap<>();
        for (String kind : new String[]{"live", "vod", "series"}) {
            List<CategoryModel> into = kind.equals("live") ? liveCategories : kind.equals("vod") ? vodCategories : seriesCategories;
            for (JsonElement e : fetch(api.getList(username, password, "get_" + kind + "_categories"))) {
                CategoryModel category = gson.fromJson(e, CategoryModel.class);
                into.add(category);
                names.put(kind + category.getId(), category.getName());
            }
        }
        // Streams are fetched only after all three category lists, because their category names
        // come from names.
        items(api.getList(username, password, "get_live_streams"), "live", names, EPGChannel.class, channels);
        items(api.getList(username, password, "get_vod_streams"), "vod", names, MovieModel.class, movies);
        items(api.getList(username, password, "get_series"), "series", names, SeriesModel.class, series);
    }

    /**
     * Adds category_name to each item's JSON before mapping it to the model. Items with no
     * category_id, or one not in names, get no name.
     */
    private <T> void items(Call<JsonArray> call, String kind, Map<String, String> names, Class<T> type, List<T> into) throws IOException {
        for (JsonElement e : fetch(call)) {
            JsonObject item = e.getAsJsonObject();
            String name = names.get(kind + (item.has("category_id") ? item.get("category_id").getAsString() : ""));
            if (name != null) item.addProperty("category_name", name);
            into.add(gson.fromJson(item, type));
        }
    }

    private static <T> T fetch(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        // A non-2xx status or an empty body becomes an IOException, which run treats as an
        // unreadable panel.
        if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
        return response.body();
    }

    /** An M3U file's entries: each #EXTINF line's group-title, tvg-logo and name with the link on the next line. */
    public void parseM3u(String text) throws IOException {
        // Whitespace may come before the #EXTM3U header.
        if (!text.trim().startsWith("#EXTM3U")) throw new IOException("not an M3U playlist");
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].startsWith("#EXTINF")) continue;
            String info = lines[i];
            String link = "";
            while (++i < lines.length && (link = lines[i].trim()).startsWith("#")) link = "";
            // Running out of lines with no link ends the parse, keeping the entries already read.
            if (link.isEmpty()) break;
            Map<String, String> attributes = new HashMap<>();
            Matcher m = ATTRIBUTE.matcher(info);
            // end starts at the #EXTINF colon and moves past the last attribute, so commas inside
            // quoted values are not taken as the name separator. e.g. #EXTINF:-1 tvg-logo="x"
            // group-title="A, B",News One gives group "A, B" and name "News One".
            int end = info.indexOf(':');
            while (m.find()) {
                attributes.put(m.group(1), m.group(2));
                end = m.end();
            }
            int comma = info.indexOf(',', end);
            String group = attributes.containsKey("group-title") ? attributes.get("group-title") : "";
            // The last path segment without its query, split at the first dot; e.g.
            // .../movie/u/p/123.mkv gives ["123", "mkv"], and a segment with no dot is the whole
            // id.
            String[] file = link.substring(link.lastIndexOf('/') + 1).split("\\?")[0].split("\\.", 2);
            JsonObject item = new JsonObject();
            item.addProperty("name", comma < 0 ? "" : info.substring(comma + 1).trim());
            item.addProperty("category_id", group);
            item.addProperty("category_name", group);
            item.addProperty("url", link);
            String logo = attributes.containsKey("tvg-logo") ? attributes.get("tvg-logo") : "";
            // Classified by path substring; links with neither /movie/ nor /series/ are live
            // channels.
            if (link.contains("/movie/")) {
                add(vodCategories, group);
                item.addProperty("stream_id", file[0]);
                item.addProperty("stream_icon", logo);
                item.addProperty("container_extension", file.length > 1 ? file[1] : "");
                movies.add(gson.fromJson(item, MovieModel.class));
            } else if (link.contains("/series/")) {
                add(seriesCategories, group);
                item.addProperty("series_id", file[0]);
                item.addProperty("cover", logo);
                series.add(gson.fromJson(item, SeriesModel.class));
            } else {
                add(liveCategories, group);
                // num is the 1-based order among live entries.
                item.addProperty("num", String.valueOf(channels.size() + 1));
                item.addProperty("stream_id", file[0]);
                item.addProperty("stream_icon", logo);
                channels.add(gson.fromJson(item, EPGChannel.class));
            }
        }
    }

    /**
     * Both id and name are the group text. Empty groups and groups already present by name are
     * skipped, so first-seen order is kept.
     */
    private static void add(List<CategoryModel> categories, String group) {
        if (group.isEmpty()) return;
        for (CategoryModel c : categories) if (c.getName().equals(group)) return;
        categories.add(new CategoryModel(group, group));
    }

    /** The suffix of the keys of what the app keeps for this playlist. */
    public static String profileKey(AppInfoModel.UrlModel playlist) {
        // e.g. a playlist whose id is 7 gives "_7".
        return "_" + playlist.getId();
    }

    /** On the main thread: what the pages read, then MainActivity. */
    void store() {
        // The activity may have closed while the thread ran; nothing is stored then.
        if (activity.isFinishing()) return;
        SettingsStore store = new SettingsStore(activity);
        // oldKey is read before the commit below overwrites profile_key, so it tells whether the
        // same playlist is being reloaded.
        String oldKey = store.getProfileKey(), key = profileKey(playlist);
        // commit writes synchronously. The load time is kept per playlist key, which is what start
        // checks on the next open.
        store.prefs.edit().putString("server_url", server).putString("username", username).putString("password", password)
                .putBoolean("is_m3u", m3u).putString("profile_key", key).putLong("load_time" + key, System.currentTimeMillis()).commit();
        WordModels w = MyApp.language;
        // The built-in categories go at index 0, in this order, ahead of the panel's own.
        liveCategories.addAll(0, Arrays.asList(new CategoryModel("resume_id", w.getRecently_viewed()), new CategoryModel("all_id", w.getAll()),
                new CategoryModel("fav_id", w.getFavorite()), new CategoryModel("lock_id", w.getLock())));
        vodCategories.addAll(0, Arrays.asList(new CategoryModel("resume_id", w.getResume_to_watch()), new CategoryModel("all_id", w.getAll()),
                new CategoryModel("fav_id", w.getFavorite())));
        seriesCategories.addAll(0, Arrays.asList(new CategoryModel("resume_id", w.getRecently_viewed()), new CategoryModel("all_id", w.getAll()),
                new CategoryModel("fav_id", w.getFavorite())));
        store.setLiveCategories(liveCategories);
        store.setVodCategories(vodCategories);
        store.setSeriesCategories(seriesCategories);
        // Favourites and resumes are matched by name, not id. If several resumes share a movie's
        // name, the last one wins.
        List<String> favoriteMovies = store.getFavoriteMovies(), favoriteSeries = store.getFavoriteSeries();
        List<ResumeModel> movieResumes = store.getMovieResumes();
        List<ResumeSeriesModel> seriesResumes = store.getSeriesResumes();
        for (MovieModel movie : movies) {
            movie.setIs_favorite(favoriteMovies.contains(movie.getName()));
            for (ResumeModel r : movieResumes) {
                if (r.getName().equals(movie.getName())) movie.setResume(true, r.getTmdb_id(), r.getLast_position(), r.getPro());
            }
        }
        for (SeriesModel s : series) {
            s.setIs_favorite(favoriteSeries.contains(s.getName()));
            for (ResumeSeriesModel r : seriesResumes) {
                if (r.getName().equals(s.getName())) s.setResume(true, r.getSeason_pos(), r.getEpisode_pos());
            }
        }
        // Channel flags carry over only when the same playlist is reloaded, matched by name
        // against the channels still stored.
        if (key.equals(oldKey)) {
            List<String> recent = DataManager.getInstance().getRecentChannelNames();
            for (EPGChannel old : DataManager.getInstance().realm.where(EPGChannel.class).findAll()) {
                for (EPGChannel channel : channels) {
                    if (channel.getName().equals(old.getName())) {
                        channel.setIs_favorite(old.is_favorite());
                        channel.setIs_locked(old.is_locked());
                        channel.setIs_recent(recent.contains(old.getName()));
                    }
                }
            }
        }
        // openMain runs as loadPlaylist's callback.
        DataManager.getInstance().loadPlaylist(channels, movies, series, this::openMain);
    }

    /** The catch-up channels of the store, then MainActivity. */
    void openMain() {
        // Refilled from stored channels whose tv_archive is "1", on both the cached and the
        // freshly loaded path.
        MyApp.catchUpList.clear();
        MyApp.catchUpList.addAll(DataManager.getInstance().realm.where(EPGChannel.class).equalTo("tv_archive", "1").findAll());
        if (activity.isFinishing()) return;
        // Clearing the task keeps Back in MainActivity from returning to this screen.
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
