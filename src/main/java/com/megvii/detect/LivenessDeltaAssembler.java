/*
 * Gathers device, app, configuration and detection state from the shared global context,
 * preferences and helper singletons, and passes it to native code that returns the finished
 * strings. assembleDeltaInfo, assembleUploadLogInfo and assembleWhiteBalanceInfo build PhoneInfo,
 * BatteryInfo and ScreenVideoInfo the same way and differ in the extra fields they pass.
 * generateRequestData builds request payloads and Base64-encodes the native result. Each one reads
 * the static LivenessFlags.running flag, and most read GlobalConfig's context, so that context
 * must be set before any call. A device UUID is created once, stored, and reused afterwards.
 */
package com.megvii.detect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;
import com.evvemex.csg.lv5.sdk.utils.BatteryInfo;
import com.evvemex.csg.lv5.sdk.utils.NDKUtils;
import com.evvemex.csg.lv5.sdk.utils.PhoneInfo;
import com.evvemex.csg.lv5.sdk.utils.ScreenVideoInfo;
import com.evvemex.csg.lv5.sdk.utils.WhiteBalanceDeltaParams;
import com.megvii.lv5.GlobalConfig;
import com.megvii.lv5.SafeConfigHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

public class LivenessDeltaAssembler {

    /**
     * Maps two stored switches to a code. White balance enabled gives 2 and wins even when
     * exposure is also enabled. Only exposure enabled gives 3, and neither gives 1.
     */
    public static int getDeviceType() {
        Context context = GlobalConfig.InstanceHolder.instance.context;
        boolean typeA = ModelLoader.isWhiteBalanceEnabled(context);
        boolean typeB = ModelLoader.isExposureEnabled(context);
        int deviceType;
        if (typeA) {
            deviceType = 2;
        } else if (typeB) {
            deviceType = 3;
        } else {
            deviceType = 1;
        }

        return deviceType;
    }

    /**
     * livenessType is not forwarded itself; it only selects bizType, 2000 when it is 0 and 2001
     * for any other value such as 1 or -1. The other detection arguments go through unchanged,
     * joined by values read here from FaceConfig, preferences and the battery, screen and video
     * statics.
     */
    public static String assembleDeltaInfo(int livenessType, int resultCode, int[] actions, List<Integer> actionList, int actionCount, float score, String[] labels, int errorCode, List<String> messages, boolean flag, int extraCode, List<Point> points, float scale, int width, int height, float startValue, float endValue) {
        Context context = GlobalConfig.InstanceHolder.instance.context;
        FaceConfig faceConfig = ModelLoader.getFaceConfig(context);
        String userId = ModelLoader.getUserId(context);
        int scanStep = faceConfig.scanStep;
        // Preference defaults, an empty config string and level 0, let a report be built before
        // anything has been stored.
        String livenessConfig = (String)PrefsHelper.get(context, "face_liveness_config", "");
        int bizType;
        if (livenessType == 0) {
            bizType = 2000;
        } else {
            bizType = 2001;
        }

        int livenessLevel = (Integer)PrefsHelper.get(context, "liveness_level", 0);
        // Whole seconds, truncated: 12,345 ms becomes 12.
        long timestamp = System.currentTimeMillis() / 1000L;
        PhoneInfo phoneInfo = getPhoneInfo();
        SafeConfigBean safeConfig = SafeConfigHolder.safeConfig;
        int autoFocus;
        if (ModelLoader.getFaceConfig(context).autoFocus) {
            autoFocus = 1;
        } else {
            autoFocus = 0;
        }

        BatteryInfo batteryInfo = new BatteryInfo(BatteryProvider.getInstance().getLevel(context), BatteryProvider.getInstance().getTemperature(context), BatteryProvider.getInstance().getStatus(context));
        ScreenVideoInfo screenVideoInfo = new ScreenVideoInfo(NetUtils.screenWidth, NetUtils.screenHeight, NetUtils.videoWidth, NetUtils.videoHeight, NetUtils.videoFps);
        String extra = ModelLoader.getFaceConfig(context).extra;
        String fileAttributes;
        // File attributes are collected through reflection only when the config's extra string is
        // non-empty and the helper class is loaded. Every other path, including the three
        // reflection exceptions caught below, yields the literal "[]".
        if (extra != null && !extra.isEmpty()) {
            Class attributeHelper = BatteryProvider.getInstance().attributeHelper;
            if (attributeHelper != null) {
                try {
                    Object[] arguments = new Object[]{extra};
                    // Invoking with a null receiver requires collectFileAttributesByConfig to be a
                    // static method taking one String.
                    fileAttributes = (String)attributeHelper.getMethod("collectFileAttributesByConfig", String.class).invoke((Object)null, arguments);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    fileAttributes = "[]";
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    fileAttributes = "[]";
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    fileAttributes = "[]";
                }
            } else {
                fileAttributes = "[]";
            }
        } else {
            fileAttributes = "[]";
        }

        boolean running = LivenessFlags.running;
        String packageName = context.getPackageName();
        int windowSize = faceConfig.windowSize;
        int deviceType;
        // deviceType is 1 unless the running flag is set or reportParams.is_front equals 3; in
        // either of those cases getDeviceType decides.
        if (!LivenessFlags.running && GlobalConfig.InstanceHolder.instance.reportParams.is_front != 3) {
            deviceType = 1;
        } else {
            deviceType = getDeviceType();
        }

        // The native assembler takes these values by position, so reordering or adding an argument
        // here needs a matching native signature.
        return NDKUtils.nativeAssembleDeltaInfo(
                running, resultCode, actions, actionList, actionCount, score, labels, errorCode, messages, userId, packageName, scanStep, livenessConfig, bizType, livenessLevel, timestamp, "MegLiveStill 5.8.10A", windowSize, autoFocus, phoneInfo, batteryInfo, screenVideoInfo, safeConfig, deviceType, flag, extraCode, points,
                scale, width, height, startValue, endValue, fileAttributes);
    }

