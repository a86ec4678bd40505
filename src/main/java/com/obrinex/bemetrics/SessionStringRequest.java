/*
 * A Volley POST request with no extra headers, whose string body is set after construction.
 * setBody must be called before the request is queued, as SessionSender does.
 */
package com.obrinex.bemetrics;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

//кастомный StringRequest для передачи параметров
class SessionStringRequest extends StringRequest {

    static final String TAG = "bemetrics-sr";

    private String body;

    public SessionStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // A retry count of -1 gives Volley no attempts of its own, so any failure goes straight to
        // the error listener.
        setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<>();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Encoded with the platform default charset.
        return body.getBytes();
    }

    public void setBody(String body) {
        this.body = body;
    }
}
