/*
 * Two actions a MessageDialogFragment's buttons trigger: exit, or play next.
 */
package app.picker;

public interface DialogCallback {
    void onExit();
    void onPlayNext();
}
