/*
 * The two actions that PlayNextDialogFragment's buttons trigger through DialogButtonListener.
 */
package app.picker;

public interface ResultCallback {
    void onPlayNext();
    void onExit();
}
