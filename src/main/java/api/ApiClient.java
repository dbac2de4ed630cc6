package api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;
import tordetra.tv.models.CastModel;
import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.models.MovieCreditModel;
import tordetra.tv.models.MovieInfoResponse;
import tordetra.tv.models.SubtitleModel;

/** Retrofit calls of the IPTV panel (Xtream player_api.php) and of the credits API, one service per base URL. */
public final class ApiClient {
    private static final Map<String, Service> services = new HashMap<>();

    public interface Service {
        /** The programme on air on a live channel, then the next ones. */
        @GET("player_api.php?action=get_short_epg")
        Call<EpgResponse> getEpg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

        /** A live channel's whole guide, from the first day of its archive to tomorrow. */
        @GET("player_api.php?action=get_simple_data_table")
        Call<EpgResponse> getEpgTable(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

        @GET("player_api.php?action=get_vod_info")
        Call<MovieInfoResponse> getVodInfo(@Query("username") String username, @Query("password") String password, @Query("vod_id") String vodId);

        @GET("player_api.php?action=get_series_info")
        Call<ResponseBody> getSeriesInfo(@Query("username") String username, @Query("password") String password, @Query("series_id") String seriesId);

        /** A credits document, path (with its query) relative to the base. */
        @GET
        Call<Credits> fetchCredits(@Url String path);

        /** A person's movie credits, path (with its query) relative to the base. */
        @GET
        Call<PersonCredits> fetchPersonCredits(@Url String path);

        /** A panel list of the account: get_live/vod/series_categories, get_live_streams, get_vod_streams, get_series. */
        @GET("player_api.php")
        Call<JsonArray> getList(@Query("username") String username, @Query("password") String password, @Query("action") String action);

        /** A whole document by its URL (an M3U playlist). */
        @GET
        Call<ResponseBody> fetch(@Url String url);

        /** The subtitles API's subtitles of a movie or series (tmdbId) or, without one, of a title (query); an episode's by its numbers. */
        @GET("subtitles")
        Call<SubtitleModel> searchSubtitles(@Header("Api-Key") String apiKey, @Query("tmdb_id") String tmdbId, @Query("query") String query,
                                            @Query("season_number") String seasonNumber, @Query("episode_number") String episodeNumber);
    }

    public static final class EpgResponse {
        public List<CatchUpEpg> epg_listings;
    }

    public static final class Credits {
        public List<CastModel> cast;
    }

    public static final class PersonCredits {
        public List<MovieCreditModel> cast;
    }

    public static synchronized Service getService(String baseUrl) {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Service service = services.get(base);
        if (service == null) {
            // Replies are handed over on the main thread (where Retrofit's Android default puts them, also off a device).
            service = new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(Service.class);
            services.put(base, service);
        }
        return service;
    }
}
