// Stand-in for the liveness SDK's delta uploader (vendor SDK, not served): posts a packaged delta with its video
// index and credit flag over HTTP (HttpClient, as HttpClient.uploadData does) to the session's upload host and
// answers through the caller's HttpCallback.
package com.megvii.lv5;

import android.content.Context;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * timeout is in seconds.
     */
    public void upload(Context context, String host, String bizToken, int videoIndex, byte[] delta, int credit,
                       long timeout, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("biz_token", bizToken);
        params.put("type", String.valueOf(videoIndex));
        params.put("credit", String.valueOf(credit));
        params.put("data", Base64.encodeToString(delta, Base64.NO_WRAP));
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", new UserAgentProvider(context).getUserAgent());
        HttpClient.getInstance().post(context, host + "/faceid/v5/sdk/internal/upload_delta", (int) (timeout * 1000L),
                params, headers, callback);
    }
}
