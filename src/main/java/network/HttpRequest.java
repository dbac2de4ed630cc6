/*
 * Sends one POST per send call through a Volley queue shared by the whole process, and turns the
 * text reply into a JSONObject for the listener. A reply that is not valid JSON and a network or
 * server error both arrive as null, so the listener cannot tell them apart.
 */
package network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A POST to the app server: the encoded payload as the body, the six tokens as headers. The reply reaches
 * listener on the main thread (set it right after sending): its JSON, or null on any failure.
 */
public class HttpRequest {
    /**
     * Shared by all requests; queueContext records the application context the queue was built on.
     */
    private static RequestQueue queue;
    private static Context queueContext;
    public final Context context;
    public final int requestCode;
    public ApiResponseListener listener;

    public HttpRequest(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    public void send(String payload, String url, String t1, String t2, String t3, String t4, String t5, String t6) {
        String[] tokens = {t1, t2, t3, t4, t5, t6};
        // The success and error paths both end in deliver, so the listener hears either way.
        StringRequest request = new StringRequest(Request.Method.POST, url, body -> {
            JSONObject json;
            try {
                json = new JSONObject(body);
            } catch (Exception e) {
                json = null;
            }
            deliver(json);
        }, error -> deliver(null)) {
            @Override
            public byte[] getBody() {
                return payload.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "text/plain; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Tokens are sent as X-Token-1 to X-Token-6 in argument order; for example, t3
                // goes out as X-Token-3.
                for (int i = 0; i < tokens.length; i++) headers.put("X-Token-" + (i + 1), tokens[i]);
                return headers;
            }
        };
        // The timeout is 20000 ms, with 0 retries and a backoff multiplier of 1, so a slow server
        // fails once after 20 seconds instead of the POST being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        Context app = context.getApplicationContext();
        synchronized (HttpRequest.class) {
            // A different application context replaces the queue, and the old queue is stopped
            // first; the lock stops two threads from both building a queue.
            if (queue == null || queueContext != app) {
                if (queue != null) queue.stop();
                queue = Volley.newRequestQueue(app);
                queueContext = app;
            }
            queue.add(request);
        }
    }

    /**
     * Runs on the main thread, where Volley posts results; if no listener is set, the reply is
     * dropped.
     */
    private void deliver(JSONObject json) {
        if (listener != null) listener.onResponse(json, requestCode);
    }
}
