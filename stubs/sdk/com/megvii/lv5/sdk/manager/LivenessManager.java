// Stand-in for the face liveness SDK (vendor SDK with a native engine, not served): the entry point the
// app calls to run one liveness detection. It checks the options, asks the licence server
// (LicenceServer, which always refuses) for the licence and config, checks the licence expiry, and
// reports the outcome to the SessionManager on the main thread. The licence is checked by FaceAuth (the
// native licence module's stand-in). There is no native engine behind it: without a licence no detection starts.
package com.megvii.lv5.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evvemex.csg.lv5.lib.jni.FaceAuth;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public final class LivenessManager {

    private static final String PRODUCT = "FaceliveStill 3.0.0A";

    private static final LivenessManager INSTANCE = new LivenessManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean running;

    private LivenessManager() {
    }

    public static LivenessManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(final Context context, final LivenessOptions options, final SessionManager callback) {
        if (context == null) {
            deliverError(callback, 1002, String.format("ILLEGAL_PARAMETER:{%s}", "Context"));
            return;
        }
        synchronized (this) {
            // Only one detection at a time.
            if (running) {
                return;
            }
            running = true;
        }
        if (options == null) {
            finishWithError(callback, 1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLiveDetectConfig"));
            return;
        }
        if (TextUtils.isEmpty(options.getBizToken())) {
            finishWithError(callback, 1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLiveDetectConfig:bizToken"));
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestLicenseAndConfig(appContext, options, callback);
            }
        }, "liveness-licence").start();
    }

    private void requestLicenseAndConfig(Context context, LivenessOptions options, SessionManager callback) {
        FaceAuth.nativeSetLicencePath(new File(context.getFilesDir(), "tmp_data").getAbsolutePath());
        FaceAuth.nativeSetCloudPubkey(1);
        String authContext = FaceAuth.nativeGetContext(UUID.randomUUID().toString(), PRODUCT);
        LicenceServer.Answer answer = LicenceServer.getLicenseAndConfig(options.getHost(), options.getBizToken(), authContext);
        if (answer.status != 200) {
            finishWithError(callback, 1003, "AUTHENTICATION_FAIL");
            return;
        }
        try {
            JSONObject json = new JSONObject(answer.body);
            if (!"0".equals(json.optString("code", ""))) {
                finishWithError(callback, 1008, "INTERNAL_ERROR");
                return;
            }
            int result = FaceAuth.nativeSetLicence(json.optString("license"));
            if (result != 0) {
                finishWithError(callback, 1003, String.format("AUTHENTICATION_FAIL{%s}", nativeErrorName(result)));
                return;
            }
            // The licence's expiry is in seconds; an expired licence is refused.
            long expireTimeMillis = FaceAuth.nativeGetExpireTime(PRODUCT) * 1000L;
            SharedPreferences prefs = context.getSharedPreferences("facelive_data", Context.MODE_PRIVATE);
            prefs.edit().putLong("face_liveness_expiretime", expireTimeMillis).apply();
            if (expireTimeMillis <= System.currentTimeMillis()) {
                finishWithError(callback, 1003, String.format("AUTHENTICATION_FAIL{%s}", "expire"));
                return;
            }
            // A valid licence would start the detection screens, which need the native engine.
            finishWithError(callback, 1008, "INTERNAL_ERROR");
        } catch (Exception e) {
            finishWithError(callback, 1005, String.format("{%s}", e.getMessage()));
        }
    }

    private static String nativeErrorName(int code) {
        switch (code) {
            case 1: return "illegal_param";
            case 2: return "illegal_handle";
            case 3: return "illegal_index";
            case 101: return "expire";
            case 102: return "bundleid_error";
            case 103: return "license_error";
            case 104: return "model_error";
            case -1: return "algo_error";
            case 201: return "opengl_context_error";
            default: return "";
        }
    }

    private void finishWithError(final SessionManager callback, final int code, final String message) {
        synchronized (this) {
            running = false;
        }
        deliverError(callback, code, message);
    }

    private void deliverError(final SessionManager callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }
}
