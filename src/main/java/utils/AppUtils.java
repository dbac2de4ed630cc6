package utils;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;

import helpers.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import storage.SettingsStore;
import tools.PlayerInfo;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.models.CategoryModel;

/** Helpers about the device, the app info, installed players and text formats. */
public final class AppUtils {
    private static final String VLC = "org.videolan.vlc";
    private static final String[] MX_PLAYERS = {"com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.pro"};

    /** Whether the hardware is a TV (television UI mode or leanback). */
    public static boolean isTelevision() {
        Context c = MyApp.getInstance();
        UiModeManager ui = (UiModeManager) c.getSystemService(Context.UI_MODE_SERVICE);
        return (c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
                || (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the update APK may be written where UpdateDownloadTask puts it: the app's own external files
     * folder, which needs no permission but is missing while the shared storage is unmounted.
     */
    public static boolean hasStoragePermission() {
        return MyApp.getInstance().getExternalFilesDir(null) != null;
    }

    /** This device's Android id ("" when it has none). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString((context != null ? context : MyApp.getInstance()).getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * Whether the remote version is above the installed one, compared part by part as numbers: "1.10"
     * is above "1.9", and "1.2.1" above "1.2". A part that is not a number throws NumberFormatException.
     */
    public static boolean isNewerVersion(String installed, String remote) {
        String[] a = installed.split("\\."), b = remote.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0, y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) return y > x;
        }
        return false;
    }

    /** Whether the app info limits the app to live TV (no movies, no series). */
    public static boolean isLiveOnly(AppInfoModel info) {
        return info != null && info.getLive_only() == 1;
    }

    /** Whether there is app info whose expiry date ("yyyy-MM-dd") is not past. */
    public static boolean isAppInfoValid(AppInfoModel info) {
        if (info == null) return false;
        Date expiry = parseDate("yyyy-MM-dd", info.getExpiredDate());
        return expiry != null && expiry.getTime() + 86400000L > System.currentTimeMillis();
    }

    /** Keeps the app info that a playlist change produced. */
    public static void setAppInfo(AppInfoModel info) {
        new SettingsStore(MyApp.getInstance()).saveAppInfo(info);
    }

    /** The installed VLC, or null. */
    public static PackageInfo findVlc(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(VLC, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The video activity of an installed MX Player, or null. */
    public static PlayerInfo findExternalPlayer(Context context) {
        for (String pkg : MX_PLAYERS) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/v.m3u8"), "application/x-mpegURL").setPackage(pkg);
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) return new PlayerInfo(pkg, info.activityInfo.name);
        }
        return null;
    }

    /** Opens a trailer (a YouTube id or a link) in the YouTube app, else in the browser. */
    public static void openYoutube(Context context, String trailer) {
        boolean link = trailer.startsWith("http");
        try {
            if (link) throw new ActivityNotFoundException();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + trailer)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link ? trailer : "https://www.youtube.com/watch?v=" + trailer)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The aspect-ratio choices of the player, by AspectRatioCallback's index. */
    public static List<String> aspectRatioLabels() {
        return Arrays.asList("Fill", "Fit", "16:9", "16:10", "4:3", "3:2");
    }

    public static String movieCategoryName(String id) {
        return categoryName(MyApp.movieCategories, id);
    }

    public static String seriesCategoryName(String id) {
        return categoryName(MyApp.seriesCategories, id);
    }

    private static String categoryName(List<CategoryModel> categories, String id) {
        for (CategoryModel c : categories) {
            if (c.getId().equals(id)) return c.getName();
        }
        return "";
    }

    public static void showText(TextView view, String text) {
        view.setText(text != null ? text : "");
    }

    /** An EPG title as panels send it (Base64 of UTF-8); text that is not Base64 is kept. */
    public static String formatTitle(String title) {
        if (title == null) return "";
        try {
            return new String(Base64.decode(title, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return title;
        }
    }

    /** A clock time in the 12 or 24 hour format of the settings. */
    public static String formatTime(long millis, Context context) {
        return new SimpleDateFormat(DeviceUtil.getTimeFormat(context), Locale.US).format(new Date(millis));
    }

    /** A playback position as [h:]mm:ss, hours always with forceHours, "-" first when remaining. */
    public static String formatTime(long millis, boolean forceHours, boolean remaining) {
        long s = Math.max(0, millis) / 1000;
        String text = s >= 3600 || forceHours ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
        return remaining ? "-" + text : text;
    }

    /** position as a percentage (0-100) of duration; 0 while the duration is unknown. */
    public static int progressPercent(long position, long duration) {
        return duration > 0 ? (int) Math.min(100, Math.max(0, position * 100 / duration)) : 0;
    }

    /** The date in text, read with pattern, or null when it does not match. */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
