package tv.player.ui;

import helpers.DeviceUtil;

/**
 * Puts the selection of the category grid (kind 0) or the channel grid (kind 1) back on the shown
 * category or channel once the grids are visible again; the channel grid then takes the focus.
 */
public final class FocusRunnable implements Runnable {
    public final BasePlayerFragment<?> owner;
    public final int kind;

    public FocusRunnable(BasePlayerFragment<?> owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        BasePlayerFragment<?> fragment = owner;
        if (fragment.binding == null) {
            return;
        }
        int position = kind == 0 ? fragment.selectedTvPosition : fragment.selectedChannelPosition;
        if (position < 0) {
            return;
        }
        if (DeviceUtil.isTvDevice(fragment.getContext())) {
            (kind == 0 ? fragment.categoriesGridView : fragment.channelsGridView).setSelectedPosition(position);
        } else {
            (kind == 0 ? fragment.categoriesGridView : fragment.channelsGridView).scrollToPosition(position);
        }
        // The channel column takes the focus once it is laid out, unless the side menu holds it.
        if (kind == 1 && !fragment.fullScreen && fragment.mainActivity != null && !fragment.mainActivity.menuFocused) {
            fragment.channelsGridView.requestFocus();
        }
    }
}
