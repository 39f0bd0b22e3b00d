/*
 * Stateless static helpers used around a liveness capture: random key generation, audio prompt
 * duration lookup, cache expiry, checking and storing a packed resource blob, validating and
 * shuffling action orders, permission, camera and accessibility checks, window flag changes, and a
 * video encoder probe. The methods share no fields. verifyAndLoadConfig relies on bytesToInt to
 * read its header length and on sha256Hex to check each section. randomHexKey relies on
 * toHexString to encode its bytes.
 */
package com.megvii.detect;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.evvemex.csg.lv5.sdk.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessUtils {

    /**
     * 产生一个随机的AES密钥，并以十六进制字符串返回
     */
    public static String randomHexKey() {
        // Returns 32 hex characters. The main path encodes a 128-bit AES key. If KeyGenerator
        // setup throws for any reason, the fallback fills 16 bytes from SecureRandom, so both
        // paths give the same length.
        SecureRandom random;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // getInstanceStrong exists only from API 26, so older devices use the default
            // SecureRandom.
            if (Build.VERSION.SDK_INT >= 26) {
                random = SecureRandom.getInstanceStrong();
            } else {
                random = new SecureRandom();
            }
            keyGenerator.init(128, random);
            SecretKey secretKey = keyGenerator.generateKey();
            return toHexString(secretKey.getEncoded());
        } catch (Throwable e) {
            // getInstanceStrong can throw NoSuchAlgorithmException. The fallback then falls back
            // again to a default SecureRandom, so this path always yields bytes.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    random = SecureRandom.getInstanceStrong();
                } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                    random = new SecureRandom();
                }
            } else {
                random = new SecureRandom();
            }
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            return toHexString(bytes);
        }
    }

    /**
     * @param path 本地音频文件所在目录
     */
    public static int getAudioDuration(Context context, String path) {
        // Returns the prompt's length in milliseconds from METADATA_KEY_DURATION, or 0 when no
        // source is found or any read step fails.
        int duration = 0;
        String wavName = null;
        wavName = context.getResources().getString(
                R.string.key_liveness_action_confirm);
        ColorResolver colorResolver = ColorResolver.of(context);
        String fileName = null;
        // A local candidate path/<name>.m4a is built only when a directory is given.
        if (!TextUtils.isEmpty(path)) {
            fileName = path + "/" + context.getResources().getString(
                    R.string.key_liveness_action_confirm) + ".m4a";
        }

        // A positive value from resolve is used as a raw resource id. When there is no id and no
        // local path, the retriever is never created and 0 is returned.
        int rawId = colorResolver.resolve(wavName);
        if (rawId > 0 || !TextUtils.isEmpty(fileName)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                File file = null;
                if (!PrefsHelper.isEmptyPath(fileName)) {
                    file = new File(fileName);
                }

                // An existing local file takes precedence over the raw resource.
                if (file != null && file.exists()) {
                    mmr.setDataSource(fileName);
                } else if (rawId > 0) {
                    // The offset and length are needed because the descriptor can point into a
                    // larger packaged file. The descriptor is closed once the data source is set.
                    AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(rawId);
                    mmr.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                }
                // parseInt throws on a null or non-numeric value. The catch below turns that into
                // a result of 0.
                duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                return duration;
            } catch (Throwable e) {
                // 读取失败时返回 0
            } finally {
                // Runs on every path, including the early return above. release declares
                // IOException on newer platforms; a failed release leaves the result as it is.
                try {
                    mmr.release();
                } catch (IOException ignored) {
                }
            }
        }
        return duration;
    }

    public static String toHexString(byte[] bytes) {
        // Negative bytes sign-extend: -1 becomes "ffffffff", and substring(6) keeps "ff". A small
        // byte such as 10 gives "a", padded to "0a". The output is lowercase, unlike sha256Hex.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i]);
            if (hex.length() > 3) {
                hex = hex.substring(6);
            } else if (hex.length() < 2) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static long getCacheExpireTime(Context appContext) {
        // Returns the stored expiry only while it is still ahead of the clock. For example, if now
        // is 5000 and 8000 is stored, it returns 8000; if 4000 is stored, or nothing (default 0),
        // it returns 0.
        long now = System.currentTimeMillis();
        LogUtil2.logDebug("current", "" + now);
        long lastSuccExpire = (Long) PrefsHelper.get(appContext,
                "face_liveness_expiretime", 0L);
        LogUtil2.logDebug("cacheExpire", "" + lastSuccExpire);
        if (lastSuccExpire > now) {
            return lastSuccExpire;
        } else {
            return 0L;
        }
    }

    public static boolean verifyAndLoadConfig(Context context, String offlinePath, byte[] configBytes) {
        // Fails at once when both sources are empty. When both are given, the file path wins.
        if (TextUtils.isEmpty(offlinePath)
                && (configBytes == null || configBytes.length == 0)) {
            return false;
        }

        // 前4字节为描述头长度，随后是JSON描述头及三段依次排列的资源数据
        InputStream inputStream = null;
        try {
            if (!TextUtils.isEmpty(offlinePath)) {
                inputStream = new FileInputStream(offlinePath);
            } else {
                inputStream = new ByteArrayInputStream(configBytes);
            }
            // Every part is read in order from the one stream, so the header length, the three
            // sections and their order in the JSON must match the blob layout exactly.
            byte[] by1 = new byte[4];
            inputStream.read(by1);
            // The header length is big-endian, e.g. bytes 00 00 01 2C give 300. Negative lengths
            // and lengths above 1024 are rejected before the buffer is allocated.
            int infoLength = bytesToInt(by1);
            if (infoLength < 0 || infoLength > 1024) {
                return false;
            }
            byte[] by2 = new byte[infoLength];
            inputStream.read(by2);
            // The header must be a JSON array of exactly three objects, each with "length" and
            // "SHA-256" keys. A missing key throws JSONException, which returns false.
            JSONArray jsonArray = new JSONArray(new String(by2));
            if (jsonArray.length() != 3) {
                return false;
            }
            LogUtil2.logDebug("jsonArray", jsonArray.toString());
            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
            int length1 = jsonObject1.getInt("length");
            String SHA1 = jsonObject1.getString("SHA-256");
            byte[] validation_byte = new byte[length1];
            inputStream.read(validation_byte);
            // A section passes only if its digest equals both the declared hash and a built-in
            // constant. sha256Hex returns uppercase and equals is case-sensitive, so a lowercase
            // declared hash fails.
            String res = sha256Hex(validation_byte);
            if (res.equals(SHA1) && res.equals("986FAE328F043DD6280578FB3A9229FB0FCD4DFFE1BDFFE1C644D24DE4C39A77")) {
                // Each section is saved as soon as it passes. If a later section fails, the
                // earlier ones stay stored even though the method returns false.
                PreferenceStore.save(context, validation_byte, ResourceType.RECT);
            } else {
                return false;
            }
            JSONObject jsonObject2 = jsonArray.getJSONObject(1);
            int length2 = jsonObject2.getInt("length");
            String SHA2 = jsonObject2.getString("SHA-256");
            byte[] lmk_byte = new byte[length2];
            inputStream.read(lmk_byte);
            res = sha256Hex(lmk_byte);
            if (res.equals(SHA2) && res.equals("7CEA25965ED348C01B72D5B34F60E705112E3CD13E2C67EA10FBD9CDF2D11D87")) {
                PreferenceStore.save(context, lmk_byte, ResourceType.LMK);
            } else {
                return false;
            }

            JSONObject jsonObject3 = jsonArray.getJSONObject(2);
            int length3 = jsonObject3.getInt("length");
            String SHA3 = jsonObject3.getString("SHA-256");
            byte[] action_byte = new byte[length3];
            inputStream.read(action_byte);
            res = sha256Hex(action_byte);
            if (SHA3.equals(res) && res.equals("EAD7B0F15DEB28E766767ABE012BD068D47DC4732B897A57F5D71249873CD4CA")) {
                PreferenceStore
                        .save(context, action_byte, ResourceType.ACTION);
            } else {
                return false;
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public static String sha256Hex(byte[] bytes) {
        // Each digest byte is masked to 0–255 and padded to two digits, then the whole string is
        // uppercased. For example, 0x0A becomes "0a" and then "0A". If SHA-256 is unavailable, an
        // empty string is returned.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes, 0, bytes.length);
            byte[] messageDigest = digest.digest();
            String wholeString = "";
            for (byte aMessageDigest : messageDigest) {
                String sp = Integer.toHexString(aMessageDigest & 0xFF);
                if (sp.length() == 1) {
                    sp = "0" + sp;
                }
                wholeString += sp;
            }
            return wholeString.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int bytesToInt(byte[] bytes) {
        // Reads the four bytes big-endian. Input of any other length returns -1, which
        // verifyAndLoadConfig rejects. A top byte of 0x80 or more gives a negative value, for
        // example 80 00 00 00 gives Integer.MIN_VALUE.
        if (bytes.length != 4) {
            return -1; // 参数不合要求
        }
        int ret = 0;
        int tmp = bytes[0] & 0xFF;
        ret |= tmp << 24;
        tmp = bytes[1] & 0xFF;
        ret |= tmp << 16;
        tmp = bytes[2] & 0xFF;
        ret |= tmp << 8;
        tmp = bytes[3] & 0xFF;
        ret |= tmp << 0;
        return ret;
    }

    public static boolean isValidActionOrder(final int[] orderArr) {
        // A valid order has 1 to 4 entries, each between 1 and 4, with no repeats. For example,
        // {3,1,4} passes, {5} fails the range check, and {2,2} fails the size comparison below.
        if (orderArr.length > 4 || orderArr.length < 1) {
            return false;
        }
        boolean pass = true;
        final Set<Integer> set = new HashSet<>();
        for (int action : orderArr) {
            if (action < 1 || action > 4) {
                pass = false;
                break;
            }
            set.add(action);
        }
        // A repeated action adds nothing to the set, so the set ends up smaller than the array.
        if (set.size() != orderArr.length) {
            return false;
        }
        return pass;
    }

    public static boolean hasRecordAudioPermission(Context context) {
        // From API 23 the runtime grant is checked. Earlier versions check the install-time grant
        // through PackageManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            if (context.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasFrontCamera() {
        // Uses the legacy Camera API. It returns true at the first front-facing camera and false
        // if none is found or any call throws.
        try {
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * 颜色状态栏(API>=19)
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        // On API 21+ the fullscreen and translucent flags are cleared and system bar background
        // drawing is enabled, because setStatusBarColor has no effect without it. The light status
        // bar flag asks for dark icons.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19–20 has no status bar color call, so the bar is made translucent and a colored
            // view, as tall as the system status_bar_height dimension, is added to the decor. The
            // height is 0 if that dimension is not found.
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = new View(activity);
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            view.setLayoutParams(lp);
            view.setBackgroundColor(color);
            ViewGroup decorView = (ViewGroup) activity.getWindow()
                    .getDecorView();
            decorView.addView(view);
            final ViewGroup contentWrapper = (ViewGroup) activity.findViewById(android.R.id.content);
            // The first content child fits system windows so it is padded below the colored strip.
            // An empty content view is left alone.
            if (contentWrapper.getChildCount() > 0) {
                View contentView = contentWrapper.getChildAt(0);
                contentView.setFitsSystemWindows(true);
            }
        }
    }

    public static void startMonitor(Context context) {
        // Calls a static method by reflection. Any failure, such as the class or method not being
        // present, is ignored, so the call quietly does nothing. stopMonitor follows the same
        // pattern.
        try {
            Class<?> clazz = Class.forName("com.bralevex.library.\u37fe");
            Method method = clazz.getMethod("startMonitoring", Context.class);
            method.invoke(null, context);
        } catch (Throwable e) {
        }
    }

    public static void stopMonitor(Context context) {
        try {
            Class<?> clazz = Class.forName("com.bralevex.library.\u37fe");
            Method method = clazz.getMethod("stopMonitoring", Context.class);
            method.invoke(null, context);
        } catch (Throwable e) {
        }
    }

    public static boolean isAccessibilityEnabled(Context context) throws RuntimeException {
        // Both conditions must hold: the accessibility manager is enabled and a spoken-feedback
        // service is active.
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isEnabled = am.isEnabled();
        boolean isTouchExplorationEnabled = isSpokenFeedbackEnabled(context);
        return isEnabled && isTouchExplorationEnabled;
    }

    /**
     * 是否开启了语音反馈类的无障碍服务
     */
    public static boolean isSpokenFeedbackEnabled(Context context) {
        // Finds installed accessibility services in the spoken-feedback category. If there are
        // none, it returns false without checking whether any service is on.
        Intent intent = new Intent(
                "android.accessibilityservice.AccessibilityService");
        intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> serviceInfos = pm.queryIntentServices(intent, 0);
        boolean isSpokenFeedbackOn = false;
        if (serviceInfos != null && serviceInfos.size() > 0) {
            // Before API 16, each candidate package's status provider is queried, and a
            // first-column value of 1 counts as on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ContentResolver cr = context.getContentResolver();
                for (ResolveInfo info : serviceInfos) {
                    Cursor cursor = cr.query(
                            Uri.parse("content://" + info.serviceInfo.packageName + ".providers.StatusProvider"),
                            null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(0);
                        cursor.close();
                        if (status == 1) {
                            isSpokenFeedbackOn = true;
                            break;
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                for (ResolveInfo info : serviceInfos) {
                    // From API 26, ENABLED_ACCESSIBILITY_SERVICES holds colon-separated
                    // "package/class" entries, compared here without regard to case. The break
                    // ends only the inner scan, but once the flag is true it stays true.
                    String serviceId = info.serviceInfo.packageName + "/" + info.serviceInfo.name;
                    TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
                    String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                    if (settingValue != null) {
                        mStringColonSplitter.setString(settingValue);
                        while (mStringColonSplitter.hasNext()) {
                            String accessibilityService = mStringColonSplitter.next();
                            if (accessibilityService.equalsIgnoreCase(serviceId)) {
                                isSpokenFeedbackOn = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                // On API 16–25, a candidate counts as on if any running service belongs to the
                // same package.
                List<String> accessibilityServices = new ArrayList<>();
                ActivityManager mActivityManager =
                        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> runningServices =
                        mActivityManager.getRunningServices(Integer.MAX_VALUE);
                for (ActivityManager.RunningServiceInfo runningService : runningServices) {
                    accessibilityServices.add(runningService.service.getPackageName());
                }
                for (ResolveInfo info : serviceInfos) {
                    if (accessibilityServices.contains(
                            info.serviceInfo.packageName)) {
                        isSpokenFeedbackOn = true;
                    }
                }
            }
        }
        return isSpokenFeedbackOn;
    }

    public static void setImmersiveMode(Activity activity) {
        // API 12–18 sets a single visibility value. API 19+ hides navigation with sticky immersive
        // mode, so the bar hides again after the user swipes it in.
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion > Build.VERSION_CODES.HONEYCOMB && currentVersion < Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (currentVersion >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void applyUiVisibilityFlags(Activity activity) {
        // XOR toggles each flag instead of setting it, so a second call restores the first state.
        // For example, if FULLSCREEN is already set, this call clears it.
        int uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiVisibility ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            uiVisibility ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (currentVersion >= Build.VERSION_CODES.KITKAT) {
            uiVisibility ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
    }

    public static void shuffle(int[] A, boolean onlyFirst) {
        // Null or one-element arrays are unchanged. With onlyFirst, only the first two entries are
        // swapped, and only when there are more than two, so a two-element array stays as it is.
        if (A != null && A.length > 1) {
            if (onlyFirst) {
                if (A.length > 2) {
                    swap(A, 0, 1);
                }
                return;
            }
            // Fisher–Yates from the end. For {1,2,3}, i=3 swaps index 2 with a random index in
            // 0..2, then i=2 swaps index 1 with 0..1.
            for (int i = A.length; i > 1; i--) {
                swap(A, i - 1, new Random().nextInt(i));
            }
        }
    }

    public static void swap(int[] A, int i, int j) {
        // The swap is skipped when the array has fewer than two elements or either index is at or
        // past its length.
        if (A.length > 1
                && i < A.length && j < A.length) {
            int temp = A[i];
            A[i] = A[j];
            A[j] = temp;
        }
    }

    public static boolean isCodecUsable(final MediaCodec codec) {
        try {
            // The codec is configured as a 1280×720 H.264 encoder with flexible YUV420 input, 1
            // Mbps, 30 fps and a key frame every 5 seconds. It counts as usable if configure,
            // start and one dequeue in each direction throw nothing.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(
                    MediaFormat.MIMETYPE_VIDEO_AVC,
                    1280,
                    720);

            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);

            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1000000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

            codec.configure(mediaFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            // The timeout is in microseconds (5 ms). The dequeue results are ignored; only
            // exceptions affect the result.
            final int TIMEOUT_USEC = 5000;
            codec.dequeueInputBuffer(TIMEOUT_USEC);

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            // The codec is stopped and released on both paths, so the caller must not use the
            // passed instance afterwards.
            codec.stop();
            codec.release();
            return true;
        } catch (Throwable e) {
            if (null != codec) {
                codec.stop();
                codec.release();
            }
            return false;
        }
    }
}
