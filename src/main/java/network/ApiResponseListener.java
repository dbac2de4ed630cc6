package network;

import org.json.JSONObject;

/** Receives the app server's reply to an HttpRequest: the JSON, or null when the request failed. */
public interface ApiResponseListener {
    void onResponse(JSONObject response, int requestCode);
}
