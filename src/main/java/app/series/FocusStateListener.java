package app.series;

import android.view.View;

/**
 * Sets the first-item flag of SeriesDetailFragment's host when one of its views gains focus.
 * The value that is set depends on [type].
 */
public final class FocusStateListener implements View.OnFocusChangeListener {
  public final int type;
  public final SeriesDetailFragment fragment;

  public FocusStateListener(SeriesDetailFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    // Types 0 and default set the flag to true, and types 1 and 2 set it to false. Losing focus
    // never changes it.
    switch (type) {
      case 0:
        if (hasFocus) {
          fragment.mainActivity.menuReturnAllowed = true;
        }
        break;
      case 1:
        if (hasFocus) {
          fragment.mainActivity.menuReturnAllowed = false;
        }
        break;
      case 2:
        if (hasFocus) {
          fragment.mainActivity.menuReturnAllowed = false;
        }
        break;
      default:
        if (hasFocus) {
          fragment.mainActivity.menuReturnAllowed = true;
        }
    }
  }
}
