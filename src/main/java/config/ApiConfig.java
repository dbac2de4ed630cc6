package config;

/** The subtitle download API: its endpoint and the key sent with every request. */
public final class ApiConfig {
    public static String requestUrl = "https://api.subtitles.example/api/v1/download";
    public static String apiKey = "tordetra-tv";
    /** The same API's base, for the subtitle search (api.ApiClient.Service.searchSubtitles). */
    public static String baseUrl = "https://api.subtitles.example/api/v1/";
}
