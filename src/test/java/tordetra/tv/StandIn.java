package tordetra.tv;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import server.StandInServer;

/** Starts the stand-in server (stubs/server) for tests and reads its record of the requests it got. */
public final class StandIn {
    public static final String PANEL = StandInServer.PANEL;

    private StandIn() {
    }

    /** Starts it once per JVM; returns the base URLs ("panel" is the IPTV panel to type into the app). */
    public static Map<String, String> start() {
        try {
            return StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start (port 443 needs root)", e);
        }
    }

    /** Every request since the start or the last reset: method, host, path, query, body, json, header.NAME. */
    public static List<Map<String, String>> requests() {
        return new Gson().fromJson(call("GET", "/standin/log"), new TypeToken<List<Map<String, String>>>() { }.getType());
    }

    /** The requests whose path is exactly this one (e.g. "/playlists" or "/player_api.php"), oldest first. */
    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : requests()) {
            if (r.get("path").equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Forgets the request log and what earlier requests stored (playlists, PINs, subtitle logins). */
    public static void reset() {
        call("POST", "/standin/reset");
    }

    private static String call(String method, String path) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(PANEL + path).openConnection();
            c.setRequestMethod(method);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
