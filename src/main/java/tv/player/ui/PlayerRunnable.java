package tv.player.ui;

import android.view.View;

/**
 * Countdowns of the live page, re-posted each second on its handler: kind 0 hides the info overlay
 * after showHideDelay seconds, kind 1 plays the typed channel number after refreshAction seconds.
 */
public final class PlayerRunnable implements Runnable {
    public final BasePlayerFragment<?> owner;
    public final int kind;

    public PlayerRunnable(BasePlayerFragment<?> owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        BasePlayerFragment<?> fragment = owner;
        if (kind == 0) {
            if (fragment.showHideDelay-- > 0) {
                fragment.handler.postDelayed(this, 1000L);
            } else {
                fragment.epgInfoLayout.setVisibility(View.GONE);
            }
        } else if (fragment.refreshAction-- > 0) {
            fragment.handler.postDelayed(this, 1000L);
        } else {
            String typed = fragment.scheduleText;
            fragment.scheduleText = "";
            fragment.catchUpPosition = 0;
            fragment.scheduleTextView.setText("");
            if (!typed.isEmpty()) {
                fragment.playChannelNumber(Integer.parseInt(typed));
            }
        }
    }
}
