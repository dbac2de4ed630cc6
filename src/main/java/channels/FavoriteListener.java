package channels;

import util.ActionCallback;

/** Runs once a channel's favourite flag is stored: the page lists its channels again (position and kind 1 as passed). */
public final class FavoriteListener implements ActionCallback {
    public final CategoryChannelFragment fragment;

    public FavoriteListener(CategoryChannelFragment fragment, int position, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.refreshChannels();
    }
}
