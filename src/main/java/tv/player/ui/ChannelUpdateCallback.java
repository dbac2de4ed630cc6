package tv.player.ui;

import util.ActionCallback;

/**
 * Runs once a channel's favourite (kind 1) or lock (kind 0) flag is stored: the favourites or
 * locked category, when shown, is listed again; otherwise the row is redrawn; the icons follow the
 * playing channel.
 */
public final class ChannelUpdateCallback implements ActionCallback {
    public final BasePlayerFragment<?> owner;
    public final int position;
    public final int kind;

    public ChannelUpdateCallback(BasePlayerFragment<?> owner, int position, int kind) {
        this.owner = owner;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onAction() {
        BasePlayerFragment<?> fragment = owner;
        if (fragment.binding == null) {
            return;
        }
        String categoryId = fragment.categoryList.get(fragment.selectedTvPosition).getId();
        if (categoryId.equals(kind == 1 ? "fav_id" : "lock_id")) {
            fragment.loadChannels();
            fragment.channelAdapter.setItems(fragment.savedChannelId, fragment.channelList);
        } else {
            fragment.channelAdapter.notifyItemChanged(position);
        }
        fragment.categoryAdapter.notifyDataSetChanged();
        if (fragment.currentChannel != null) {
            if (kind == 1) {
                fragment.updateFavoriteIcon(fragment.currentChannel.is_favorite());
            } else {
                fragment.updateLockIcon(fragment.currentChannel.is_locked());
            }
        }
    }
}
