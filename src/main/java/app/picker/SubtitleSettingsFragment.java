/*
 * Runs the subtitle settings dialog: an enable switch, text and background color pickers, and text
 * size buttons. onCreate builds the SettingsStore from context, so the caller must set context
 * before the fragment is created. onCreateView picks size limits for the device, loads the current
 * values and routes the clickable rows and buttons to onClick. Size and enable changes are written
 * to the store at once. The color rows open a SubtitleColorFragment given a ResultListener built
 * with mode 19 and this fragment.
 */
package app.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding.FragmentSubtitleBinding;
import callbacks.ResultListener;
import helpers.DeviceUtil;
import storage.SettingsStore;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;

public class SubtitleSettingsFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Current subtitle size in points, loaded from the store in onCreateView.
     */
    public int textSize;
    /**
     * These defaults are replaced in onCreateView by the limits for the device.
     */
    public int sizeStep = 5;
    public int sizeMin = 12;
    public int sizeMax = 60;
    public FragmentSubtitleBinding binding;
    public SettingsStore settingsStore;
    public boolean subtitleEnabled = false;
    public Context context;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, 0);
        settingsStore = new SettingsStore(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentSubtitleBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_subtitle, container, false);
        // TV: step 5 within 12 to 1000; other devices: step 2 within 6 to 48.
        if (DeviceUtil.isTvDevice(context)) {
            sizeStep = 5;
            sizeMin = 12;
            sizeMax = 1000;
        } else {
            sizeStep = 2;
            sizeMin = 6;
            sizeMax = 48;
        }
        // The stored size is not clamped here, so it can start outside the limits just chosen.
        textSize = settingsStore.getSubtitleSize();
        subtitleEnabled = settingsStore.isSubtitleEnabled();
        binding.switchSubtitle.setTrackDrawable(AppCompatResources.getDrawable(context, R.drawable.switch_selector));
        binding.layoutSubtitleEnable.setOnClickListener(this);
        binding.layoutTextColor.setOnClickListener(this);
        binding.layoutBgColor.setOnClickListener(this);
        binding.btnIncreaseTextSize.setOnClickListener(this);
        binding.btnReduceTextSize.setOnClickListener(this);
        binding.txtClose.setOnClickListener(this);
        binding.txtSizeLabel.setText(MyApp.language.getSubtitel_size());
        binding.txtTitle.setText(MyApp.language.getSubtitle_settings());
        binding.txtEnableLabel.setText(MyApp.language.getEnable_subtitles());
        binding.txtTextColorLabel.setText(MyApp.language.getSubtitel_color());
        binding.txtBgColorLabel.setText(MyApp.language.getSubtitel_background());
        binding.txtSize.setText(textSize + "pt");
        binding.switchSubtitle.setChecked(subtitleEnabled);
        binding.viewTextColor.setBackgroundColor(Color.parseColor(settingsStore.getSubtitleTextColor()));
        binding.viewBgColor.setBackgroundColor(Color.parseColor(settingsStore.getSubtitleBgColor()));
        return binding.getRoot();
    }

    /**
     * A step that would leave the range is dropped as a whole, not clamped. Example on a phone: 46
     * plus 2 gives 48, which is saved; 47 plus 2 gives 49, which is ignored, so 47 stays. A stored
     * 49 can step down to 47 but cannot go up.
     */
    public final void adjustTextSize(int increment) {
        int newSize = textSize + increment;
        if (newSize >= sizeMin && newSize <= sizeMax) {
            textSize = newSize;
            binding.txtSize.setText(textSize + "pt");
            settingsStore.setSubtitleSize(textSize);
        }
    }

    public final void showSubtitleColorPicker(boolean isTextColor) {
        // Both color rows share one tag, so clicking either row while a picker is open only closes
        // that picker.
        FragmentManager fragmentManager = getParentFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_subtitle_color");
        // An open picker is removed instead of opening a second one
        if (existing != null) {
            fragmentManager.beginTransaction().remove(existing).commit();
            return;
        }
        Context ctx = context;
        SubtitleColorFragment picker = new SubtitleColorFragment();
        // The context is copied across because SubtitleColorFragment reads it in onCreateView.
        picker.context = ctx;
        picker.isTextColor = isTextColor;
        picker.resultListener = new ResultListener(19, this);
        picker.show(fragmentManager, "fragment_subtitle_color");
    }

    @Override
    public final void onClick(View view) {
        // Clicks that arrive after the fragment has detached are ignored.
        if (getContext() == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.layout_textColor) {
            showSubtitleColorPicker(true);
        } else if (id == R.id.layout_bgColor) {
            showSubtitleColorPicker(false);
        } else if (id == R.id.sw_subtitle_enable) {
            // The switch only mirrors this flag; the value is saved under subtitle_enable with
            // apply(), which writes to disk asynchronously.
            subtitleEnabled = !subtitleEnabled;
            binding.switchSubtitle.setChecked(subtitleEnabled);
            SharedPreferences.Editor editor = settingsStore.prefs.edit();
            editor.putBoolean("subtitle_enable", subtitleEnabled);
            editor.apply();
        } else if (id == R.id.btnReduceTextSize) {
            adjustTextSize(-sizeStep);
        } else if (id == R.id.btnIncreaseTextSize) {
            adjustTextSize(sizeStep);
        } else if (id == R.id.tv_close) {
            dismiss();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be collected, since the fragment can
        // outlive its view.
        binding = null;
    }
}
