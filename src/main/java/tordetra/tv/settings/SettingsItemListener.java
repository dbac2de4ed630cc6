/*
 * Writes one picker choice into the preferences held by the fragment's SettingsStore, with type
 * choosing the key and how selected is converted. Types 2, 4 and 6 turn the index into a boolean,
 * a format string or a device type. The others store the index as an int.
 */
package tordetra.tv.settings;

import utils.AppUtils;

/**
 * Saves the value chosen for one of the settings, selected by {@code type}.
 */
public class SettingsItemListener {

    public final int type;
    public final SettingsFragment fragment;

    public SettingsItemListener(SettingsFragment fragment, int type) {

        this.type = type;
        this.fragment = fragment;
    }

    /** Saves the selected setting value. */
    public void saveSetting(int selected) {
        switch (type) {
            case 0:
                fragment.prefs.prefs.edit().putInt("external_player", selected).apply();
                break;
            case 1:
                fragment.prefs.prefs.edit().putInt("time_format", selected).apply();
                break;
            case 2:
                // Only selection 1 allows it; 0 or any other value stores false.
                boolean isAllowed = selected == 1;
                fragment.prefs.prefs.edit().putBoolean("is_allow_protocol", isAllowed).apply();
                break;
            case 3:
                fragment.prefs.prefs.edit().putInt("live_order", selected).apply();
                break;
            case 4:
                // Index 0 maps to "ts", and any other index maps to "m3u8".
                String format = selected == 0 ? "ts" : "m3u8";
                fragment.prefs.prefs.edit().putString("live_stream_format", format).apply();
                break;
            // Reached for 5 and for every value not listed, even though it sits before case 6.
            default:
                fragment.prefs.prefs.edit().putInt("update_period", selected).apply();
                break;
            case 6:
                // Device type selection
                SettingsFragment frag = fragment;
                // Index 0 is stored as "amazon" when AppUtils.isAmazonDevice is true and "tv"
                // otherwise; any other index stores "mobile".
                if (selected == 0) {
                    if (AppUtils.isAmazonDevice()) {
                        frag.prefs.setDeviceType("amazon");
                    } else {
                        frag.prefs.setDeviceType("tv");
                    }
                } else {
                    frag.prefs.setDeviceType("mobile");
                }
                break;
        }
    }

}
