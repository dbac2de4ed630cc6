package app.ui;

import android.view.View;

/** The movie page's name for its button focus listener: hands every event to FocusListener. */
public final class ButtonFocusListener implements View.OnFocusChangeListener {
    public final FocusListener target;

    public ButtonFocusListener(MovieInfoFragment owner, int kind) {
        this.target = new FocusListener(owner, kind);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        target.onFocusChange(view, hasFocus);
    }
}
