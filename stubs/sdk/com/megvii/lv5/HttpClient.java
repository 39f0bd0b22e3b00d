// Stand-in for the liveness SDK's HTTP client (vendor SDK, not served): form POSTs through the request queue
// (RequestManager), answers and errors delivered to the HttpCallback on the main thread.
package com.megvii.lv5;

import android.content.Context;
import android.util.Base64;

import com.megvii.detect.RequestManager;
import com.megvii.detect.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    public static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs params as a form to url with the given headers and per-attempt timeout.
     */
    public void post(Context context, String url, int timeoutMs, final Map<String, String> params,
                     final Map<String, String> headers, HttpCallback callback) {
        StringRequest request = new StringRequest(1, url, new PrivateSuccessListener(this, callback),
                new PrivateErrorListener(this, callback)) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        RequestManager manager = RequestManager.getInstance(context);
        manager.timeoutMs = timeoutMs;
        manager.add(request);
    }

    /**
     * Uploads a detection's data (Base64) of the given type for bizToken to host.
     */
    public void uploadData(Context context, String host, String bizToken, int type, byte[] data, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("biz_token", bizToken);
        params.put("type", String.valueOf(type));
        params.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", new UserAgentProvider(context).getUserAgent());
        post(context, host + "/faceid/v5/sdk/internal/upload_delta", 10000, params, headers, callback);
    }
}
