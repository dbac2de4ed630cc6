/*
 * Stand-in for every server the app talks to, run in-process on this machine (JDK HttpServer/HttpsServer):
 * the app's own servers (device app info / activation, which always answers "not activated"; playlists;
 * parent-control PIN; website and APK download), a TMDB-style credits and image API, an OpenSubtitles-style
 * subtitles API, all over HTTPS on port 443 under the hosts in stubs/server/hosts, and an Xtream-style IPTV
 * panel over HTTP (default port 8088). Answers are computed from stubs/server/data.json per request.
 * Endpoints: the README's "Stand-ins" section.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String DIR = System.getProperty("standin.dir", "stubs/server");
    public static final int PANEL_PORT = Integer.getInteger("standin.panel.port", 8088);
    public static final int HTTPS_PORT = Integer.getInteger("standin.https.port", 443);
    /** The loopback address it listens on (the hosts file given to the JVM must map the app's hosts to it). */
    public static final String IP = System.getProperty("standin.ip", "127.0.0.1");
    public static final String PANEL = "http://" + IP + ":" + PANEL_PORT;
    static final String STORE_PASS = "standin";

    private static boolean started;
    private static JsonObject data;
    private static final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, List<JsonObject>> playlists = new HashMap<>();
    private static final Map<String, String> pins = new HashMap<>();
    private static final Map<String, String> subtitleTokens = new HashMap<>();
    private static int nextPlaylistId = 1;
    private static final Gson gson = new Gson();

    private StandInServer() {
    }

    /** Starts both servers once per JVM (also when another class loader already did) and returns their base URLs. */
    public static synchronized Map<String, String> start() throws IOException {
        if (!started) {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR, "data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            // Another run on this machine holding the ports (a developer's) is waited for, up to 5 minutes.
            for (int tries = 0; !bind(); tries++) {
                if (tries == 300) {
                    throw new BindException("ports " + PANEL_PORT + "/" + HTTPS_PORT + " stay taken by another process");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            started = true;
        }
        Map<String, String> urls = new LinkedHashMap<>();
        urls.put("panel", PANEL);
        urls.put("https_port", String.valueOf(HTTPS_PORT));
        for (String h : new String[]{"api.media-app.example", "api.streamhub.example", "media-app.example", "api.credits.example",
                "image.credits.example", "api.subtitles.example"}) {
            urls.put(h, "https://" + h);
        }
        return urls;
    }

    /** Binds both servers; true also when a copy of this class in another class loader (Robolectric sandbox) of this JVM has. */
    private static boolean bind() throws IOException {
        HttpServer panel = null;
        try {
            panel = HttpServer.create(new InetSocketAddress(IP, PANEL_PORT), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(IP, HTTPS_PORT), 50);
            panel.createContext("/", ex -> handle(ex, false));
            panel.setExecutor(Executors.newCachedThreadPool(daemon()));
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", ex -> handle(ex, true));
            https.setExecutor(Executors.newCachedThreadPool(daemon()));
            panel.start();
            https.start();
            return true;
        } catch (BindException e) {
            if (panel != null) {
                panel.stop(0);
                return false;
            }
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(PANEL + "/standin/log").openConnection();
                c.setConnectTimeout(3000);
                c.setReadTimeout(3000);
                return c.getResponseCode() == 200 && String.valueOf(ProcessHandle.current().pid()).equals(c.getHeaderField("X-Standin-Pid"));
            } catch (IOException notOurs) {
                return false;
            }
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        };
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(Paths.get(DIR, "keystore.p12").toFile())) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, STORE_PASS.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASS.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** One request as received. */
    static final class Req {
        HttpExchange ex;
        String method;
        String host;
        String path;
        String query;
        Map<String, String> q = new HashMap<>();
        String body;
        boolean head;

        String p(String k) {
            String v = q.get(k);
            return v == null ? "" : v;
        }
    }

    private static void handle(HttpExchange ex, boolean https) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.head = "HEAD".equals(r.method);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? IP + ":" + PANEL_PORT : host;
            r.path = ex.getRequestURI().getRawPath();
            r.query = ex.getRequestURI().getRawQuery();
            r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            parseForm(r.query, r.q);
            if (r.path.startsWith("/standin/")) {
                control(r);
                return;
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("method", r.method);
            entry.put("host", r.host.replaceAll(":\\d+$", ""));
            entry.put("path", r.path);
            entry.put("query", r.query == null ? "" : r.query);
            entry.put("body", r.body);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                entry.put("header." + h.getKey().toLowerCase(), String.join(",", h.getValue()));
            }
            log.add(entry);
            if (!https) {
                panel(r);
                return;
            }
            String name = entry.get("host");
            if (name.equals("api.media-app.example") || name.equals("api.streamhub.example")) {
                JsonObject payload = payload(r.body);
                entry.put("json", payload == null ? "" : payload.toString());
                appServer(r, name, payload == null ? new JsonObject() : payload);
            } else if (name.equals("media-app.example")) {
                website(r);
            } else if (name.equals("api.credits.example")) {
                credits(r);
            } else if (name.equals("image.credits.example")) {
                // Any path on the image host gets a generated 320 by 180 single-colour PNG,
                // whereas the TMDB image host serves the stored picture at the size named in the
                // path.
                send(r, 200, "image/png", png(r.path));
            } else if (name.equals("api.subtitles.example")) {
                subtitles(r);
            } else {
                send(r, 404, "text/plain", bytes("unknown host " + name));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Log and state, for tests in any class loader: GET /standin/log, POST /standin/reset (panel port). */
    private static void control(Req r) throws IOException {
        if (r.path.equals("/standin/reset")) {
            log.clear();
            synchronized (StandInServer.class) {
                playlists.clear();
                pins.clear();
                subtitleTokens.clear();
                nextPlaylistId = 1;
            }
        }
        List<Map<String, String>> copy;
        synchronized (log) {
            copy = new ArrayList<>(log);
        }
        r.ex.getResponseHeaders().set("X-Standin-Pid", String.valueOf(ProcessHandle.current().pid()));
        send(r, 200, "application/json", bytes(gson.toJson(copy)));
    }

    // ---- app server (api.media-app.example, api.streamhub.example) ----

    /** The request payload (network.HttpRequest's body): JSON, encoded by CryptoUtils.encodePayload as Base64. */
    static JsonObject payload(String body) {
        String s = body.trim();
        try {
            return JsonParser.parseString(s.startsWith("{") ? s : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static synchronized void appServer(Req r, String host, JsonObject in) throws IOException {
        String mac = str(in, "mac_address").toLowerCase();
        JsonObject out = new JsonObject();
        List<JsonObject> mine = playlists.computeIfAbsent(mac, k -> new ArrayList<>());
        if (host.equals("api.media-app.example") && r.path.equals("/app-info")) {
            // The licence check: a device is never activated here, whatever it sends.
            out.addProperty("status", true);
            out.addProperty("activated", false);
            out.addProperty("message", "Device not activated");
            out.addProperty("mac_address", str(in, "mac_address"));
            out.addProperty("device_key", str(in, "device_key"));
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("app").entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
            out.addProperty("apk_link", "https://media-app.example/app_update.apk");
            out.addProperty("parent_control", pins.getOrDefault(mac, "0000"));
            JsonArray result = new JsonArray();
            mine.forEach(result::add);
            out.add("result", result);
        } else if (host.equals("api.media-app.example") && r.path.equals("/parent-control/update")) {
            String pin = str(in, "parent_control");
            if (mac.isEmpty() || pin.isEmpty()) {
                refuse(out, "mac_address and parent_control are required");
            } else {
                pins.put(mac, pin);
                out.addProperty("status", true);
            }
        } else if (host.equals("api.streamhub.example") && r.path.equals("/playlists")) {
            String id = str(in, "playlist_id");
            String name = str(in, "playlist_name").trim();
            String url = str(in, "playlist_url").trim();
            JsonObject found = find(mine, id);
            if (mac.isEmpty() || name.isEmpty() || url.isEmpty()) {
                refuse(out, "mac_address, playlist_name and playlist_url are required");
            } else if (!id.isEmpty() && found == null) {
                refuse(out, "Playlist not found");
            } else if (found != null && "1".equals(str(found, "is_protected"))) {
                refuse(out, "Playlist is protected");
            } else {
                JsonObject p = found != null ? found : new JsonObject();
                if (found == null) {
                    p.addProperty("id", String.valueOf(nextPlaylistId++));
                    p.addProperty("is_protected", "0");
                    mine.add(p);
                }
                p.addProperty("name", name);
                p.addProperty("url", url);
                out.addProperty("status", true);
                p.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            }
        } else if (host.equals("api.streamhub.example") && r.path.equals("/playlists/delete")) {
            JsonObject found = find(mine, str(in, "playlist_id"));
            if (found == null) {
                refuse(out, "Playlist not found");
            } else {
                mine.remove(found);
                out.addProperty("status", true);
            }
        } else {
            sendJson(r, 404, error("Not found"));
            return;
        }
        sendJson(r, 200, out);
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject p : list) {
            if (!id.isEmpty() && id.equals(str(p, "id"))) {
                return p;
            }
        }
        return null;
    }

    private static void refuse(JsonObject out, String message) {
        out.addProperty("status", false);
        out.addProperty("message", message);
    }

    private static void website(Req r) throws IOException {
        if (r.path.equals("/app_update.apk")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("stand-in.txt"));
                z.write(bytes("Stand-in update package, app_version " + str(data.getAsJsonObject("app"), "app_version") + "\n"));
                z.putNextEntry(new ZipEntry("filler.bin"));
                z.write(wav(1, 440));
            }
            // The body is a plain zip holding a text entry and WAV filler, not a package Android
            // can install.
            send(r, 200, "application/vnd.android.package-archive", b.toByteArray());
        } else if (r.path.matches("/(login)?")) {
            String text = r.path.endsWith("login") ? "Device " + r.p("mac_address") + " is not activated." : "Activate your device at /login.";
            send(r, 200, "text/html; charset=utf-8", bytes("<html><body><p>" + text.replace("<", "&lt;") + "</p></body></html>"));
        } else {
            send(r, 404, "text/plain", bytes("Not found"));
        }
    }

    // ---- credits (TMDB-style) ----

    private static void credits(Req r) throws IOException {
        // No API key is read or checked here, whereas the TMDB API refuses requests without a
        // valid key.
        String[] s = r.path.split("/");
        JsonObject c = data.getAsJsonObject("credits");
        JsonObject out = new JsonObject();
        JsonArray cast = new JsonArray();
        if (s.length == 5 && s[2].equals("movie") && s[4].equals("credits")) {
            JsonObject movie = byId(c.getAsJsonArray("movies"), "id", s[3]);
            if (movie != null) {
                int order = 0;
                for (JsonElement e : movie.getAsJsonArray("cast")) {
                    JsonObject person = byId(c.getAsJsonArray("people"), "id", e.getAsJsonArray().get(0).getAsString());
                    // Each cast entry carries only id, name, character, profile_path and order,
                    // fewer fields than the TMDB API returns for a cast member.
                    JsonObject m = new JsonObject();
                    m.add("id", person.get("id"));
                    m.add("name", person.get("name"));
                    m.add("character", e.getAsJsonArray().get(1));
                    m.add("profile_path", person.get("profile_path"));
                    m.addProperty("order", order++);
                    cast.add(m);
                }
                out.add("id", movie.get("id"));
            }
        } else if (s.length == 5 && s[2].equals("person") && s[4].equals("movie_credits")
                && byId(c.getAsJsonArray("people"), "id", s[3]) != null) {
            for (JsonElement e : c.getAsJsonArray("movies")) {
                JsonObject movie = e.getAsJsonObject();
                for (JsonElement role : movie.getAsJsonArray("cast")) {
                    if (role.getAsJsonArray().get(0).getAsString().equals(s[3])) {
                        JsonObject m = new JsonObject();
                        for (String k : new String[]{"id", "title", "poster_path", "release_date"}) {
                            m.add(k, movie.get(k));
                        }
                        m.add("character", role.getAsJsonArray().get(1));
                        cast.add(m);
                    }
                }
            }
            out.addProperty("id", Integer.parseInt(s[3]));
        }
        if (!out.has("id")) {
            JsonObject err = new JsonObject();
            err.addProperty("status_code", 34);
            err.addProperty("status_message", "The resource you requested could not be found.");
            sendJson(r, 404, err);
            return;
        }
        out.add("cast", cast);
        // The crew list is always empty here, while the TMDB API lists a film's crew.
        out.add("crew", new JsonArray());
        sendJson(r, 200, out);
    }

    // ---- subtitles (OpenSubtitles-style) ----

    private static void subtitles(Req r) throws IOException {
        JsonObject subs = data.getAsJsonObject("subtitles");
        // No Api-Key header is read or checked on any of these routes, whereas the OpenSubtitles
        // API requires one on every request.
        JsonObject in = r.body.trim().startsWith("{") ? JsonParser.parseString(r.body).getAsJsonObject() : new JsonObject();
        if (r.path.equals("/api/v1/login") && r.method.equals("POST")) {
            int i = 0;
            for (JsonElement e : subs.getAsJsonArray("users")) {
                i++;
                JsonObject u = e.getAsJsonObject();
                if (str(u, "username").equals(str(in, "username")) && str(u, "password").equals(str(in, "password"))) {
                    String token = UUID.randomUUID().toString();
                    synchronized (StandInServer.class) {
                        subtitleTokens.put(token, str(u, "username"));
                    }
                    JsonObject user = new JsonObject();
                    user.addProperty("user_id", i);
                    user.addProperty("allowed_downloads", 100);
                    user.addProperty("level", "Sub leecher");
                    user.addProperty("vip", false);
                    JsonObject out = new JsonObject();
                    out.add("user", user);
                    out.addProperty("token", token);
                    out.addProperty("status", 200);
                    sendJson(r, 200, out);
                    return;
                }
            }
            sendJson(r, 401, status("Error, invalid username/password", 401));
        } else if (r.path.equals("/api/v1/subtitles")) {
            JsonArray list = new JsonArray();
            String langs = "," + r.p("languages") + ",";
            for (JsonElement e : subs.getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject();
                if ((r.p("tmdb_id").isEmpty() || r.p("tmdb_id").equals(str(f, "tmdb_id")))
                        && (r.p("query").isEmpty() || str(f, "title").toLowerCase().contains(r.p("query").toLowerCase()))
                        && (r.p("languages").isEmpty() || langs.contains("," + str(f, "language") + ","))
                        && (r.p("season_number").isEmpty() || r.p("season_number").equals(str(f, "season_number")))
                        && (r.p("episode_number").isEmpty() || r.p("episode_number").equals(str(f, "episode_number")))) {
                    JsonObject file = new JsonObject();
                    file.add("file_id", f.get("file_id"));
                    file.addProperty("cd_number", 1);
                    file.addProperty("file_name", str(f, "release") + "." + str(f, "language") + ".srt");
                    JsonArray files = new JsonArray();
                    files.add(file);
                    JsonObject feature = new JsonObject();
                    feature.add("title", f.get("title"));
                    feature.add("movie_name", f.get("title"));
                    feature.addProperty("tmdb_id", str(f, "tmdb_id").isEmpty() ? 0 : Integer.parseInt(str(f, "tmdb_id")));
                    JsonObject a = new JsonObject();
                    a.addProperty("subtitle_id", str(f, "file_id"));
                    a.add("language", f.get("language"));
                    a.add("release", f.get("release"));
                    a.addProperty("download_count", 0);
                    a.add("files", files);
                    a.add("feature_details", feature);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(f, "file_id"));
                    item.addProperty("type", "subtitle");
                    item.add("attributes", a);
                    list.add(item);
                }
            }
            JsonObject out = new JsonObject();
            // Every match is returned on one page, and no page parameter is read, whereas the
            // OpenSubtitles API splits results across pages.
            out.addProperty("total_pages", 1);
            out.addProperty("total_count", list.size());
            out.addProperty("per_page", 60);
            out.addProperty("page", 1);
            out.add("data", list);
            sendJson(r, 200, out);
        } else if (r.path.equals("/api/v1/download") && r.method.equals("POST")) {
            String auth = r.ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.replaceFirst("(?i)^bearer\\s+", "").trim();
            boolean known;
            synchronized (StandInServer.class) {
                known = subtitleTokens.containsKey(token);
            }
            JsonObject f = byId(subs.getAsJsonArray("files"), "file_id", str(in, "file_id"));
            if (!known) {
                sendJson(r, 401, status("You must be logged in", 401));
            } else if (f == null) {
                sendJson(r, 404, status("Invalid file_id", 404));
            } else {
                JsonObject out = new JsonObject();
                out.addProperty("link", "https://api.subtitles.example/files/" + str(f, "file_id") + ".srt");
                out.addProperty("file_name", str(f, "release") + "." + str(f, "language") + ".srt");
                // The quota figures are fixed, so remaining stays at 99 however many downloads a
                // token makes, whereas the OpenSubtitles API counts the daily allowance down.
                out.addProperty("requests", 1);
                out.addProperty("remaining", 99);
                out.addProperty("message", "Your quota will be renewed in 23 hours");
                sendJson(r, 200, out);
            }
        } else if (r.path.matches("/files/\\d+\\.srt")) {
            JsonObject f = byId(subs.getAsJsonArray("files"), "file_id", r.path.replaceAll("\\D", ""));
            if (f == null) {
                send(r, 404, "text/plain", bytes("Not found"));
                return;
            }
            StringBuilder srt = new StringBuilder();
            int i = 0;
            for (JsonElement line : f.getAsJsonArray("lines")) {
                srt.append(i + 1).append('\n').append(String.format("00:00:%02d,000 --> 00:00:%02d,500%n", i * 2, i * 2 + 1))
                        .append(line.getAsString()).append("\n\n");
                i++;
            }
            send(r, 200, "text/plain; charset=utf-8", bytes(srt.toString()));
        } else {
            sendJson(r, 404, status("Not found", 404));
        }
    }

    // ---- IPTV panel (Xtream-style) ----

    private static void panel(Req r) throws IOException {
        String[] s = r.path.split("/");
        if (r.path.startsWith("/images/")) {
            send(r, 200, "image/png", png(r.path));
            return;
        }
        String user;
        String pass;
        if (r.path.equals("/player_api.php") || r.path.equals("/get.php") || r.path.equals("/streaming/timeshift.php")) {
            user = r.p("username");
            pass = r.p("password");
        } else if (s.length >= 5 && s[1].matches("live|movie|series|timeshift|get")) {
            user = s[2];
            pass = s[3];
        } else {
            send(r, 404, "text/plain", bytes("Not found"));
            return;
        }
        JsonObject account = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "username").equals(user) && str(u, "password").equals(pass)) {
                account = u;
            }
        }
        if (account == null) {
            JsonObject info = new JsonObject();
            info.addProperty("auth", 0);
            JsonObject out = new JsonObject();
            out.add("user_info", info);
            if (r.path.equals("/player_api.php")) {
                sendJson(r, 401, out);
            } else {
                send(r, 401, "text/plain", new byte[0]);
            }
            return;
        }
        String base = "http://" + r.host;
        if (r.path.equals("/player_api.php")) {
            playerApi(r, account, base);
        } else if (r.path.equals("/get.php") || s[1].equals("get")) {
            m3u(r, base, user, pass);
        } else {
            media(r, s, base);
        }
    }

    private static void playerApi(Req r, JsonObject account, String base) throws IOException {
        String action = r.p("action");
        String cat = r.p("category_id");
        JsonElement out;
        switch (action) {
            case "": {
                JsonObject u = new JsonObject();
                u.addProperty("username", str(account, "username"));
                u.addProperty("password", str(account, "password"));
                u.addProperty("message", "");
                u.addProperty("auth", 1);
                u.addProperty("status", "Active");
                u.addProperty("exp_date", str(account, "exp_date"));
                u.addProperty("is_trial", "0");
                u.addProperty("active_cons", "0");
                u.addProperty("created_at", str(account, "created_at"));
                u.addProperty("max_connections", str(account, "max_connections"));
                JsonArray formats = new JsonArray();
                formats.add("m3u8");
                formats.add("ts");
                u.add("allowed_output_formats", formats);
                JsonObject srv = new JsonObject();
                String[] hp = r.host.split(":");
                srv.addProperty("url", hp[0]);
                srv.addProperty("port", hp.length > 1 ? hp[1] : "80");
                srv.addProperty("https_port", "");
                srv.addProperty("server_protocol", "http");
                srv.addProperty("rtmp_port", "");
                srv.addProperty("timezone", java.util.TimeZone.getDefault().getID());
                srv.addProperty("timestamp_now", now() / 1000);
                srv.addProperty("time_now", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
                JsonObject o = new JsonObject();
                o.add("user_info", u);
                o.add("server_info", srv);
                out = o;
                break;
            }
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories": {
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray(action.split("_")[1] + "_categories")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("parent_id", 0);
                    a.add(c);
                }
                out = a;
                break;
            }
            case "get_live_streams":
            case "get_vod_streams":
            case "get_series": {
                String kind = action.equals("get_live_streams") ? "live" : action.equals("get_vod_streams") ? "vod" : "series";
                JsonArray a = new JsonArray();
                int num = 0;
                for (JsonElement e : data.getAsJsonArray(kind)) {
                    num++;
                    JsonObject item = e.getAsJsonObject();
                    if (cat.isEmpty() || cat.equals(str(item, "category_id"))) {
                        a.add(listItem(kind, item, num, base));
                    }
                }
                out = a;
                break;
            }
            case "get_vod_info":
                out = vodInfo(byId(data.getAsJsonArray("vod"), "stream_id", r.p("vod_id")), base);
                break;
            case "get_series_info":
                out = seriesInfo(byId(data.getAsJsonArray("series"), "series_id", r.p("series_id")), base);
                break;
            case "get_short_epg":
            case "get_simple_data_table": {
                JsonObject ch = byId(data.getAsJsonArray("live"), "stream_id", r.p("stream_id"));
                int limit = r.p("limit").matches("\\d+") ? Integer.parseInt(r.p("limit")) : 4;
                JsonObject o = new JsonObject();
                o.add("epg_listings", ch == null ? new JsonArray() : epg(ch, action.equals("get_short_epg"), limit));
                out = o;
                break;
            }
            default:
                out = new JsonArray();
        }
        sendJson(r, 200, out);
    }

    private static JsonObject listItem(String kind, JsonObject item, int num, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("num", num);
        o.add("name", item.get("name"));
        String icon = base + "/images/" + str(item, "icon") + ".png";
        if (kind.equals("series")) {
            o.add("series_id", item.get("series_id"));
            o.addProperty("cover", icon);
            for (String k : new String[]{"plot", "cast", "director", "genre", "releaseDate", "last_modified", "rating",
                    "youtube_trailer", "episode_run_time", "category_id"}) {
                o.add(k, item.get(k));
            }
            o.addProperty("rating_5based", Double.parseDouble(str(item, "rating")) / 2);
            o.add("backdrop_path", backdrops(base, item));
            o.add("tmdb", item.get("tmdb_id"));
            return o;
        }
        o.addProperty("stream_type", kind.equals("live") ? "live" : "movie");
        o.add("stream_id", item.get("stream_id"));
        o.addProperty("stream_icon", icon);
        if (kind.equals("live")) {
            o.addProperty("epg_channel_id", str(item, "icon"));
            o.addProperty("added", "1700000000");
            o.add("tv_archive", item.get("tv_archive"));
            o.add("tv_archive_duration", item.get("tv_archive_duration"));
        } else {
            o.add("rating", item.get("rating"));
            o.addProperty("rating_5based", Double.parseDouble(str(item, "rating")) / 2);
            o.add("added", item.get("added"));
            o.add("container_extension", item.get("container_extension"));
        }
        o.add("category_id", item.get("category_id"));
        o.addProperty("custom_sid", "");
        o.addProperty("direct_source", "");
        return o;
    }

    private static JsonArray backdrops(String base, JsonObject item) {
        JsonArray a = new JsonArray();
        a.add(base + "/images/" + str(item, "icon") + "-backdrop1.png");
        a.add(base + "/images/" + str(item, "icon") + "-backdrop2.png");
        return a;
    }

    private static JsonObject vodInfo(JsonObject movie, String base) {
        JsonObject out = new JsonObject();
        if (movie == null || !movie.has("info")) {
            out.add("info", new JsonArray());
            out.add("movie_data", new JsonArray());
            return out;
        }
        JsonObject info = movie.getAsJsonObject("info").deepCopy();
        info.add("name", movie.get("name"));
        info.addProperty("cover_big", base + "/images/" + str(movie, "icon") + ".png");
        info.addProperty("movie_image", base + "/images/" + str(movie, "icon") + ".png");
        info.add("backdrop_path", backdrops(base, movie));
        info.addProperty("rating", Double.parseDouble(str(movie, "rating")));
        String[] hms = str(info, "duration").split(":");
        info.addProperty("duration_secs", Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]));
        info.addProperty("episode_run_time", Integer.parseInt(hms[0]) * 60 + Integer.parseInt(hms[1]));
        JsonObject md = new JsonObject();
        for (String k : new String[]{"stream_id", "name", "added", "category_id", "container_extension"}) {
            md.add(k, movie.get(k));
        }
        md.addProperty("custom_sid", "");
        md.addProperty("direct_source", "");
        out.add("info", info);
        out.add("movie_data", md);
        return out;
    }

    private static JsonObject seriesInfo(JsonObject series, String base) {
        JsonObject out = new JsonObject();
        if (series == null) {
            out.add("seasons", new JsonArray());
            out.add("info", new JsonArray());
            out.add("episodes", new JsonArray());
            return out;
        }
        JsonObject info = listItem("series", series, 0, base);
        info.remove("num");
        info.remove("series_id");
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (JsonElement e : series.getAsJsonArray("seasons")) {
            JsonObject season = e.getAsJsonObject();
            JsonArray eps = season.getAsJsonArray("episodes");
            JsonObject so = new JsonObject();
            so.add("season_number", season.get("season_number"));
            so.add("name", season.get("name"));
            so.addProperty("episode_count", eps.size());
            so.addProperty("cover", base + "/images/" + str(series, "icon") + "-s" + str(season, "season_number") + ".png");
            seasons.add(so);
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement ee : eps) {
                JsonObject ep = ee.getAsJsonObject();
                JsonObject eo = new JsonObject();
                eo.add("id", ep.get("id"));
                eo.addProperty("episode_num", ++n);
                eo.add("title", ep.get("title"));
                eo.add("container_extension", ep.get("container_extension"));
                eo.add("season", season.get("season_number"));
                eo.addProperty("added", str(series, "last_modified"));
                eo.addProperty("custom_sid", "");
                eo.addProperty("direct_source", "");
                JsonObject ei = new JsonObject();
                ei.addProperty("movie_image", base + "/images/e" + str(ep, "id") + ".png");
                ei.add("plot", ep.get("plot"));
                ei.add("duration", ep.get("duration"));
                String[] hms = str(ep, "duration").split(":");
                ei.addProperty("duration_secs", Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]));
                ei.add("rating", series.get("rating"));
                ei.add("releasedate", series.get("releaseDate"));
                eo.add("info", ei);
                list.add(eo);
            }
            episodes.add(str(season, "season_number"), list);
        }
        out.add("seasons", seasons);
        out.add("info", info);
        out.add("episodes", episodes);
        return out;
    }

    /** Programmes cycle through the channel's titles in fixed slots counted from local midnight. */
    private static JsonArray epg(JsonObject ch, boolean shortEpg, int limit) {
        long slot = data.get("epg_slot_minutes").getAsLong() * 60000L;
        long now = now();
        long offset = java.util.TimeZone.getDefault().getOffset(now);
        long current = Math.floorDiv(now + offset, slot);
        long from;
        long to;
        if (shortEpg) {
            from = current;
            to = current + limit;
        } else {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(now);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            int back = ch.get("tv_archive_duration").getAsInt();
            day.add(Calendar.DAY_OF_MONTH, -back);
            from = Math.floorDiv(day.getTimeInMillis() + offset, slot);
            day.add(Calendar.DAY_OF_MONTH, back + 2);
            to = Math.floorDiv(day.getTimeInMillis() + offset, slot);
        }
        JsonArray titles = ch.getAsJsonArray("programmes");
        JsonArray a = new JsonArray();
        for (long n = from; n < to; n++) {
            long start = n * slot - offset;
            long end = start + slot;
            String title = titles.get((int) Math.floorMod(n, (long) titles.size())).getAsString();
            JsonObject p = new JsonObject();
            p.addProperty("id", str(ch, "stream_id") + n);
            p.addProperty("epg_id", str(ch, "stream_id"));
            p.addProperty("title", b64(title));
            p.addProperty("lang", "en");
            p.addProperty("start", fmt(start, "yyyy-MM-dd HH:mm:ss"));
            p.addProperty("end", fmt(end, "yyyy-MM-dd HH:mm:ss"));
            p.addProperty("description", b64(title + " on " + str(ch, "name") + "."));
            p.addProperty("channel_id", str(ch, "icon"));
            p.addProperty("start_timestamp", String.valueOf(start / 1000));
            p.addProperty("stop_timestamp", String.valueOf(end / 1000));
            if (!shortEpg) {
                p.addProperty("now_playing", start <= now && now < end ? 1 : 0);
                p.addProperty("has_archive", ch.get("tv_archive").getAsInt() == 1 && end <= now ? 1 : 0);
            }
            a.add(p);
        }
        return a;
    }

    private static void m3u(Req r, String base, String user, String pass) throws IOException {
        boolean plus = !r.p("type").equals("m3u");
        String ext = r.p("output").matches("m3u8|hls") ? "m3u8" : "ts";
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        for (JsonElement e : data.getAsJsonArray("live")) {
            JsonObject c = e.getAsJsonObject();
            entry(b, plus, str(c, "icon"), str(c, "name"), base + "/images/" + str(c, "icon") + ".png",
                    catName("live", str(c, "category_id")), base + "/live/" + user + "/" + pass + "/" + str(c, "stream_id") + "." + ext);
        }
        for (JsonElement e : data.getAsJsonArray("vod")) {
            JsonObject m = e.getAsJsonObject();
            entry(b, plus, "", str(m, "name"), base + "/images/" + str(m, "icon") + ".png", catName("vod", str(m, "category_id")),
                    base + "/movie/" + user + "/" + pass + "/" + str(m, "stream_id") + "." + str(m, "container_extension"));
        }
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            for (JsonElement se : s.getAsJsonArray("seasons")) {
                int n = 0;
                for (JsonElement ee : se.getAsJsonObject().getAsJsonArray("episodes")) {
                    JsonObject ep = ee.getAsJsonObject();
                    String name = String.format("%s S%02d E%02d", str(s, "name"), se.getAsJsonObject().get("season_number").getAsInt(), ++n);
                    entry(b, plus, "", name, base + "/images/" + str(s, "icon") + ".png", catName("series", str(s, "category_id")),
                            base + "/series/" + user + "/" + pass + "/" + str(ep, "id") + "." + str(ep, "container_extension"));
                }
            }
        }
        send(r, 200, "audio/x-mpegurl; charset=utf-8", bytes(b.toString()));
    }

    private static void entry(StringBuilder b, boolean plus, String id, String name, String logo, String group, String url) {
        b.append("#EXTINF:-1");
        if (plus) {
            b.append(" tvg-id=\"").append(id).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                    .append("\" group-title=\"").append(group).append('"');
        }
        b.append(',').append(name).append('\n').append(url).append('\n');
    }

    private static String catName(String kind, String id) {
        JsonObject c = byId(data.getAsJsonArray(kind + "_categories"), "category_id", id);
        return c == null ? "" : str(c, "category_name");
    }

    private static void media(Req r, String[] s, String base) throws IOException {
        String file = s[s.length - 1];
        String id = file.replaceAll("\\..*$", "");
        JsonObject item;
        boolean archive = false;
        switch (s[1]) {
            case "live":
                item = byId(data.getAsJsonArray("live"), "stream_id", id);
                break;
            case "movie":
                item = byId(data.getAsJsonArray("vod"), "stream_id", id);
                break;
            case "series":
                item = null;
                for (JsonElement e : data.getAsJsonArray("series")) {
                    for (JsonElement se : e.getAsJsonObject().getAsJsonArray("seasons")) {
                        JsonObject ep = byId(se.getAsJsonObject().getAsJsonArray("episodes"), "id", id);
                        item = ep != null ? ep : item;
                    }
                }
                break;
            default:
                id = s[1].equals("streaming") ? r.p("stream") : id;
                item = byId(data.getAsJsonArray("live"), "stream_id", id);
                archive = true;
        }
        // Only the duration segment of an archive request is read and the start time is ignored,
        // so every start for a channel gives the same tone, whereas an IPTV panel serves the
        // programme that began at that time.
        if (item == null || archive && item.get("tv_archive").getAsInt() != 1) {
            send(r, 404, "text/plain", bytes("Not found"));
        } else if (file.endsWith(".m3u8")) {
            int secs = data.get("media_seconds").getAsInt();
            String seg = base + r.path.replaceAll("\\.m3u8$", ".ts");
            // Live channels get the same one-segment playlist closed by EXT-X-ENDLIST, so players
            // treat it as finished, whereas a live HLS playlist has no end tag and keeps adding
            // segments.
            send(r, 200, "application/x-mpegURL", bytes("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + secs
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:" + secs + ".0,\n" + seg + "\n#EXT-X-ENDLIST\n"));
        } else if (archive || s[1].equals("series")) {
            // a programme's archive, as long as the minutes asked for (a day at most), or an episode; made as it is sent
            int secs = !archive ? data.get("media_seconds").getAsInt()
                    : 60 * Math.min(24 * 60, Math.max(1, Integer.parseInt(s[1].equals("streaming") ? r.p("duration") : s[4])));
            int hz = 220 + Math.floorMod(id.hashCode(), 660);
            long t0 = now();
            int[] first = {-1};
            send(r, 200, "audio/wav", 44 + 16000 * secs, (buf, at) -> {
                // sent at its own pace after a few seconds' lead, as a served stream plays out
                first[0] = first[0] < 0 ? at : first[0];
                long early = (at - first[0]) / 16 - 3000 - (now() - t0);
                if (early > 0) {
                    try {
                        Thread.sleep(early);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                wavPart(buf, at, secs, hz);
            });
        } else {
            // Live channels and movies get a WAV sine tone lasting media_seconds, not the video an
            // IPTV panel streams, and a live channel ends when the tone does instead of running
            // on.
            send(r, 200, "audio/wav", wav(data.get("media_seconds").getAsInt(), 220 + Math.floorMod(id.hashCode(), 660)));
        }
    }

    // ---- generated media ----

    /** A mono 16-bit 8 kHz PCM WAV sine tone. */
    static byte[] wav(int seconds, int hz) {
        byte[] b = new byte[44 + 16000 * seconds];
        wavPart(b, 0, seconds, hz);
        return b;
    }

    /** Bytes at.. of that WAV. */
    static void wavPart(byte[] buf, int at, int seconds, int hz) {
        int n = 8000 * seconds;
        java.nio.ByteBuffer h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put(bytes("RIFF")).putInt(36 + 2 * n).put(bytes("WAVEfmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put(bytes("data")).putInt(2 * n);
        for (int k = 0; k < buf.length; k++) {
            int p = at + k - 44;
            short v = (short) (Math.sin(2 * Math.PI * hz * (p / 2) / 8000.0) * 8000);
            buf[k] = p < 0 ? h.get(p + 44) : (byte) (p % 2 == 0 ? v : v >> 8);
        }
    }

    /** A solid-colour PNG whose colour follows the requested name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.7f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    private static long now() {
        return new Date().getTime();
    }

    private static String fmt(long millis, String pattern) {
        return new SimpleDateFormat(pattern, java.util.Locale.US).format(new Date(millis));
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(bytes(s));
    }

    private static JsonObject byId(JsonArray a, String key, String id) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject status(String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status", code);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IllegalArgumentException | IOException ignored) {
                into.put(pair, "");
            }
        }
    }

    private static void sendJson(Req r, int code, JsonElement body) throws IOException {
        send(r, code, "application/json; charset=utf-8", bytes(body.toString()));
    }

    /** Sends a body; a "Range: bytes=a-b" request gets 206 with that part. */
    private static void send(Req r, int code, String type, byte[] body) throws IOException {
        send(r, code, type, body.length, (buf, at) -> System.arraycopy(body, at, buf, 0, buf.length));
    }

    /** Fills buf with the body's bytes from offset at on. */
    interface Part {
        void fill(byte[] buf, int at);
    }

    /** Sends a body of this length, made piece by piece as it is written (a long stream is never held whole). */
    private static void send(Req r, int code, String type, int length, Part body) throws IOException {
        String range = r.ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = length - 1;
        if (code == 200 && range != null && range.matches("bytes=\\d*-\\d*") && length > 0) {
            String[] ab = range.substring(6).split("-", -1);
            from = ab[0].isEmpty() ? Math.max(0, length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
            to = ab[0].isEmpty() || ab[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ab[1]));
            if (from > to) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                r.ex.sendResponseHeaders(416, -1);
                return;
            }
            r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            code = 206;
        }
        r.ex.getResponseHeaders().set("Content-Type", type);
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int len = to - from + 1;
        r.ex.sendResponseHeaders(code, r.head ? -1 : len == 0 ? -1 : len);
        if (!r.head && len > 0) {
            try (OutputStream out = r.ex.getResponseBody()) {
                for (int at = from; at <= to; at += 16000) {
                    byte[] buf = new byte[Math.min(16000, to + 1 - at)];
                    body.fill(buf, at);
                    out.write(buf);
                }
            } catch (IOException closed) {
                // the player stopped reading (released, or seeking elsewhere)
            }
        }
    }
}
