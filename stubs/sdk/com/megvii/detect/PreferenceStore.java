// Stand-in for the liveness SDK's settings store (vendor SDK, not served): the detection request built from the
// caller's options, the liveness settings of this process, the model sections and licence values kept on the
// device, and small helpers of the liveness screens.
package com.megvii.detect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.megvii.lv5.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    /** The private-install preferences (facelive_data_pe) are in use. */
    public static boolean usePrivatePrefs;
    /** Time of the last accepted click of the guide page, against double clicks. */
    public static long lastClickTime;

    private static LivenessConfig config;

    private final Context context;

    private PreferenceStore(Context context) {
        this.context = context;
    }

    /** The settings as the camera renderers read them. */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public static PreferenceStore from(Context context) {
        return getInstance(context);
    }

    public boolean isMirrored() {
        return getConfig(context).flipped;
    }

    public boolean isRotateEnabled() {
        return getConfig(context).isRotated();
    }

    public static String toMessage(Throwable e) {
        return e.getMessage() == null ? e.getClass().getName() : e.getMessage();
    }

    public static String describeError(Throwable e) {
        return toMessage(e);
    }

    /** The liveness settings of this process. */
    public static synchronized LivenessConfig getConfig(Context context) {
        if (config == null) {
            config = new LivenessConfig();
        }
        return config;
    }

    public static LivenessConfig loadConfig(Context context) {
        return getConfig(context);
    }

    public static LivenessConfig load(Context context) {
        return getConfig(context);
    }

    /** Camera modes by frame; the licence config keeps none on the device here, so the map is empty. */
    public static Map<Integer, Integer> getModeMap(Context context) {
        return new HashMap<>();
    }

    /** The cloud request of the legacy entry: token, host, mode, model, time-out and attempts from the options. */
    public static RequestParams createRequestParams(CaptureConfig options) {
        ApiConfig params = new ApiConfig();
        params.bizToken = options.sessionId;
        params.modelPath = options.token;
        params.host = options.host;
        params.mode = options.mode;
        params.timeoutSeconds = options.timeoutMs;
        params.maxRetries = options.retryCount;
        return params;
    }

    /** The private-install request of the new entry. */
    public static RequestParams buildParams(CameraParams options) {
        DetectionConfig params = new DetectionConfig();
        params.bizToken = options.label;
        params.modelPath = options.path;
        params.status = options.status;
        params.step = options.level;
        return params;
    }

    /** What the listener gets of a detection: its liveness file (token); null when it did not pass. */
    public static ResponseInfo toSdkConfig(LivenessResult result) {
        if (result == null) {
            return null;
        }
        ResponseInfo info = new ResponseInfo();
        info.token = result.filePath;
        return info;
    }

    /** The stop reason DetectController.stopDetection maps back to the event; null (user cancel) for others. */
    public static ResultCode toResultCode(LivenessEvent event) {
        switch (event) {
            case GO_TO_BACKGROUND: return ResultCode.TYPE_GO_TO_BACKGROUND;
            case NO_AUDIO_RECORD_PERMISSION: return ResultCode.TYPE_NO_AUDIO_RECORD_PERMISSION;
            case SCRN_AUTHORIZATION_FAIL: return ResultCode.TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL;
            case MOBILE_PHONE_NOT_SUPPORT_SCRN: return ResultCode.TYPE_NOT_SUPPORT_SCREEN_RECORD;
            case DEVICE_NOT_SUPPORT: return ResultCode.DEVICE_NOT_SUPPORT;
            case CAMERA_NOT_SUPPORT: return ResultCode.TYPE_HALF_EXPAND;
            default: return null;
        }
    }

    public static String getBizToken(Context context) {
        return (String) PrefsHelper.get(context, "face_liveness_bizToken", "");
    }

    public static String getSessionKey(Context context) {
        return getBizToken(context);
    }

    /** Keeps the licence key and path the caller gave. */
    public static void cacheLicense(Context context, String licenseKey, String licensePath) {
        PrefsHelper.put(context, "license_key", licenseKey);
        PrefsHelper.put(context, "license_path", licensePath);
    }

    public static void applySettings(Context context, String licenseKey, String licensePath) {
        cacheLicense(context, licenseKey, licensePath);
    }

    /** Keeps a checked model section in files/models, named after its type (ModelLoader.loadModel reads it). */
    public static void save(Context context, byte[] data, ResourceType type) {
        File dir = new File(context.getFilesDir(), "models");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, type.name()))) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean supportsScreenRecord(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The licence config's new_whitebalance_open. */
    public static boolean isHdrSupported(Context context) {
        return (Boolean) PrefsHelper.get(context, "white_balance_status", Boolean.FALSE);
    }

    /** The licence config's new_exposure_open. */
    public static boolean isLockSupported(Context context) {
        return (Boolean) PrefsHelper.get(context, "exposure_status", Boolean.FALSE);
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static Drawable createStateDrawable(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[] {}, normal);
        return drawable;
    }

    public static Drawable createCheckboxDrawable(Drawable checked, Drawable unchecked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_checked}, checked);
        drawable.addState(new int[] {}, unchecked);
        return drawable;
    }
}
