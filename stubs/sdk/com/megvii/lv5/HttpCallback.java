// Stand-in for the liveness SDK's HTTP callback (vendor SDK, not served): the answer body on success; on failure
// the HTTP status and body, or -1001 (time-out), -1003 (no connection), -1 (unreadable answer) with no body.
package com.megvii.lv5;

public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(int errorCode, byte[] body);
}
