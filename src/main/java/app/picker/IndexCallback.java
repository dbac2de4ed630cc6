/*
 * Receives the row index chosen in a picker dialog such as ResolutionFragment.
 */
package app.picker;

public interface IndexCallback {
    void selectIndex(int index);
}
