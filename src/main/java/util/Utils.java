package util;

import android.content.Context;

import java.util.ArrayList;

import helpers.DeviceUtil;

/** The movies page's name for two DeviceUtil helpers. */
public final class Utils {
    private Utils() {
    }

    public static boolean isTelevision(Context context) {
        return DeviceUtil.isTvDevice(context);
    }

    public static ArrayList<String> getSortOptions() {
        return DeviceUtil.getOrderList();
    }
}
