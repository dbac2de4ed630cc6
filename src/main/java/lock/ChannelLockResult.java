package lock;

import app.picker.ChannelListFragment;
import app.picker.PinResultListener;
import tordetra.tv.models.EPGChannel;

/**
 * The PIN asked for a locked channel of the channel search dialog: the right PIN selects the channel and
 * closes the dialog; a cancelled or closed PIN dialog leaves the list as it is.
 */
public final class ChannelLockResult implements PinResultListener {
    public final ChannelListFragment fragment;
    public final EPGChannel channel;

    /** kind and flag are the values the search dialog passes (16, false); they select nothing here. */
    public ChannelLockResult(ChannelListFragment fragment, EPGChannel channel, int kind, boolean flag) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onPinConfirmed() {
        fragment.channelPicker.onChannelSelected(channel);
        fragment.dismiss();
    }

    @Override
    public void onPinCancelled() {
    }

    @Override
    public void onPinDismissed() {
    }
}
