// Stand-in for the liveness SDK's delta uploader (vendor SDK, not served): posts a packaged delta over HTTP to the
// upload address the session was given and answers through the caller's HttpCallback, off the calling thread.
package com.megvii.lv5;

import android.content.Context;
import android.util.Base64;

import com.megvii.detect.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts biz_token, index, credit and the Base64 delta as a form to url; timeout is in seconds. Status 200 ends in
     * onSuccess with the body, any other status in onFailure with it, no answer in onFailure(-1, message).
     */
    public void upload(Context context, final String url, final String bizToken, final int videoIndex, final byte[] delta,
                       final int credit, final long timeout, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                byte[] body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout((int) (timeout * 1000L));
                    connection.setReadTimeout((int) (timeout * 1000L));
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String form = "biz_token=" + URLEncoder.encode(bizToken == null ? "" : bizToken, "UTF-8") + "&index=" + videoIndex
                            + "&credit=" + credit + "&delta=" + URLEncoder.encode(Base64.encodeToString(delta, Base64.NO_WRAP), "UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] chunk = new byte[4096];
                        for (int n; (n = in.read(chunk)) > 0; ) {
                            buffer.write(chunk, 0, n);
                        }
                        in.close();
                    }
                    body = buffer.toByteArray();
                    connection.disconnect();
                } catch (Exception e) {
                    body = String.valueOf(e.getMessage()).getBytes();
                }
                if (code == 200) {
                    callback.onSuccess(new String(body));
                } else {
                    callback.onFailure(code, body);
                }
            }
        }).start();
    }
}
