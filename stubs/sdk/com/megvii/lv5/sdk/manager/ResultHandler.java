// Stand-in for the face liveness SDK (vendor SDK with a native engine, not served): the callback of the new entry,
// the counterpart of SessionManager.
package com.megvii.lv5.sdk.manager;

import java.util.Map;

public interface ResultHandler {
    void onError(int code, String message);

    void onRedirect(String url);

    void onHeaders(Map<String, String> headers);

    void onComplete(int code, String message, String bizToken, byte[] data);
}
