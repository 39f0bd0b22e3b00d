// Stand-in for the liveness SDK's success listener (vendor SDK, not served): passes the answer's text to the callback.
package com.megvii.lv5;

import com.megvii.detect.ParsedResponse;

public class PrivateSuccessListener implements ParsedResponse.Listener {
    public final HttpClient client;
    public final HttpCallback callback;

    public PrivateSuccessListener(HttpClient client, HttpCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        if (callback != null) {
            callback.onSuccess(String.valueOf(response));
        }
    }
}