    /**
     * Builds the device descriptor from Build fields, the reported CPU ABI, exposure limits from
     * preferences, the device id, battery status and the stored UUID.
     */
    public static PhoneInfo getPhoneInfo() {
        String abi = "armeabi-v7a";
        String release = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        StringBuilder builder = new StringBuilder();
        // Appending to an empty string only converts SDK_INT to text, e.g. 30 becomes "30".
        builder.append("");
        builder.append(Build.VERSION.SDK_INT);
        String sdkVersion = builder.toString();

        try {
            // The ABI comes from the first line of getprop. Any value containing x86 gives "x86",
            // an armeabi-v7a or arm64-v8a value keeps the "armeabi-v7a" default, and anything else
            // gives "armeabi". So a 64-bit ARM device still reports armeabi-v7a.
            BufferedReader reader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop ro.product.cpu.abi").getInputStream()));
            String cpuAbi = reader.readLine();
            if (cpuAbi.contains("x86")) {
                abi = "x86";
            } else if (!cpuAbi.contains("armeabi-v7a") && !cpuAbi.contains("arm64-v8a")) {
                abi = "armeabi";
            }
        } catch (Exception e) {
            abi = "armeabi";
        }

        Context context = GlobalConfig.InstanceHolder.instance.context;
        StringBuilder exposureBuilder = new StringBuilder();
        exposureBuilder.append("");
        // Exposure limits default to 12 and -12 when not stored and are sent as decimal text.
        exposureBuilder.append(((Integer)PrefsHelper.get(context, "exposure_high", Integer.valueOf(12))).intValue());
        String exposureHigh = exposureBuilder.toString();
        exposureBuilder = new StringBuilder();
        exposureBuilder.append("");
        exposureBuilder.append(((Integer)PrefsHelper.get(context, "exposure_low", Integer.valueOf(-12))).intValue());
        String exposureLow = exposureBuilder.toString();
        String deviceId = DeviceIdentifier.getDeviceId(context);
        int batteryStatus = BatteryProvider.getInstance().getStatus(context);
        String storedUuid = ModelLoader.getDeviceUuid(context);
        String uuid = storedUuid;
        // The UUID is generated and saved only when none is stored, so later calls report the same
        // value.
        if (TextUtils.isEmpty(storedUuid)) {
            uuid = UUID.randomUUID().toString();
            ModelLoader.saveDeviceUuid(context, uuid);
        }

        return new PhoneInfo("Android", release, model, brand, sdkVersion, abi, exposureHigh, exposureLow, deviceId, batteryStatus, uuid);
    }

    /**
     * Wraps a log message with app, time, device, battery, screen and safety context. The package
     * and battery come from the given context, while getPhoneInfo still uses the global one.
     */
    public static String assembleUploadLogInfo(Context context, String logInfo) {
        String packageName = context.getPackageName();
        long timestamp = System.currentTimeMillis() / 1000L;
        PhoneInfo phoneInfo = getPhoneInfo();
        SafeConfigBean safeConfig = SafeConfigHolder.safeConfig;
        BatteryInfo batteryInfo = new BatteryInfo(BatteryProvider.getInstance().getLevel(context), BatteryProvider.getInstance().getTemperature(context), BatteryProvider.getInstance().getStatus(context));
        ScreenVideoInfo screenVideoInfo = new ScreenVideoInfo(NetUtils.screenWidth, NetUtils.screenHeight, NetUtils.videoWidth, NetUtils.videoHeight, NetUtils.videoFps);

        return NDKUtils.nativeAssembleDeltaInfoForUploadLog(LivenessFlags.running, logInfo, packageName, timestamp, "MegLiveStill 5.8.10A", phoneInfo, batteryInfo, screenVideoInfo, safeConfig);
    }

