package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tordetra.tv.app.DataManager;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.CategoryModel;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.ResumeModel;
import tordetra.tv.models.ResumeSeriesModel;
import utils.AppUtils;

/**
 * The app's settings and saved state: SharedPreferences file "PREF", lists kept in it as JSON. Keys of the
 * connected playlist end with its profile key.
 */
public class SettingsStore {
    public final SharedPreferences prefs;
    public final Gson json;
    private final Context context;

    public SettingsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("PREF", 0);
        json = new Gson();
    }

    private <T> T read(String key, Type type, T fallback) {
        try {
            T value = json.fromJson(prefs.getString(key, ""), type);
            return value != null ? value : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private void write(String key, Object value) {
        prefs.edit().putString(key, json.toJson(value)).apply();
    }

    private <T> ArrayList<T> list(String key, Class<T> element) {
        return read(key + getProfileKey(), TypeToken.getParameterized(ArrayList.class, element).getType(), new ArrayList<T>());
    }

    public AppInfoModel getAppInfo() {
        return read("app_info", AppInfoModel.class, null);
    }

    public void saveAppInfo(AppInfoModel appInfo) {
        write("app_info", appInfo);
    }

    /** This device's MAC address (a network interface's, else one made from the Android id), kept once read. */
    public String getMacAddress() {
        String mac = prefs.getString("mac_address", "");
        if (mac.isEmpty()) {
            byte[] hw = null;
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] a = ni.getHardwareAddress();
                    if (a != null && a.length == 6 && (hw == null || ni.getName().startsWith("wlan") || ni.getName().startsWith("eth"))) hw = a;
                }
            } catch (Exception ignored) {
            }
            if (hw == null) {
                long id = AppUtils.getDeviceId(context).hashCode() & 0xffffffffL;
                hw = new byte[]{2, 0, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id};
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : hw) sb.append(sb.length() > 0 ? ":" : "").append(String.format(Locale.US, "%02X", b & 0xff));
            mac = sb.toString();
            prefs.edit().putString("mac_address", mac).apply();
        }
        return mac;
    }

    /** The key shown with the MAC address for activating this device: six random digits, made once. */
    public String getDeviceKey() {
        String key = prefs.getString("device_key", "");
        if (key.isEmpty()) {
            key = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
            prefs.edit().putString("device_key", key).apply();
        }
        return key;
    }

    /** The device type chosen in the settings, else "amazon", "tv" or "mobile" as the hardware says. */
    public String getAppType() {
        String type = prefs.getString("device_type", "");
        return !type.isEmpty() ? type : AppUtils.isAmazonDevice() ? "amazon" : AppUtils.isTelevision() ? "tv" : "mobile";
    }

    public void setDeviceType(String type) {
        prefs.edit().putString("device_type", type).apply();
    }

    /** The suffix of the keys that belong to the connected playlist. */
    public String getProfileKey() {
        return prefs.getString("profile_key", "");
    }

    public String getServerUrl() {
        return prefs.getString("server_url", "");
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    /** True for an M3U playlist: categories are then matched by name, and channels carry their own url. */
    public boolean isM3u() {
        return prefs.getBoolean("is_m3u", false);
    }

    /** The parental control PIN. */
    public String getParentPassword() {
        return prefs.getString("parent_control", "0000");
    }

    /** 0 the built-in player, 1 VLC, 2 MX Player. */
    public int getExternalPlayer() {
        return prefs.getInt("external_player", 0);
    }

    /** Whether the player may follow redirects from one protocol to another. */
    public boolean isProtocolAllowed() {
        return prefs.getBoolean("is_allow_protocol", false);
    }

    /** 0 every time, 1 every day, 2 every 2 days. */
    public int getAutoUpdateMode() {
        return prefs.getInt("update_period", 0);
    }

    /** When the playlist of this profile key was last loaded from its panel (ms), 0 never. */
    public long getLoadTime(String profileKey) {
        return prefs.getLong("load_time" + profileKey, 0);
    }

    public int getCategoryPosition() {
        return prefs.getInt("category_pos" + getProfileKey(), 0);
    }

    public int getChannelPosition() {
        return prefs.getInt("channel_pos" + getProfileKey(), 0);
    }

    /** The names of the locked channels. */
    public List<String> getLockedChannels() {
        ArrayList<String> names = new ArrayList<>();
        for (EPGChannel channel : DataManager.getInstance().realm.where(EPGChannel.class).equalTo("is_locked", true).findAll()) names.add(channel.getName());
        return names;
    }

    /** The playlist's live categories, the built-in ones first. */
    public ArrayList<CategoryModel> getLiveCategories() {
        return list("live_categories", CategoryModel.class);
    }

    public void setLiveCategories(List categories) {
        write("live_categories" + getProfileKey(), categories);
    }

    public ArrayList<CategoryModel> getVodCategories() {
        return list("vod_categories", CategoryModel.class);
    }

    public void setVodCategories(List categories) {
        write("vod_categories" + getProfileKey(), categories);
    }

    public ArrayList<CategoryModel> getSeriesCategories() {
        return list("series_categories", CategoryModel.class);
    }

    public void setSeriesCategories(List categories) {
        write("series_categories" + getProfileKey(), categories);
    }

    /** The ids of the hidden live categories (written by HiddenCategoriesFragment). */
    public ArrayList<String> getHiddenLiveCategories() {
        return list("invisible_live_categories", String.class);
    }

    public ArrayList<String> getHiddenVodCategories() {
        return list("invisible_vod_categories", String.class);
    }

    public ArrayList<String> getHiddenSeriesCategories() {
        return list("invisible_series_categories", String.class);
    }

    /** The names of the favourite movies. */
    public void saveFavoriteMovies(List names) {
        write("favorite_movies" + getProfileKey(), names);
    }

    public ArrayList<String> getFavoriteMovies() {
        return list("favorite_movies", String.class);
    }

    /** The names of the favourite series. */
    public ArrayList<String> getFavoriteSeries() {
        return list("favorite_series", String.class);
    }

    public void saveFavoriteSeries(List names) {
        write("favorite_series" + getProfileKey(), names);
    }

    /** The movies left unfinished. */
    public ArrayList<ResumeModel> getMovieResumes() {
        return list("resume_movies", ResumeModel.class);
    }

    /** Keeps exactly the given movies (ClearResumeFragment passes the rows left unchecked). */
    public void saveMovieResumes(List resumes) {
        write("resume_movies" + getProfileKey(), resumes);
    }

    /** The series watched lately. */
    public ArrayList<ResumeSeriesModel> getSeriesResumes() {
        return list("resume_series", ResumeSeriesModel.class);
    }

    /** Keeps exactly the given series, as saveMovieResumes does. */
    public void saveSeriesResumes(List resumes) {
        write("resume_series" + getProfileKey(), resumes);
    }

    /** The subtitles service's login reply, whose token the subtitle downloads send. */
    public void saveUserInfo(String reply) {
        prefs.edit().putString("user_info", reply).apply();
    }

    public UserInfo getUserInfo() {
        return read("user_info", UserInfo.class, null);
    }

    public static final class UserInfo {
        private String token;

        public String getToken() {
            return token;
        }
    }

    public int getSubtitleSize() {
        return prefs.getInt("subtitle_size", 20);
    }

    public void setSubtitleSize(int size) {
        prefs.edit().putInt("subtitle_size", size).apply();
    }

    public boolean isSubtitleEnabled() {
        return prefs.getBoolean("subtitle_enable", false);
    }

    public String getSubtitleTextColor() {
        return prefs.getString("subtitle_color", "#ffffff");
    }

    public String getSubtitleBgColor() {
        return prefs.getString("subtitle_bg_color", "#00ffffff");
    }
}
