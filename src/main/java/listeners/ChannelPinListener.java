package listeners;

import android.view.View;

import app.picker.PinResultListener;
import tordetra.tv.models.EPGChannel;
import tv.player.ui.BasePlayerFragment;

/**
 * Answer of the PIN dialog opened for a locked channel of the live page (kind 6): the right PIN
 * plays the channel at position. Action 0 is a row click, 1 zapping (the info overlay shows), 3 the
 * channel the page opened on (the channel grid takes focus).
 */
public final class ChannelPinListener implements PinResultListener {
    public final BasePlayerFragment<?> owner;
    public final int action;
    public final int position;
    public final EPGChannel channel;
    public final int kind;

    public ChannelPinListener(BasePlayerFragment<?> owner, int action, int position, EPGChannel channel, int kind) {
        this.owner = owner;
        this.action = action;
        this.position = position;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public void onPinConfirmed() {
        if (owner.binding == null || position >= owner.channelList.size()) {
            return;
        }
        owner.positionTv = position;
        owner.zapTo(position);
        if (action == 1) {
            owner.epgInfoLayout.setVisibility(View.VISIBLE);
            owner.handler.removeCallbacks(owner.showHideRunnable);
            owner.startHideControls();
        } else if (action == 3) {
            owner.channelsGridView.requestFocus();
        }
    }

    @Override
    public void onPinCancelled() {
    }

    @Override
    public void onPinDismissed() {
    }
}
