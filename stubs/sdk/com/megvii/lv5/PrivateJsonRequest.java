// Stand-in for the liveness SDK's JSON POST (vendor SDK, not served): a JSON request sent with the caller's headers.
package com.megvii.lv5;

import com.megvii.detect.JsonRequest;

import org.json.JSONObject;

import java.util.Map;

public class PrivateJsonRequest extends JsonRequest {
    public final Map<String, String> headers;

    public PrivateJsonRequest(HttpClient client, String url, JSONObject body, PrivateSuccessListener listener,
                              PrivateErrorListener errorListener, Map<String, String> headers) {
        super(url, body, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
