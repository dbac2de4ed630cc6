package helper;

import base.SettingItem;

/** A row of OptionsFragment's list; ActionHandler reads it as the SettingItem it is. */
public class OptionItem extends SettingItem {

    public OptionItem(String action, int icon) {
        super(action, icon);
    }
}
