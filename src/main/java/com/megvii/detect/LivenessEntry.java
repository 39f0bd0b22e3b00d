/*
 * Turns caller-supplied liveness options into a capture config and starts one detection session
 * through a shared LivenessCallback2 singleton. startDetection copies the options into a
 * CaptureConfig, makes this object the singleton's listener, and rejects a null context, null
 * config or empty session id with event code 1002. It uses the static BaseNetCallback.requesting
 * flag to stop a second start while one is in progress. It then copies selected fields into the
 * singleton's options and either opens LoadingActivity or hands request parameters and wrapped
 * callbacks to GlobalConfig. reportError passes errors to the optional detector.
 */
package com.megvii.detect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.GlobalConfig;
import com.megvii.lv5.sdk.manager.LivenessOptions;
import com.megvii.lv5.sdk.manager.SessionManager;

public class LivenessEntry implements Marker2, CallbackMarker, ErrorListener2 {
    /**
     * Optional reporter; while it is null, reportError reports nothing.
     */
    public ResultReporter detector;
    public SessionManager sessionManager;
    public LibraryHelper helper;

    /**
     * Every check and side effect goes through the LivenessCallback2 singleton, so a second call
     * replaces the listener, context and config held by the first.
     */
    public void startDetection(Context context, LivenessOptions options, SessionManager sessionManager) {
        this.sessionManager = sessionManager;
        CaptureConfig config = null;
        if (null != options) {
            config = new CaptureConfig();
            config.sessionId = options.getSessionId();
            config.deviceId = options.getDeviceId();
            config.token = options.getToken();
            config.outputPath = options.getOutputPath();
            boolean enabled = options.isEnabled();
            // The explicitlySet flags are set only for enabled, debugMode, quality, retryCount and
            // recording, which tells CaptureConfig users these four values came from the options
            // and are not defaults.
            config.explicitlySet.enabled = true;
            config.enabled = enabled;
            boolean debugMode = options.isDebugMode();
            config.explicitlySet.debugMode = true;
            config.debugMode = debugMode;
            int quality = options.getQuality();
            config.explicitlySet.quality = true;
            config.quality = quality;
            int retryCount = options.getRetryCount();
            config.explicitlySet.retryCount = true;
            config.retryCount = retryCount;
            config.host = options.getHost();
            config.endpoint = options.getEndpoint();
            config.threadCount = options.getThreadCount();
            config.timeoutMs = options.getTimeoutMs();
            config.projection = options.getProjection();
            // The callback type is mapped by constant name, so each LivenessOptions constant needs
            // an ActionType constant of the same name, or valueOf throws IllegalArgumentException.
            config.callback = options.getCallbackType() == null ? null : ActionType.valueOf(options.getCallbackType().name());
            config.mirrored = options.isMirrored();
            config.flipped = options.isFlipped();
            config.mode = options.getMode();
            config.userAgent = options.getUserAgent();
            config.tags = options.getTags();
            boolean recording = options.isRecording();
            config.explicitlySet.recording = true;
            config.recording = recording;
            config.frameRate = options.getFrameRate();
            config.autoFocus = options.isAutoFocus();
            config.query = options.getQuery();
            config.outputPath = options.getOutputPath();
            config.flashEnabled = options.isFlashEnabled();
            config.torchOn = options.isTorchOn();
            config.lowLatency = options.isLowLatency();
            config.savePhotos = options.isSavePhotos();
        }

        // The listener is installed before any validation, so error events raised below already
        // reach this object.
        LivenessCallback2 livenessCallback2 = LivenessCallback2.SingletonHolder.INSTANCE;
        livenessCallback2.listenerHolder = this;

        // A null context is rejected before the in-progress flag is claimed.
        if (context == null) {
            livenessCallback2.notifyEvent(1002,
                    String.format("ILLEGAL_PARAMETER:{%s}", "Context"));
            return;
        }

        livenessCallback2.context = context;

        // 防止重复启动检测
        synchronized (livenessCallback2) {
            // Checking and setting the flag inside one synchronized block keeps two concurrent
            // callers from both getting past it. A call made while the flag is set returns with no
            // event.
            if (BaseNetCallback.requesting) {
                return;
            }
            BaseNetCallback.requesting = true;
        }


        if (config == null) {
            livenessCallback2.notifyEvent(1002,
                    String.format("ILLEGAL_PARAMETER:{%s}", "FaceLiveDetectConfig"));
            return;
        }

        livenessCallback2.sessionHandle = config;
        // An empty session id fails here, after the config has already been stored in the
        // singleton.
        if (TextUtils.isEmpty(livenessCallback2.sessionHandle.sessionId)) {
            livenessCallback2.notifyEvent(1002,
                    String.format("ILLEGAL_PARAMETER:{%s}", "FaceLiveDetectConfig:bizToken"));
            return;
        }
        livenessCallback2.sessionId = livenessCallback2.sessionHandle.sessionId;

        // These option fields are read later from the singleton, so they must be set before either
        // launch path below.
        livenessCallback2.options.mode = config.mode;
        livenessCallback2.options.modelPath = config.token;
        livenessCallback2.options.licenseKey = config.getOutputPath();
        livenessCallback2.options.licensePath = config.query;
        livenessCallback2.options.enableCheck = config.flashEnabled;
        livenessCallback2.options.enableLog = livenessCallback2.sessionHandle.torchOn;
        livenessCallback2.options.enableRaw = livenessCallback2.sessionHandle.lowLatency;
        ConfigHolder.getInstance().autoFocus = config.autoFocus;

        String packageName = null;
        if (!TextUtils.isEmpty(packageName)) {
            PrefsHelper.put(livenessCallback2.context, "app_package_name", packageName);
        }

        // When mirrored is set, the config goes to LoadingActivity through static fields, which
        // must be assigned before startActivity. FLAG_ACTIVITY_NEW_TASK lets the start work from a
        // non-Activity context.
        if (livenessCallback2.sessionHandle.mirrored) {
            CaptureConfig loadingConfig = livenessCallback2.sessionHandle;
            Context loadingContext = livenessCallback2.context;
            Intent intent = new Intent(loadingContext, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LoadingActivity.faceConfig = loadingConfig;
            LoadingActivity.useNewConfig = false;
            loadingContext.startActivity(intent);
            return;
        }

        RequestParams requestParams = PreferenceStore.createRequestParams(livenessCallback2.sessionHandle);
        // A null path skips the local file, so the duration comes only from the bundled raw
        // resource.
        requestParams.audioDuration = LivenessUtils.getAudioDuration(livenessCallback2.context, null);
        // The network client is replaced only in mode 5 and only when a session object already
        // exists on the singleton.
        if (livenessCallback2.sessionHandle.mode == 5
                && livenessCallback2.session != null) {
            GlobalConfig.InstanceHolder.instance.networkClient =
                    new ActionCallback(livenessCallback2);
        }

        GlobalConfig.InstanceHolder.instance.startDetection(
                livenessCallback2.context,
                requestParams,
                new DetectCallback2(livenessCallback2),
                new ErrorHandler(livenessCallback2),
                null
        );
    }

    @Override
    public void reportError(String sessionId, int code, String message, ResultCallback resultCallback) {
        // The incoming resultCallback is not passed on; the reporter gets an empty ReportCallback.
        if (detector != null) {
            detector.report(sessionId, code, message, new ReportCallback() {
            });
        }
    }


    /**
     * Holder-class singleton: the JVM creates INSTANCE on first access to SingletonHolder.
     */
    public static final class SingletonHolder {
        public static final LivenessEntry INSTANCE = new LivenessEntry();
    }
}
