/*
 * Handles clicks on the three controls of ActivationFragment and picks its action from the mode
 * fixed at construction: continue, cancel or the website text. The continue and cancel paths act
 * on the SplashActivity held by the owner's SplashHost and then dismiss the dialog, so host must
 * be set before any click. The website path opens a browser login page that carries the stored MAC
 * address and device key. It does this only on devices other than a TV and does nothing on a TV.
 */
package app.picker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import helpers.DeviceUtil;
import tordetra.tv.pages.SplashActivity;
import app.tasks.SplashHost;

public final class ExitClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivationFragment owner;

    public ExitClickListener(ActivationFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivationFragment owner = this.owner;
        switch (this.mode) {
            case 0: {
                SplashHost host = owner.host;
                int requestCode = host.requestCode;
                // host.activity must be a SplashActivity, or this cast throws ClassCastException.
                SplashActivity activity = (SplashActivity) host.activity;
                // When requestCode is -1, a TV closes the app and any other device opens the
                // website. Any other code continues the launch. dismiss() follows in every
                // case.
                if (requestCode == -1) {
                    if (DeviceUtil.isTvDevice(activity)) {
                        activity.closeApp();
                    } else {
                        try {
                            Intent url = new Intent("android.intent.action.VIEW", Uri.parse("https://media-app.example/"));
                            // NEW_TASK with CLEAR_TASK starts the browser in a fresh task, and
                            // EXCLUDE_FROM_RECENTS keeps that task out of the recents list; if no
                            // app can open the link, the exception is ignored.
                            url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(url);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    activity.continueLaunch();
                }
                owner.dismiss();
                return;
            }
            // Cancel always closes the app, whatever the request code is.
            case 1: {
                SplashActivity activity = (SplashActivity) owner.host.activity;
                activity.closeApp();
                owner.dismiss();
                return;
            }
            // Unlike the other two modes, this path never dismisses the dialog.
            default:
                if (!DeviceUtil.isTvDevice(owner.getContext())) {
                    try {
                        // The MAC address and device key are read from the store at click time, so
                        // a MAC m and key k give the query mac_address=m&device_key=k.
                        String activeUrl = "https://media-app.example//login?mac_address=" + owner.settingsStore.getMacAddress() + "&device_key=" + owner.settingsStore.getDeviceKey();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activeUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        v.getContext().startActivity(intent);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
