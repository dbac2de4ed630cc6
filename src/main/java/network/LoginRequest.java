package network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** POSTs a JSON body and reads a JSON reply; the API key goes along as the Api-Key header. */
public final class LoginRequest extends JsonObjectRequest {
    public final String apiKey;

    public LoginRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String apiKey) {
        super(Request.Method.POST, url, body, listener, errorListener);
        this.apiKey = apiKey;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Api-Key", apiKey);
        headers.put("Accept", "application/json");
        return headers;
    }
}
