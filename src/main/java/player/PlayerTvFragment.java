package player;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.binding.FragmentLiveBinding;
import tordetra.tv.R;
import tordetra.tv.pages.MainActivity;
import tv.player.ui.BasePlayerFragment;

/**
 * The live TV page on a TV (layout fragment_live), driven by the remote: LEFT from the channels goes
 * to the categories; channel keys and, in full screen, UP/DOWN zap; digits jump to a channel number;
 * in full screen OK shows the info bar (OK again: the channel detail), LEFT/RIGHT pick the
 * subtitle/audio track, MENU searches a channel, BACK leaves full screen; INFO opens the channel
 * detail and ZOOM the picture shapes anywhere.
 */
public final class PlayerTvFragment extends BasePlayerFragment<FragmentLiveBinding> {
    public static PlayerTvFragment instance;

    public static PlayerTvFragment newInstance(String tag, boolean isFull, MainActivity activity) {
        PlayerTvFragment fragment = new PlayerTvFragment();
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
        return DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false);
    }

    @Override
    public void setupViews() {
        bindViews((FragmentLiveBinding) binding);
    }

    // The player frame has a thin border beside the lists and none in full screen.
    @Override
    public void setFullScreenLayout(boolean fullScreen) {
        int padding = fullScreen ? 0 : getResources().getDimensionPixelSize(R.dimen.live_frame_padding);
        ((View) exoPlayerView.getParent()).setPadding(padding, padding, padding, padding);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (binding == null) {
            return false;
        }
        if (isEpgShown(event)) {
            return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        }
        int code = event.getKeyCode();
        if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            if (scheduleText.length() < 4) {
                scheduleText += code - KeyEvent.KEYCODE_0;
                catchUpPosition = Integer.parseInt(scheduleText) - 1;
            }
            stopRefreshAction();
            return true;
        }
        if (code == KeyEvent.KEYCODE_CHANNEL_UP || (fullScreen && code == KeyEvent.KEYCODE_DPAD_UP)) {
            nextChannel();
            return true;
        }
        if (code == KeyEvent.KEYCODE_CHANNEL_DOWN || (fullScreen && code == KeyEvent.KEYCODE_DPAD_DOWN)) {
            previousChannel();
            return true;
        }
        if (code == KeyEvent.KEYCODE_DPAD_LEFT && channelsGridView.hasFocus()) {
            return categoriesGridView.requestFocus();
        }
        if (code == KeyEvent.KEYCODE_TV_ZOOM_MODE) {
            showAspectPicker();
            return true;
        }
        if (code == KeyEvent.KEYCODE_INFO) {
            showChannelDetail();
            return true;
        }
        if (!fullScreen) {
            return false;
        }
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (epgInfoLayout.getVisibility() == View.VISIBLE) {
                    showChannelDetail();
                    return true;
                }
                epgInfoLayout.setVisibility(View.VISIBLE);
                handler.removeCallbacks(showHideRunnable);
                startHideControls();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                showSubtitleDialog();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showAudioTrackDialog();
                return true;
            case KeyEvent.KEYCODE_MENU:
                showSearchDialog();
                return true;
            case KeyEvent.KEYCODE_BACK:
                setControlsVisible(false);
                return true;
            default:
                return false;
        }
    }
}
