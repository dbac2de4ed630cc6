package helpers;

import android.content.Context;

import java.util.ArrayList;

import tordetra.tv.app.MyApp;
import utils.AppUtils;

/** Device kind, time format and stream links. */
public final class DeviceUtil {

    /** The device type chosen in the settings ("tv", "amazon" or "mobile"), else what the hardware is. */
    public static boolean isTvDevice(Context context) {
        Context c = context != null ? context : MyApp.getInstance();
        String type = c.getSharedPreferences("PREF", 0).getString("device_type", "");
        return type.isEmpty() ? AppUtils.isTelevision() : !type.equals("mobile");
    }

    /** The SimpleDateFormat pattern of a clock time: "time_format" 0 is 12 hours, 1 is 24 hours. */
    public static String getTimeFormat(Context context) {
        Context c = context != null ? context : MyApp.getInstance();
        return c.getSharedPreferences("PREF", 0).getInt("time_format", 0) == 1 ? "HH:mm" : "hh:mm a";
    }

    public static String buildStreamUrl(String server, String username, String password, String streamId, String extension) {
        return server + "/movie/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    public static String buildSeriesUrl(String server, String username, String password, String episodeId, String extension) {
        return server + "/series/" + username + "/" + password + "/" + episodeId + "." + extension;
    }

    /** The sort choices, by their order index: default, A-Z, Z-A. */
    public static ArrayList<String> getOrderList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(MyApp.language.getString_default());
        list.add(MyApp.language.getSort_a_z());
        list.add(MyApp.language.getSort_z_a());
        return list;
    }
}
