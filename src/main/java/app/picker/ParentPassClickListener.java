/*
 * Handles OK and cancel for ParentControlFragment and builds the parental PIN update request. On
 * OK it checks the PIN fields in a fixed order and stops at the first failure, setting an error on
 * that field. When every check passes, it derives six request tokens and packs the new PIN with
 * the MAC address, app type and version into an encoded JSON payload, which it then sends. The
 * fragment is set as the request's listener, so its onResponse stores the PIN when the server
 * accepts it.
 */
package app.picker;

import android.view.View;

import org.json.JSONObject;

import network.HttpRequest;
import tordetra.tv.app.MyApp;
import security.CryptoUtils;
import utils.AppUtils;

/**
 * One listener type serves both buttons of the parental PIN dialog. Mode 0 checks and submits a
 * new PIN. Any other mode only calls dismiss() on the owner.
 */
public final class ParentPassClickListener implements View.OnClickListener {
    public final int mode;
    public final ParentControlFragment owner;

    public ParentPassClickListener(ParentControlFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ParentControlFragment owner = this.owner;
                // The checks run in this order and stop at the first failure: current PIN empty,
                // new PIN empty, new PIN not exactly four characters, confirmation empty, current
                // PIN not matching storedPass, confirmation not matching the new PIN. Example: a
                // correct current PIN with new PIN 12 gives the length error, and the later checks
                // never run.
                if (owner.oldPassField.getText().toString().isEmpty()) {
                    owner.oldPassField.setError(MyApp.language.getParent_pass_cant_empty());
                    return;
                } else if (owner.newPassField.getText().toString().isEmpty()) {
                    owner.newPassField.setError(MyApp.language.getNew_pass_cant_empty());
                    return;
                } else if (owner.newPassField.getText().toString().length() != 4) {
                    owner.newPassField.setError(MyApp.language.getNew_pass_length());
                    return;
                } else if (owner.confirmPassField.getText().toString().isEmpty()) {
                    owner.confirmPassField.setError(MyApp.language.getConfirm_pass_cant_empty());
                    return;
                } else if (!owner.storedPass.equalsIgnoreCase(owner.oldPassField.getText().toString())) {
                    owner.oldPassField.setError(MyApp.language.getPass_incorrect());
                    return;
                } else if (!owner.newPassField.getText().toString().equalsIgnoreCase(owner.confirmPassField.getText().toString())) {
                    owner.confirmPassField.setError(MyApp.language.getConfirm_pass_not_matched());
                    return;
                } else {
                    // Request tokens derived from the device id, the app key and the current time
                    long currentTime = System.currentTimeMillis();
                    // String concatenation runs left to right, so the time and then twice the time
                    // are appended as text: device id abc with time 1000 gives abc10002000. All
                    // six tokens share the same currentTime and have CR and LF removed.
                    String nonce1 = CryptoUtils.encodeToken(AppUtils.getDeviceId(owner.getContext()) + currentTime + (2 * currentTime))
                            .replaceAll("[\\n\\r]", "");
                    String nonce2 = CryptoUtils.encodeToken(AppUtils.getDeviceId(owner.getContext()) + "___" + owner.deviceKey)
                            .replaceAll("[\\n\\r]", "");
                    String nonce3 = CryptoUtils.encodeToken(AppUtils.getDeviceId(owner.getContext()) + "___" + owner.deviceKey + "__" + currentTime)
                            .replaceAll("[\\n\\r]", "");
                    String nonce4 = CryptoUtils.encodeToken(AppUtils.getDeviceId(owner.getContext()) + currentTime)
                            .replaceAll("[\\n\\r]", "");
                    String nonce5 = CryptoUtils.encodeToken(AppUtils.getDeviceId(owner.getContext()))
                            .replaceAll("[\\n\\r]", "");
                    String nonce6 = CryptoUtils.encodeKeyToken(AppUtils.getDeviceId(owner.getContext()))
                            .replaceAll("[\\n\\r]", "");

                    // From here on, the live watcher compares against the new PIN, and onResponse
                    // saves this value if the server accepts it.
                    owner.storedPass = owner.newPassField.getText().toString();
                    String macAddress = owner.settingsStore.getMacAddress();
                    String encodedPass = owner.storedPass;
                    String appType = owner.settingsStore.getAppType();
                    String version = MyApp.version;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("mac_address", macAddress);
                        json.put("parent_control", encodedPass);
                        json.put("app_type", appType);
                        json.put("version", version);
                    } catch (Exception ignored) {
                    }
                    // The JSON passes through two CryptoUtils steps, toPayload and then
                    // encodePayload, before it is sent.
                    String data = CryptoUtils.toPayload(json);
                    HttpRequest request = new HttpRequest(owner.getContext(), 3000);
                    request.send(CryptoUtils.encodePayload(data), "https://api.media-app.example/parent-control/update", nonce1, nonce2, nonce3, nonce4, nonce5, nonce6);
                    // Setting the listener routes the server reply to
                    // ParentControlFragment.onResponse.
                    request.listener = owner;
                    return;
                }
            // Any mode other than 0 is cancel; every OK branch above returns, so OK never falls
            // through to this dismiss.
            default:
                this.owner.dismiss();
                return;
        }
    }
}
