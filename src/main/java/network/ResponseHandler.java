package network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Hands a LoginRequest's reply (or null when it failed) to the call's callback. */
public final class ResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final LoginCall call;

    public ResponseHandler(LoginCall call) {
        this.call = call;
    }

    @Override
    public void onResponse(JSONObject response) {
        call.callback.onComplete(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        call.callback.onComplete(null);
    }
}
