package common;

import android.view.View;

import actions.ClickAction;

/** The name OptionsFragment gives actions.ClickAction; each click is handed to a ClickAction of the same kind and owner. */
public final class ClickDispatcher implements View.OnClickListener {
    public final ClickAction action;

    public ClickDispatcher(int kind, Object owner) {
        action = new ClickAction(kind, owner);
    }

    @Override
    public void onClick(View view) {
        action.onClick(view);
    }
}
