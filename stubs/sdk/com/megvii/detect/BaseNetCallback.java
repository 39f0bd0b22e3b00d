// Stand-in for the liveness SDK's result callback base (vendor SDK, not served): what LivenessCallback2 (legacy
// entry) and ResultDispatcher (new entry) share: the running flag, the detection options, the two result entries
// and the step from the licence-and-config page to the detection pages (GrantActivity first).
package com.megvii.detect;

import android.content.Context;
import android.content.Intent;

import com.evvemex.csg.lv5.sdk.detect.guide.GrantActivity;

import java.util.HashMap;

public abstract class BaseNetCallback {
    /** A detection is under way: set when one starts, cleared when it ends. */
    public static boolean requesting;

    public DetectOptions options = new DetectOptions();

    public abstract void onFailure(LivenessEvent event, String bizToken, ResponseInfo responseInfo, byte[] verify,
                                   HashMap<String, byte[]> images);

    public abstract void onComplete(int code, String message, String bizToken, ResponseInfo responseInfo,
                                    byte[] verify, HashMap<String, byte[]> images);

    /** The detection pages end a detection through onComplete under these names. */
    public void notifyResult(int code, String message, String bizToken, ResponseInfo info, byte[] verify,
                             HashMap<String, byte[]> images) {
        onComplete(code, message, bizToken, info, verify, images);
    }

    public void deliverResult(int code, String message, String bizToken, ResponseInfo info, byte[] verify,
                              HashMap<String, byte[]> images) {
        onComplete(code, message, bizToken, info, verify, images);
    }

    public void onFinish(int code, String message, String bizToken, ResponseInfo info, byte[] verify,
                         HashMap<String, byte[]> images) {
        onComplete(code, message, bizToken, info, verify, images);
    }

    /** New entry: the licence and config are in, the detection pages start. */
    public static void handleResponse(Context context, Object info, Object extra, CameraParams config) {
        startGuide(context);
    }

    /** Legacy entry: the licence and config are in, the detection pages start. */
    public static void startResultActivity(Context context, String sessionId, CaptureConfig config, Object extra) {
        startGuide(context);
    }

    private static void startGuide(Context context) {
        Intent intent = new Intent(context, GrantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
