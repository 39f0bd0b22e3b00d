/*
 * Shared base for camera backends, with each concrete subclass supplying device control through
 * the abstract methods. init reads white-balance and exposure sequences from stored JSON
 * preferences into maps keyed by frame number, loads capability flags and the mode map from
 * PreferenceStore, and then starts a worker HandlerThread whose messages go to
 * PresenterMessageHandler. postMessage is the only route onto that thread, and it does nothing
 * before init or after release. Helpers turn a colour temperature into RGGB gains and an aperture,
 * exposure time and ISO into an exposure value.
 */
package com.megvii.detect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CameraController {

    public abstract void setZoom(int factor);

    public abstract void stopPreview();

    public abstract void closeCamera();

    public abstract void setMeteringMode(int mode);

    public abstract void setListener(StateListener listener);

    public abstract void startCapture();

    public abstract void setSceneMode(String mode);

    public abstract void setPreviewTexture(SurfaceTexture surfaceTexture);

    public abstract void setPreviewCallback(PreviewCallback callback);

    public abstract void takePicture();

    /**
     * The callback is stored before message 4 is queued so that it is already set when the worker
     * handles the message. If postMessage returns false, the request is dropped without notice.
     */
    public void takePicture(ResultCallback callback) {
        setResultCallback(callback);
        postMessage(4);
    }

    public abstract void applyParameters();

    public abstract int[] getPreviewSize();

    public abstract void setFrameCallback(PreviewFrameCallback callback);

    public abstract void startPreview();

    public abstract long getTimestamp();

    public abstract void setResultCallback(ResultCallback mResultCallback);

    public abstract void setExposure(int exposureValue);

    public abstract void getSupportedModes();

    public abstract void lockExposure();

    public abstract void startEvDetect(ResultCallback callback);

    public abstract long getHandle();

    public int lightMode = ModeDefaults.LIGHT_MODE;

    public boolean supportsLock = false;

    public int sceneMode = ModeDefaults.SCENE_MODE;

    /**
     * Maps white-balance mode names to the integer codes 0 to 8; the double-brace form builds an
     * anonymous HashMap subclass.
     */
    public static final Map<String, Integer> WB_MODES = new HashMap<String, Integer>() {{


        put("off", 0);
        put("auto", 1);
        put("incandescent", 2);
        put("fluorescent", 3);
        put("warm-fluorescent", 4);
        put("daylight", 5);
        put("cloudy-daylight", 6);
        put("twilight", 7);
        put("shade", 8);

    }};

    public int afMode = ModeDefaults.AF_MODE;

    /**
     * Uses piecewise curves over the temperature in hundreds of Kelvin, clamps each channel to
     * 0..255 and then normalises it into a gain.
     */
    public RggbChannelVector colorTempToGains(final int colorTemp) {
        float r, g, b, temp;
        // This is integer division, so the result is truncated before it becomes a float: 6550
        // gives 65, not 65.5. Any colorTemp below 100 gives 0, where log(0) is negative infinity
        // and the green clamp turns it into 0.
        temp = colorTemp / 100;

        // At 6500 K, temp is 65, so r = 255, g = 99.47·ln 65 − 161.12 ≈ 254.1, and b = 138.52·ln
        // 55 − 305.04 ≈ 250.0.
        if (temp <= 66) {
            r = 255;
        } else {
            r = (float) (329.698727446 * Math.pow((double) (temp - 60),
                    -0.1332047592));
            if (r < 0) {
                r = 0;
            }
            if (r > 255) {
                r = 255;
            }
        }
        if (temp <= 66) {
            g = (float) (99.4708025861 * Math.log(temp) - 161.1195681661);

            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        } else {

            g = (float) (288.1221695283 * Math
                    .pow((double) (temp - 60), -0.0755148492));
            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        }

        // Blue is fixed at 255 from 6600 K upward and at 0 at 1900 K or below; only the range
        // between them uses the curve.
        if (temp >= 66) {
            b = 255;
        } else if (temp <= 19) {
            b = 0;
        } else {
            b = (float) (138.5177312231 * Math.log(temp - 10) - 305.0447927307);
            if (b < 0) {
                b = 0;
            }
            if (b > 255) {
                b = 255;
            }
        }

        String s = " 红 = " + r + ", 绿 = " + g + ", 蓝 = " + b;

        // Red and blue are scaled to 0..2 and both greens to 0..1. For 6500 K this gives about
        // (2.0, 0.9965, 0.9965, 1.961).
        return new RggbChannelVector(r / 255.0f * 2.0f, g / 255.0f, g / 255.0f,
                b / 255.0f * 2.0f);
    }

    public File cacheDir;

    public boolean ready;

    public int lastError = -1000;

    public Map<Integer, Integer> modeMap = new HashMap<Integer, Integer>();

    public boolean supportsHdr = false;

    public HandlerThread workerThread;

    public Handler mainHandler;

    public Handler workerHandler;

    public String tag = this.getClass().getSimpleName();

    public int awbMode = ModeDefaults.AWB_MODE;

    public int isoMode = ModeDefaults.ISO_MODE;

    /**
     * Frame number to model string, filled by init from the paired arrays in "white_balance_info".
     */
    public Map<Integer, String> modelSequence = new HashMap<Integer, String>();

    public PreviewCallback frameCallback;

    /**
     * Frame number to an exposure offset of +100 or −100, filled by init from "exposure_info".
     */
    public Map<Integer, Integer> exposureMap = new HashMap<>();

    public enum CameraApi {
        Camera1, Camera2, A_CAMERA;
    }

    public abstract CameraApi getApi();

    public interface WhiteBalanceCallback {
    }

    /**
     * Must run before any postMessage can take effect, because this is where the worker thread and
     * its handler are created.
     */
    public void init(final boolean otg, final Context mContext,
                     final WhiteBalanceCallback callback) {

        HashMap<Integer, String> temp = new HashMap<Integer, String>();

        final String wb_info = (String) PrefsHelper.getPreference(mContext, "white_balance_info", "");

        if (!TextUtils.isEmpty(wb_info)) {

            try {

                JSONObject jsonObj = new JSONObject(wb_info);
                JSONArray frames = jsonObj.getJSONArray("frame_sequence");
                JSONArray models = jsonObj.getJSONArray("model_sequence");

                // Pairs are read only when both arrays are non-empty and of equal length;
                // otherwise the map stays empty. If a frame number appears twice, the later model
                // wins.
                if (frames.length() > 0 && models.length() > 0
                        && frames.length() == models.length()) {

                    for (int i = 0; i < frames.length(); i++) {
                        int frame = frames.optInt(i);
                        String model = models.optString(i);

                        temp.put(frame, model);
                    }

                }

            } catch (Throwable e) {
                // A missing key or malformed JSON fails before the loop starts, since optInt and
                // optString don't throw, so the map is left empty.
                e.printStackTrace();
            }

        }

        // The maps are replaced rather than merged, so a second init keeps no entries from the
        // first.
        modelSequence = temp;

        supportsHdr = PreferenceStore.isHdrSupported(mContext);
        supportsLock = PreferenceStore.isLockSupported(mContext);

        HashMap<Integer, Integer> exposureTemp = new HashMap<Integer, Integer>();

        final String exposure_info = (String) PrefsHelper.getPreference(mContext, "exposure_info",
                "");

        if (!TextUtils.isEmpty(exposure_info)) {

            try {

                JSONObject jsonObj = new JSONObject(exposure_info);
                JSONArray frames = jsonObj.getJSONArray("frame_sequence");

                int trend = jsonObj.optInt("trend", 0);

                int[] trendValues = null;
                // With trend 1 and frames [3, 7], the result is {3: −100, 7: 100}. Any other
                // trend, including a missing key, reverses the signs.
                if (trend == 1) {
                    trendValues = new int[]{-100, 100};
                } else {
                    trendValues = new int[]{100, -100};
                }

                if (frames.length() > 0) {

                    // Exactly two frames are needed because trendValues holds two entries, and a
                    // third index would run past the array.
                    if (frames.length() == 2) {

                        for (int i = 0; i < frames.length(); i++) {
                            int frame = frames.optInt(i);
                            int trendValue = trendValues[i];

                            exposureTemp.put(frame, trendValue);
                        }

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        exposureMap = exposureTemp;

        modeMap = PreferenceStore.getModeMap(mContext);

        workerThread = new HandlerThread(tag);
        workerThread.start();

        // Every message sent by postMessage is handled on this worker thread by
        // PresenterMessageHandler.
        workerHandler = new Handler(workerThread.getLooper(),
                new PresenterMessageHandler(this));

        mainHandler = new Handler(mContext.getMainLooper());

        // Message 1 is queued only after both handlers exist.
        postMessage(1);

    }

    /**
     * Passing a null token removes every pending message and callback. Once the fields are nulled,
     * postMessage returns false, and init can build a new thread later.
     */
    public void release() {

        if (isSet(mainHandler)) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (isSet(workerHandler)) {
            workerHandler.removeCallbacksAndMessages(null);
        }

        if (isSet(workerThread)) {
            workerThread.quit();
        }

        workerThread = null;
        workerHandler = null;
        mainHandler = null;
    }

    public boolean postMessage(int what) {

        // The field is copied to a local so that a concurrent release can't null it between the
        // check and the send.
        Handler handler = workerHandler;
        if (handler != null) {
            Message.obtain(handler, what).sendToTarget();
            return true;
        } else {
            return false;
        }

    }

    public int getDefaultId(final Context mContext) {
        // Always returns the front-facing camera id; the context is not used.
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Computes log2(N² / t) − log2(ISO / 100), using the exposure time exactly as passed. For f/2,
     * t = 10 and ISO 200, this is log2(0.4) − 1 ≈ −2.32. −101 comes back only if an exception is
     * caught.
     */
    public double computeEv(final double fNumber,
                            final double exposureTimeInMilliseconds,
                            final double iso) {
        try {
            double aperture = fNumber;
            double exposureTime = exposureTimeInMilliseconds;

            return Math.log(Math.pow(aperture, 2) / exposureTime)
                    / Math.log(2) - Math.log(iso / 100) / Math.log(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -101;
    }

    public File getEvCheckFile() {

        // Returns null when no cache directory has been set, or when the recreated folder can't be
        // written.
        if (cacheDir == null) {
            return null;
        }

        File tempRoot = new File(cacheDir, "flashImage");

        // Any existing "flashImage" folder is deleted and recreated, so earlier contents are
        // discarded on every call. The returned "evcheck" file is only a path and is not created
        // here.
        if (tempRoot.exists()) {
            PreferenceStore.deleteFile(tempRoot);
        }

        tempRoot.mkdirs();

        File outFile = null;

        if (tempRoot.canWrite()) {

            outFile = new File(tempRoot, "evcheck");

        }

        return outFile;

    }

    public boolean isSet(Object o) {
        return o != null;
    }

    public interface PreviewCallback {

    }

    public interface StateListener {

    }

    public interface ResultCallback {

    }

    public void onResume() {

    }

    public interface PreviewFrameCallback {
        /**
         * Receives each raw preview frame together with the legacy Camera instance that produced
         * it.
         */
        void onPreviewFrame(final byte[] data, final Camera camera);
    }
}
