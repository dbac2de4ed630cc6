package channels;

import androidx.fragment.app.Fragment;

import java.util.List;

import storage.SettingsStore;
import tordetra.tv.base.view.LiveVerticalGridView;
import tordetra.tv.models.EPGChannel;

/**
 * A page of categories and their channels, as ChannelSelectListener (tag 1) drives it. No page of the app
 * extends it yet; the members are the ones that listener uses.
 */
public abstract class CategoryChannelFragment extends Fragment {
    public List categories;
    public int categoryPosition;
    public SettingsStore settings;
    public int selectedIndex;
    /** The last focused row of the category (0) and channel (1) column. */
    public final int[] focusPositions = {-1, -1};
    public int focusColumn;
    public LiveVerticalGridView channelListView;

    /** Asks for the PIN before the channel at index is played; action says what follows the right PIN. */
    public abstract void showLockDialog(EPGChannel channel, int index, int action);

    /** Lists the channels of the current category again and selects selectedIndex. */
    public abstract void refreshChannels();
}
