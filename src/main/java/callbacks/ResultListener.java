package callbacks;

import android.graphics.Color;

import app.picker.AddPlaylistFragment;
import app.picker.SubtitleSettingsFragment;
import io.realm.Realm;
import tordetra.tv.pages.playlist.PlaylistActivity;
import util.ActionCallback;

/**
 * The app's result callbacks of several kinds; fragment is the owner. Kinds and callers: 9 BasePlayerFragment and
 * ChannelSelectListener (a favourite or lock write is committed: runs the ActionCallback in fragment),
 * 18 AddPlaylistFragment (NoConnectionFragment's Retry: sends the playlist again), 19 SubtitleSettingsFragment
 * (SubtitleColorFragment.resultListener: a colour was picked), 5 PlaylistActivity (NoConnectionFragment's Retry:
 * connects the playlist again).
 */
public final class ResultListener implements Realm.Transaction.OnSuccess {
    public final int kind;
    public final Object fragment;

    public ResultListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 5: { // PlaylistActivity, run by NoConnectionFragment's Retry: connects the playlist again
                PlaylistActivity a = (PlaylistActivity) fragment;
                a.openPlaylist(a.selectedPlaylist);
                return;
            }
            case 9: // BasePlayerFragment, ChannelSelectListener
                ((ActionCallback) fragment).onAction();
                return;
            case 18: { // AddPlaylistFragment, run by NoConnectionFragment's Retry (ClickAction 13)
                AddPlaylistFragment f = (AddPlaylistFragment) fragment;
                f.savePlaylist(f.playlistId);
                return;
            }
            case 19: { // SubtitleSettingsFragment, from SubtitleColorFragment: its previews show the stored colours
                SubtitleSettingsFragment f = (SubtitleSettingsFragment) fragment;
                if (f.binding == null) return;
                f.binding.viewTextColor.setBackgroundColor(Color.parseColor(f.settingsStore.getSubtitleTextColor()));
                f.binding.viewBgColor.setBackgroundColor(Color.parseColor(f.settingsStore.getSubtitleBgColor()));
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
