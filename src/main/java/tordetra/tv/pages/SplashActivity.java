package tordetra.tv.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import app.picker.ActivationFragment;
import app.tasks.SplashHost;
import base.BaseActivity;
import network.ApiResponseListener;
import network.HttpRequest;
import security.CryptoUtils;
import storage.SettingsStore;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.pages.playlist.PlaylistActivity;
import utils.AppUtils;

/**
 * The launcher: sends this device's MAC address and device key to the app server and keeps the app
 * info it answers. A device the server does not report activated (or no answer) gets the
 * activation dialog, whose Continue and Cancel only close the app or open the website; an
 * activated trial gets the same dialog with a Continue that goes on; any other activated device
 * goes on at once to the playlists.
 */
public class SplashActivity extends BaseActivity implements ApiResponseListener {
    public SettingsStore settingsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activation dialog is not restored (its host and context are set only here): a re-created
        // splash asks the server again.
        super.onCreate(null);
        setContentView(R.layout.activity_splash);
        settingsStore = new SettingsStore(this);
        requestAppInfo();
    }

    /** POST https://api.media-app.example/app-info with the request tokens of the app server. */
    public final void requestAppInfo() {
        requestAppInfo(this, this);
    }

    /** The start's request, also sent again from the settings ("Update now"); the reply goes to listener. */
    public static void requestAppInfo(Context context, ApiResponseListener listener) {
        SettingsStore store = new SettingsStore(context);
        String key = store.getDeviceKey();
        JSONObject json = new JSONObject();
        try {
            json.put("mac_address", store.getMacAddress());
            json.put("device_key", key);
            json.put("app_type", store.getAppType());
            json.put("version", MyApp.version);
        } catch (Exception ignored) {
        }
        String id = AppUtils.getDeviceId(context);
        long time = System.currentTimeMillis();
        HttpRequest request = new HttpRequest(context, 2000);
        request.send(CryptoUtils.encodePayload(CryptoUtils.toPayload(json)), "https://api.media-app.example/app-info",
                token(CryptoUtils.encodeToken(id + time + (2 * time))), token(CryptoUtils.encodeToken(id + "___" + key)),
                token(CryptoUtils.encodeToken(id + "___" + key + "__" + time)), token(CryptoUtils.encodeToken(id + time)),
                token(CryptoUtils.encodeToken(id)), token(CryptoUtils.encodeKeyToken(id)));
        request.listener = listener;
    }

    private static String token(String value) {
        return value.replaceAll("[\\n\\r]", "");
    }

    @Override
    public final void onResponse(JSONObject response, int requestCode) {
        if (isFinishing()) {
            return;
        }
        if (response == null) {
            showActivation(-1, MyApp.language.getNo_connection());
            return;
        }
        AppInfoModel appInfo = settingsStore.json.fromJson(response.toString(), AppInfoModel.class);
        settingsStore.saveAppInfo(appInfo);
        String message = response.optString("message");
        if (!response.optBoolean("activated") || !AppUtils.isAppInfoValid(appInfo)) {
            showActivation(-1, message);
        } else if (appInfo.getIs_trial() == 1) {
            showActivation(0, message);
        } else {
            continueLaunch();
        }
    }

    /** requestCode -1: the device may not go on (Continue closes the app on a TV, else opens the website). */
    public final void showActivation(int requestCode, String message) {
        ActivationFragment dialog = new ActivationFragment();
        dialog.context = this;
        dialog.host = new SplashHost(requestCode, 0, this);
        dialog.mode = requestCode;
        dialog.statusMessage = message;
        dialog.deviceKey = settingsStore.getDeviceKey();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "fragment_activation");
    }

    public final void continueLaunch() {
        startActivity(new Intent(this, PlaylistActivity.class));
        finish();
    }

    public final void closeApp() {
        finishAffinity();
    }
}
