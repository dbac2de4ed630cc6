/*
 * Builds the activation dialog shown during launch, with a title from statusMessage, a message
 * from deviceKey, the stored MAC address and device key, and continue, cancel and website
 * controls. The caller fills the public fields, including context and host, before the fragment is
 * created. onCreate builds the SettingsStore from context, and the click handlers read host. Each
 * control gets an ExitClickListener whose mode sets its action: 0 for continue, 1 for cancel and 2
 * for the website text.
 */
package app.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.binding.ActivationBinding;
import helpers.DeviceUtil;
import storage.SettingsStore;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import app.tasks.SplashHost;
import utils.AppUtils;

public class ActivationFragment extends DialogFragment {
    public Context context;
    public SplashHost host;
    public ActivationBinding binding;
    public SettingsStore settingsStore;
    /**
     * Only -1 changes how continue is labelled; any other value keeps the default continue text.
     */
    public int mode = 0;
    public String statusMessage;
    public AppInfoModel appInfo;
    public String deviceKey;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setStyle(STYLE_NO_TITLE, R.style.ActivationScreen);
        settingsStore = new SettingsStore(context);
        appInfo = settingsStore.getAppInfo();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        binding = (ActivationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_subscription, container, false, null);
        binding.btnContinue.setText(MyApp.language.getStr_continue());
        // Mode -1 replaces the default continue label: a TV shows the OK text and any other device
        // shows the open-website text.
        if (mode == -1) {
            if (DeviceUtil.isTvDevice(context)) {
                binding.btnContinue.setText(MyApp.language.getOk());
            } else {
                binding.btnContinue.setText(MyApp.language.getOpen_website());
            }
        }
        binding.btnContinue.setOnClickListener(new ExitClickListener(this, 0));
        binding.btnCancel.setText(MyApp.language.getCancel());
        binding.btnCancel.setOnClickListener(new ExitClickListener(this, 1));
        binding.txtTitle.setText(statusMessage);
        binding.txtMessage.setText(deviceKey);
        binding.txtWebsite.setText("https://media-app.example/");
        binding.txtWebsite.setOnClickListener(new ExitClickListener(this, 2));
        binding.txtMacAddress.setText(settingsStore.getMacAddress());
        binding.txtDeviceKey.setText(settingsStore.getDeviceKey());
        binding.txtMacLabel.setText(MyApp.language.getMac_address());
        binding.txtDeviceKeyLabel.setText(MyApp.language.getDevice_key());
        // The info layout is visible only when AppUtils.isAppInfoValid rejects the app info read
        // in onCreate, and gone otherwise.
        if (!AppUtils.isAppInfoValid(appInfo)) {
            binding.infoLayout.setVisibility(View.VISIBLE);
        } else {
            binding.infoLayout.setVisibility(View.GONE);
        }
        // Initial focus goes to continue, so key navigation starts on that button.
        binding.btnContinue.requestFocus();
        return binding.getRoot();
    }
}
