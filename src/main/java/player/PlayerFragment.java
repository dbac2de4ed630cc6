/*
 * Phone variant of the live page. It gives BasePlayerFragment the mobile layout and binding, sets
 * the frame padding for full screen, and handles only BACK itself. A key returns true when it is
 * consumed and false so that other handlers can act.
 */
package player;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.binding.PlayerFormBindingImpl;
import tordetra.tv.R;
import tordetra.tv.pages.MainActivity;
import tv.player.ui.BasePlayerFragment;

/**
 * The live TV page on a phone (layout fragment_live_mobile), driven by touch; BACK leaves full
 * screen.
 */
public final class PlayerFragment extends BasePlayerFragment<PlayerFormBindingImpl> {
    public static PlayerFragment instance;

    /**
     * Each call replaces the static instance with the new fragment. The tag and the full-screen
     * flag travel in the arguments, while the activity reference is set directly on the object and
     * not in the arguments.
     */
    public static PlayerFragment newInstance(String tag, boolean isFull, MainActivity activity) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putBoolean("is_full", isFull);
        fragment.setArguments(bundle);
        fragment.mainActivity = activity;
        instance = fragment;
        return fragment;
    }

    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_live_mobile, container, false);
    }

    @Override
    public void setupViews() {
        bindViews((PlayerFormBindingImpl) binding);
    }

    // The player frame has a thin border beside the lists and none in full screen.
    @Override
    public void setFullScreenLayout(boolean fullScreen) {
        int padding = fullScreen ? 0 : getResources().getDimensionPixelSize(R.dimen.live_frame_padding);
        ((View) exoPlayerView.getParent()).setPadding(padding, padding, padding, padding);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Before the view exists, or after it is gone, no key is consumed.
        if (binding == null) {
            return false;
        }
        // While the EPG is shown, only BACK counts as consumed, and every other key returns false.
        if (isEpgShown(event)) {
            return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        }
        // Outside full screen BACK is not consumed here, so the activity handles it.
        if (fullScreen && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setControlsVisible(false);
            return true;
        }
        return false;
    }
}