    /**
     * Uses the same device and app values as assembleDeltaInfo, but always asks getDeviceType,
     * without the is_front rule.
     */
    public static String assembleWhiteBalanceInfo() {
        PhoneInfo phoneInfo = getPhoneInfo();
        ScreenVideoInfo screenVideoInfo = new ScreenVideoInfo(NetUtils.screenWidth, NetUtils.screenHeight, NetUtils.videoWidth, NetUtils.videoHeight, NetUtils.videoFps);
        Context context = GlobalConfig.InstanceHolder.instance.context;
        SafeConfigBean safeConfig = SafeConfigHolder.safeConfig;
        FaceConfig faceConfig = ModelLoader.getFaceConfig(context);
        BatteryInfo batteryInfo = new BatteryInfo(BatteryProvider.getInstance().getLevel(context), BatteryProvider.getInstance().getTemperature(context), BatteryProvider.getInstance().getStatus(context));
        WhiteBalanceDeltaParams params = new WhiteBalanceDeltaParams(ModelLoader.getUserId(context), context.getPackageName(), faceConfig.scanStep, (String)PrefsHelper.get(context, "face_liveness_config", ""), (Integer)PrefsHelper.get(context, "liveness_level", 0), System.currentTimeMillis() / 1000L, "MegLiveStill 5.8.10A", getDeviceType(), LivenessFlags.running);

        return NDKUtils.nativeAssembleWhiteBalanceDeltaInfo(LivenessFlags.running, params, phoneInfo, batteryInfo, screenVideoInfo, safeConfig);
    }

