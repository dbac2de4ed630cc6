package base;

import config.ApiConfig;

/** The subtitles service account: its login URL, the account and the API key sent with the login. */
public final class Session {
    public static String apiUrl = "https://api.subtitles.example/api/v1/login";
    public static String username = "demo";
    public static String password = "demo";
    public static String apiKey = ApiConfig.apiKey;

    private Session() {
    }
}
