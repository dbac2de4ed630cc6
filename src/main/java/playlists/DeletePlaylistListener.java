/*
 * One object handles both the answer to the delete question and the server's reply: onPlayNext
 * sends the request with itself as listener, and onResponse applies the result. The stored app
 * info, the list and the adapter change only after a positive reply, so a failure changes nothing
 * on the device.
 */
package playlists;

import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.picker.DialogCallback;
import app.picker.MessageDialogFragment;
import network.ApiResponseListener;
import network.HttpRequest;
import security.CryptoUtils;
import storage.SettingsStore;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;
import tordetra.tv.pages.playlist.PlaylistActivity;
import utils.AppUtils;

/**
 * The "delete playlist?" question of the playlist screen. Yes asks the playlist server to delete it; once the
 * server agrees, the playlist leaves the stored app info and the list, and the question closes. No only lets
 * the question close.
 */
public final class DeletePlaylistListener implements DialogCallback, ApiResponseListener {
    public final PlaylistActivity activity;
    public final MessageDialogFragment dialog;
    public final AppInfoModel.UrlModel playlist;

    public DeletePlaylistListener(PlaylistActivity activity, MessageDialogFragment dialog, AppInfoModel.UrlModel playlist) {
        this.activity = activity;
        this.dialog = dialog;
        this.playlist = playlist;
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onPlayNext() {
        // The body holds the lower-cased MAC address, the playlist id, the app type and the
        // version. An exception while filling it leaves the remaining fields out, and the request
        // is still sent.
        SettingsStore store = new SettingsStore(activity);
        JSONObject json = new JSONObject();
        try {
            json.put("mac_address", store.getMacAddress().toLowerCase());
            json.put("playlist_id", playlist.getId());
            json.put("app_type", store.getAppType());
            json.put("version", MyApp.version);
        } catch (Exception ignored) {
        }
        String appId = AppUtils.getDeviceId(activity);
        long time = System.currentTimeMillis();
        HttpRequest request = new HttpRequest(activity, 1001);
        // The JSON becomes an encoded payload for the body. The six header tokens are built from
        // the device id and the current time in milliseconds; the first token also uses time*2.
        request.send(CryptoUtils.encodePayload(CryptoUtils.toPayload(json)), "https://api.streamhub.example/playlists/delete",
                token(appId + time + (time * 2)), token(appId + "___"), token(appId + "_____" + time), token(appId + time),
                token(appId), CryptoUtils.encodeKeyToken(appId).replaceAll("[\\n\\r]", ""));
        request.listener = this;
    }

    /**
     * Line breaks are removed from each encoded token, because a header value must stay on one
     * line.
     */
    private static String token(String value) {
        return CryptoUtils.encodeToken(value).replaceAll("[\\n\\r]", "");
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (response == null) {
            Toast.makeText(activity, MyApp.language.getCheck_internet(), Toast.LENGTH_SHORT).show();
            return;
        }
        // A reply without a true status shows the server's message and keeps the playlist.
        if (!response.optBoolean("status")) {
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        SettingsStore store = new SettingsStore(activity);
        AppInfoModel appInfo = store.getAppInfo();
        if (appInfo != null && appInfo.getResult() != null) {
            List result = appInfo.getResult();
            // Every stored entry with the same id is removed, and then the info is saved and set
            // app-wide.
            for (Iterator it = result.iterator(); it.hasNext(); ) {
                if (playlist.getId().equals(((AppInfoModel.UrlModel) it.next()).getId())) it.remove();
            }
            store.saveAppInfo(appInfo);
            AppUtils.setAppInfo(appInfo);
        }
        activity.playlists.remove(playlist);
        activity.adapter.notifyDataSetChanged();
        // The question may already be closed when the reply arrives, so dismiss is called only
        // while it is still added.
        if (dialog.isAdded()) dialog.dismiss();
    }
}
