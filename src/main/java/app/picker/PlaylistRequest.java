package app.picker;

/** Run once AddPlaylistFragment's save is confirmed, so the screen that opened the dialog can follow it. */
public interface PlaylistRequest extends Runnable {
}
