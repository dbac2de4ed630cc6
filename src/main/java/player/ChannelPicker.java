package player;

import tordetra.tv.models.EPGChannel;

/**
 * Receives the channel picked in the channel search dialog.
 */
public interface ChannelPicker {
    void onChannelSelected(EPGChannel channel);
}
