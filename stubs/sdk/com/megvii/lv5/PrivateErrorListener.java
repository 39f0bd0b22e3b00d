// Stand-in for the liveness SDK's error listener (vendor SDK, not served): passes an error to the callback as its
// HTTP status and body when the server answered, else as -1001 (time-out), -1003 (no connection) or -1.
package com.megvii.lv5;

import com.megvii.detect.HttpException2;
import com.megvii.detect.NetworkResponse;
import com.megvii.detect.ParsedResponse;
import com.megvii.detect.RequestException;
import com.megvii.detect.RetryException;

public class PrivateErrorListener implements ParsedResponse.ErrorListener {
    public final HttpClient client;
    public final HttpCallback callback;

    public PrivateErrorListener(HttpClient client, HttpCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(HttpException2 error) {
        if (callback == null) {
            return;
        }
        NetworkResponse response = error.request;
        if (response != null) {
            callback.onFailure(response.statusCode, response.data);
        } else {
            callback.onFailure(error instanceof RetryException ? -1001 : error instanceof RequestException ? -1003 : -1, null);
        }
    }
}
