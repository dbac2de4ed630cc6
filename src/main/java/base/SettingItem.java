package base;

/** A row of the settings grid or of an options list: its label (which also names its action) and icon. */
public class SettingItem {
    public final String action;
    public final int icon;

    public SettingItem(String action, int icon) {
        this.action = action;
        this.icon = icon;
    }
}