    /**
     * LivenessFlags.running picks the state source. When set, status, result and flags come from
     * the live DetectionConfig, and the extra and device id are sent empty. When clear, settings
     * come from RequestParams, the device id is looked up, and every result field is -1, false or
     * null. The native string is turned into bytes with the default charset, encoded by FaceDelta,
     * and Base64-encoded without line breaks (flag 2, NO_WRAP).
     */
    public static String generateRequestData(Context context, RequestParams sessionState, DetectionConfig session, String requestName, int requestCode, String requestExtra) {
        // TextUtils.isEmpty also covers null, so a missing token is replaced by a fixed
        // placeholder.
        String token = TextUtils.isEmpty(sessionState.bizToken) ? "default-token" : sessionState.bizToken;
        String packageName = context.getPackageName();
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        boolean running = LivenessFlags.running;
        int[] faceIds;
        boolean needFlip;
        boolean debug;
        boolean checkEyes;
        int faceCount;
        boolean checkNod;
        boolean checkMouth;
        boolean checkHeadPose;
        boolean checkBlink;
        int actionCount;
        int frameIndex;
        boolean hasVideo;
        int mouthCount;
        int eyeCount;
        int headRoll;
        int nodState;
        int mouthState;
        int headYaw;
        int headPitch;
        int eyeState;
        String sessionExtra;
        int nodCount;
        boolean resultOk;
        boolean finished;
        boolean cancelled;
        int[] actionIds;
        String deviceId;
        boolean recordVideo;
        int blinkCount;
        int statusCode;
        if (running) {
            statusCode = session.status.code;
            resultOk = session.getResult().resultOk;
            finished = session.finished;
            cancelled = session.cancelled;
            faceIds = session.getResult().faceIds;
            recordVideo = session.recordVideo;
            faceCount = session.getResult().faceCount;
            // -1 and null mark fields that do not apply to the current status; the switch below
            // overwrites only the fields tied to it.
            blinkCount = -1;
            actionIds = null;
            eyeState = -1;
            nodCount = -1;
            eyeCount = -1;
            mouthCount = -1;
            headRoll = -1;
            nodState = -1;
            mouthState = -1;
            headYaw = -1;
            headPitch = -1;
            // Only the values belonging to the current detection step are filled in
            switch (session.status.ordinal()) {
                // Cases go by enum ordinal, so reordering the status constants changes which
                // fields are sent. For example, ordinal 2 sends eyeCount, mouthCount, headRoll,
                // nodState and nodCount.
                case 0:
                    blinkCount = session.getResult().blinkCount;
                    actionIds = session.getResult().actionIds;
                    break;
                case 1:
                    eyeState = session.getResult().eyeState;
                    nodCount = session.getResult().nodCount;
                    break;
                case 2:
                    eyeCount = session.getResult().eyeCount;
                    mouthCount = session.getResult().mouthCount;
                    headRoll = session.getResult().headRoll;
                    nodState = session.getResult().nodState;
                    nodCount = session.getResult().nodCount;
                    break;
                case 3:
                    mouthState = session.getResult().mouthState;
                    headYaw = session.getResult().headYaw;
                    headPitch = session.getResult().headPitch;
                    break;
                default:
                    break;
            }

            DetectionFlags flags = session.flags;
            checkNod = flags.checkNod;
            checkMouth = flags.checkMouth;
            checkHeadPose = flags.checkHeadPose;
            checkEyes = flags.checkEyes;
            checkBlink = flags.checkBlink;
            actionCount = session.actionCount;
            frameIndex = session.frameIndex;
            hasVideo = session.hasVideo;
            debug = session.debug;
            needFlip = session.needFlip;
            sessionExtra = "";
            deviceId = "";
        } else {
            DetectionFlags flags = sessionState.flags;
            checkNod = flags.checkNod;
            checkMouth = flags.checkMouth;
            checkHeadPose = flags.checkHeadPose;
            checkEyes = flags.checkEyes;
            checkBlink = flags.checkBlink;
            sessionExtra = sessionState.sessionExtra;
            deviceId = DeviceIdentifier.getDeviceId(context);
            actionCount = sessionState.actionCount;
            hasVideo = sessionState.hasVideo;
            frameIndex = sessionState.frameIndex;
            debug = sessionState.debug;
            needFlip = sessionState.needFlip;
            recordVideo = sessionState.recordVideo;
            faceCount = -1;
            statusCode = -1;
            blinkCount = -1;
            resultOk = false;
            finished = false;
            cancelled = false;
            actionIds = null;
            eyeState = -1;
            nodCount = -1;
            faceIds = null;
            eyeCount = -1;
            mouthCount = -1;
            headRoll = -1;
            nodState = -1;
            mouthState = -1;
            headYaw = -1;
            headPitch = -1;
        }

        String storedUuid = ModelLoader.getDeviceUuid(context);
        String uuid = storedUuid;
        if (TextUtils.isEmpty(storedUuid)) {
            uuid = UUID.randomUUID().toString();
            ModelLoader.saveDeviceUuid(context, uuid);
        }

        // Hex SHA-256 of the app's first signing certificate
        String ownPackage = context.getPackageName();
        String signature;
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES).signatures;
            byte[] signatureBytes = signatures[0].toByteArray();
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA256");
            } catch (Exception e) {
                e.printStackTrace();
                digest = null;
            }

            if (digest != null) {
                byte[] hash = digest.digest(signatureBytes);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < hash.length; ++i) {
                    // Masking with 255 turns a signed byte into 0 to 255, and the padding keeps
                    // two digits per byte. For example, -1 becomes "ff" and 10 becomes "0a", so a
                    // 32-byte hash gives 64 characters.
                    int value = hash[i] & 255;
                    if (value < 16) {
                        buffer.append("0");
                    }

                    buffer.append(Integer.toHexString(value));
                }

                signature = buffer.toString();
            } else {
                // If the digest or the package lookup fails, the signature is sent empty and the
                // request is still built.
                signature = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            signature = "";
        }

        return Base64.encodeToString(FaceDelta.encodeDelta(running,
                NDKUtils.generateRequestDataNative(token, requestExtra, "MegLiveStill 5.8.10A", packageName, requestName, requestCode, "android", model, release,
                        running, recordVideo, sessionExtra, false, deviceId, statusCode, faceCount, blinkCount, resultOk, finished, cancelled, actionIds, faceIds,
                        eyeState, nodCount, eyeCount, mouthCount, headRoll, nodState, mouthState, headYaw, headPitch, checkNod, checkMouth,
                        checkHeadPose, checkEyes, checkBlink, actionCount, frameIndex, hasVideo, debug, needFlip, signature, uuid).getBytes()), 2);
    }

    /**
     * Forwards only livenessType, resultCode, actionCount, score and errorCode. The actions,
     * actionList and labels given here are replaced by null, and every extended argument gets
     * null, false or zero.
     */
    public static String assembleDeltaInfoSimple(int livenessType, int resultCode, int[] actions, List<Integer> actionList, int actionCount, float score, String[] labels, int errorCode) {
        return assembleDeltaInfo(livenessType, resultCode, null, null, actionCount, score, null, errorCode, null, false, 0, null, 0.0F, 0, 0, 0.0F, 0.0F);
    }
}
