/*
 * Sends a JSON body by POST to a subtitle download endpoint on a new background thread, then hands
 * the parsed JSON reply, or null, back on the activity's UI thread. request starts the thread and
 * returns at once. The listener field is read only when the result is posted, so a listener
 * assigned after request but before the reply arrives still receives it. Each call opens its own
 * connection and thread, and calls share nothing but activity and listener.
 */
package api;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import network.ApiResponseListener;

/**
 * Asks the subtitle API for the download link of one subtitle file. The reply (with its "link") or null on
 * failure reaches listener on the main thread; set listener right after request.
 */
public class SubtitleDownloader {
    public final Activity activity;
    /**
     * Read on the UI thread at delivery time rather than captured by request; if it is still null
     * then, the reply is dropped.
     */
    public ApiResponseListener listener;

    public SubtitleDownloader(Activity activity) {
        this.activity = activity;
    }

    public void request(JSONObject body, String url, String apiKey, String token) {
        new Thread(() -> {
            JSONObject reply = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Api-Key", apiKey);
                connection.setRequestProperty("Authorization", "Bearer " + token);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200 leaves reply null, as does any exception, so the
                // listener gets the same null for both.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Copies the body in 4096-byte chunks until read returns -1 at end of
                        // stream.
                        for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
                        reply = new JSONObject(text.toString("UTF-8"));
                    }
                }
            } catch (Exception ignored) {
            }
            // This effectively final copy lets the UI lambda capture the value, since reply itself
            // is reassigned.
            JSONObject result = reply;
            activity.runOnUiThread(() -> {
                // The second argument passed here is always 0.
                if (listener != null) listener.onResponse(result, 0);
            });
        }).start();
    }
}
