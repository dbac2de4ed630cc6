package tv.player.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import helpers.DeviceUtil;

/**
 * Search fields of the live page: kind 0 lists the channels of the category whose name contains
 * the text, kind 1 moves the category column to the first category whose name contains it.
 */
public final class SearchWatcher implements TextWatcher {
    public final BasePlayerFragment<?> owner;
    public final int kind;

    public SearchWatcher(BasePlayerFragment<?> owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        BasePlayerFragment<?> fragment = owner;
        if (fragment.channelAdapter == null) {
            return;
        }
        String keyword = text.toString();
        if (kind == 0) {
            fragment.refreshChannels(keyword);
            return;
        }
        String wanted = keyword.toLowerCase(Locale.ROOT);
        for (int i = 0; i < fragment.categoryList.size() && !wanted.isEmpty(); i++) {
            if (fragment.categoryList.get(i).getName().toLowerCase(Locale.ROOT).contains(wanted)) {
                if (DeviceUtil.isTvDevice(fragment.getContext())) {
                    fragment.categoriesGridView.setSelectedPosition(i);
                } else {
                    fragment.categoriesGridView.scrollToPosition(i);
                }
                return;
            }
        }
    }
}
