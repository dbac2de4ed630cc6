package tordetra.tv.pages.playlist;

import tordetra.tv.models.AppInfoModel;

/**
 * What the playlist options dialog acts on. ActionHandler kind 5 fills it and kind 0 reads it back: the playlist
 * screen, the playlist's list index and its URL model.
 */
public final class PlaylistSelection {
    public final PlaylistActivity activity;
    public final int index;
    public final AppInfoModel.UrlModel playlist;

    public PlaylistSelection(PlaylistActivity activity, int index, AppInfoModel.UrlModel playlist) {
        this.activity = activity;
        this.index = index;
        this.playlist = playlist;
    }
}
