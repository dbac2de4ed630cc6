/*
 * Per-row focus listener for a ColorListAdapter. When the row gains focus, it fetches the
 * SettingItem at its position and sends it to the adapter's listener; losing focus does nothing.
 */
package app.tv.adapter;

import android.view.View;

import java.util.ArrayList;

import base.SettingItem;
import app.picker.ActionHandler;

public final class IndexFocusListener implements View.OnFocusChangeListener {

    public final ColorListAdapter owner;
    public final int position;

    public IndexFocusListener(ColorListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The list is read when focus arrives, not at construction, so position must still be
        // within owner.items at that time.
        if (hasFocus) {
            ((ActionHandler) owner.listener).process((SettingItem) ((ArrayList) owner.items).get(position), position, false);
        }
    }
}
