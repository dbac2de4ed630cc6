package tv.player.ui;

import io.realm.Realm;

import player.ChannelPicker;
import tordetra.tv.models.EPGChannel;

/**
 * The live page's answer to a channel picked in the search dialog (plays it) and to a channel
 * stored as recently watched (refreshes the list when the recent category is shown).
 */
public final class ChannelCallback implements ChannelPicker, Realm.Transaction.OnSuccess {
    public final BasePlayerFragment<?> owner;

    public ChannelCallback(BasePlayerFragment<?> owner) {
        this.owner = owner;
    }

    @Override
    public void onChannelSelected(EPGChannel channel) {
        for (int i = 0; i < owner.channelList.size(); i++) {
            if (((EPGChannel) owner.channelList.get(i)).getName().equals(channel.getName())) {
                owner.zapTo(i);
                return;
            }
        }
    }

    @Override
    public void onSuccess() {
        BasePlayerFragment<?> fragment = owner;
        if (fragment.binding != null && fragment.categoryList.get(fragment.selectedTvPosition).getId().equals("resume_id")) {
            fragment.loadChannels();
            fragment.channelAdapter.setItems(fragment.savedChannelId, fragment.channelList);
        }
    }
}
