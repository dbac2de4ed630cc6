/*
 * Callbacks for the three outcomes of a PIN prompt: confirmed, cancelled, dismissed.
 */
package app.picker;

public interface PinResultListener {
    void onPinConfirmed();
    void onPinCancelled();
    void onPinDismissed();
}
