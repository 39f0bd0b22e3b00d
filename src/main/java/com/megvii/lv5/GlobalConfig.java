/*
 * Starts and runs the setup of a face-liveness detection session through one shared instance.
 * startDetection checks the caller's parameters, loads the native libraries and the model, and
 * checks camera support and permission. It then resets event tracking and obtains a license and
 * config in one of four ways: over HTTP, through a caller callback, through a NetworkClient, or
 * through grant_access with host failover. Responses are decrypted, parsed by handleAuthResponse
 * and parseLivenessConfig, saved to preferences and installed into FaceAuth, and startAuthTask
 * then creates the LivenessSession. Every failure goes through reportResult, which logs an event,
 * may upload delta data, releases the static detecting flag and calls the FinishCallback once.
 */
package com.megvii.lv5;

import com.megvii.detect.ActionState;
import com.megvii.detect.TrackingConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.evvemex.csg.lv5.lib.jni.FaceAuth;
import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.sdk.safe.NativeSafeDataUtil;
import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;
import com.megvii.detect.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All session state lives in fields of the single shared instance. Each startDetection overwrites
 * these fields, so a later session replaces the values of an earlier one instead of keeping its
 * own copy.
 */
public class GlobalConfig {
    public Context context;
    /**
     * Monitor for the check-and-set of detecting in startDetection. It ensures that only one of
     * two concurrent starts sees detecting as false and goes on.
     */
    public static volatile Object lock = new Object();
    /**
     * Set to true once a start gets past the lock. reportResult sets it back to false for every
     * code except 1000, 1006 and REQUEST_FREQUENTLY, and onDetectFinished does the same after it
     * delivers a result to a listener.
     */
    public static volatile boolean detecting;
    public ResultCallback2 startCallback;
    /**
     * Called by reportResult. It is set to null after the first non-1006 delivery, so the caller
     * hears one final outcome per start.
     */
    public FinishCallback resultCallback;
    /**
     * True when the start parameters are a DetectionConfig. It chooses the privateConfig branches
     * over the config branches throughout the class.
     */
    public boolean privateMode;

    /**
     * Copied from baseConfig only after all validation in startDetection has passed. It is used in
     * tracking events, in delta uploads and, in mode 3, as the source of the decryption key.
     */
    public String bizToken;
    /**
     * Filled from the api_key field of the decrypted license response. startAuthTask receives it
     * and stores it in reportParams.bizToken.
     */
    public String apiKey;
    /**
     * Needed only when privateConfig.step is 2. It is given the request payload and must answer
     * through DetectionResult.onGetConfig.
     */
    public DetectionCallback configCallback;
    /**
     * Only one of config and privateConfig is replaced per start. The other keeps whatever the
     * previous session left in it, so the code checks privateMode or BuildFlags.running before
     * reading either one.
     */
    public ApiConfig config;
    public DetectionConfig privateConfig;
    public RequestParams baseConfig;
    /**
     * Armed by the step-2 and NetworkClient paths so that a missing reply becomes
     * NETWORK_TIME_OUT. cancelTimeout stops it and sets it to null.
     */
    public Timer timeoutTimer = null;
    /**
     * Filled from encrypt_liveness_video_key in parseLivenessConfig. startAuthTask copies it into
     * reportParams.videoKey.
     */
    public String encryptVideoKey = "";
    public Timer scheduler = new Timer();
    /**
     * Request timeout in seconds, multiplied by 1000 when it is scheduled. requestLicenseAndConfig
     * overwrites it from privateConfig.timeoutSeconds or from config.pollInterval.
     */
    public int timeoutSeconds = 30;
    /**
     * Built only for mode 3, from config.host followed by config.hosts. A failed grant_access
     * moves on to its next host.
     */
    public HostSelector hostSelector;
    /**
     * Must be set before a mode-5 start. If it is null, requestLicenseAndConfig reports
     * ILLEGAL_PARAMETER instead of sending a request.
     */
    public NetworkClient networkClient;

    public SurfaceCallback configHolder;
    /**
     * Gets the images and the final result in onDetectFinished. It is set to null after one
     * delivery.
     */
    public DataSink detectListener;
    /**
     * Shared with the session. startAuthTask fills it just before it creates a LivenessSession.
     */
    public ReportParams reportParams = new ReportParams();
    public LivenessSession livenessTask = null;

    /**
     * Holder idiom: the JVM creates the instance on first use of getInstance, and class
     * initialisation makes that creation thread-safe without explicit locking.
     */
    public static final class InstanceHolder {
        public static final GlobalConfig instance = new GlobalConfig();
    }

    public static GlobalConfig getInstance() {
        return InstanceHolder.instance;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Success handler for the get_license_and_config POST. It records the success event, takes the
     * response's "result" field and decrypts it with the aesKey generated for that same request.
     * Malformed JSON or any other throwable becomes code 1005 with the exception's message.
     */
    public static void onLicenseSuccess(GlobalConfig self, String response, String aesKey) {
        TrackingConfig.project = "liveness-sdk";
        ActionState.report(TrackingConfig.Holder.instance
                .buildEvent("success_get_license_and_config", self.bizToken, 4));
        try {
            self.handleAuthResponse(new JSONObject(response).optString("result"), aesKey);
        } catch (Throwable e) {
            self.reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
        }
    }

    /**
     * Failure handler for the license POST. In private mode the failure goes straight to
     * handleLicenseFailure. In API mode each failure increments retryCount and repeats the request
     * while the count stays below maxRetries. Example with maxRetries 2: the first failure gives
     * count 1, so it retries; the second gives count 2 and is handed on.
     */
    public static void onAuthFail(GlobalConfig self, int errorCode, byte[] data) {
        try {
            if (BuildFlags.running) {
                self.handleLicenseFailure(errorCode, data);
            } else {
                int count = ++self.retryCount;
                ApiConfig apiConfig = self.config;
                // A maxRetries of zero or less is replaced with 2 on the shared config, so it
                // stays 2 for the rest of the session.
                if (apiConfig.maxRetries <= 0) {
                    apiConfig.maxRetries = 2;
                }
                if (count < apiConfig.maxRetries) {
                    self.requestLicenseAndConfig();
                } else {
                    self.handleLicenseFailure(errorCode, data);
                }
            }
        } catch (Throwable e) {
            // If handling the failure throws, private mode gets the same retry budget here. API
            // mode goes straight to the 1005 report.
            if (BuildFlags.running) {
                int count = ++self.retryCount;
                ApiConfig apiConfig = self.config;
                if (apiConfig.maxRetries <= 0) {
                    apiConfig.maxRetries = 2;
                }
                if (count < apiConfig.maxRetries) {
                    self.requestLicenseAndConfig();
                    return;
                }
            }
            e.printStackTrace();
            self.reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
        }
    }

    /**
     * Final failure of grant_access once no hosts remain. A 400 body is parsed for its "error"
     * text. Other codes are mapped to a LivenessEvent and then passed to onAuthResult, with
     * licenseBaseline as the code.
     */
    public static void onAuthFinish(GlobalConfig self, int errorCode, byte[] data, int licenseBaseline) {
        if (errorCode == 400) {
            try {
                String result = new String(data);
                JSONObject jsonObject = new JSONObject(result);
                String msg = jsonObject.optString("error", "");
                LivenessEvent livenessEvent;
                // Exact server error strings pick the event. Any other 400 text is reported as a
                // request_data_error parameter failure.
                if ("BAD_ARGUMENTS: biz_token".equals(msg)) {
                    livenessEvent = LivenessEvent.BIZ_TOKEN_DENIED;
                } else if ("BAD_ARGUMENTS: bundle_id".equals(msg) || "BAD_ARGUMENTS: auth_msg".equals(msg)) {
                    livenessEvent = LivenessEvent.INVALID_BUNDLE_ID;
                } else {
                    self.reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_error"));
                    return;
                }
                self.reportError(livenessEvent);
            } catch (Throwable e) {
                self.reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
            }
        } else {
            LivenessEvent livenessEvent;
            // Only the negative codes -1001 and -1003 get their own events. Every other negative
            // or positive non-400 code is treated as INTERNAL_ERROR.
            if (errorCode < 0) {
                if (errorCode == -1001) {
                    livenessEvent = LivenessEvent.NETWORK_TIME_OUT;
                } else if (errorCode == -1003) {
                    livenessEvent = LivenessEvent.NETWORK_ERROR;
                } else {
                    livenessEvent = LivenessEvent.INTERNAL_ERROR;
                }
            } else {
                livenessEvent = LivenessEvent.INTERNAL_ERROR;
            }
            // licenseBaseline is the checkLicense value from grantAccess. A value of 0 means a
            // cached license had not expired, so onAuthResult starts the session despite the
            // network failure. A value of 1 reports the mapped event.
            self.onAuthResult(licenseBaseline, livenessEvent);
        }
    }

    /**
     * Entry point of a session. If either callback is null it returns without any report. After
     * that, every check reports through resultCallback and stops at the first failure, in this
     * order: context, params, repeated start, native libraries, mode-specific config, model,
     * detection ranges, camera hardware, camera permission.
     */
    public void startDetection(
            final Context context,
            RequestParams params,
            ResultCallback2 startCallback,
            FinishCallback resultCallback,
            DetectionCallback configCallback) {
        if (startCallback == null || resultCallback == null) {
            return;
        }

        // The previous callbacks are kept so that a rejected repeated start can put them back. The
        // new ones are installed first, so the REQUEST_FREQUENTLY rejection reaches the new caller
        // and not the running session.
        ResultCallback2 runningStartCallback = this.startCallback;
        FinishCallback runningResultCallback = this.resultCallback;
        this.startCallback = startCallback;
        this.resultCallback = resultCallback;

        if (context == null) {
            reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "Context"));
            return;
        }
        this.context = context;

        if (params == null) {
            reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessPrivateConfig"));
            return;
        }

        synchronized (lock) {
            // A start that arrives while another is in progress is logged and rejected in
            // handleRepeatedStart. The running session then gets its own callbacks back.
            if (detecting) {
                handleRepeatedStart(params);
                this.startCallback = runningStartCallback;
                this.resultCallback = runningResultCallback;
                return;
            }
            detecting = true;
        }

        if (params instanceof ApiConfig) {
            privateMode = false;
            this.config = (ApiConfig) params;
        } else if (params instanceof DetectionConfig) {
            privateMode = true;
            this.privateConfig = (DetectionConfig) params;
        }
        this.baseConfig = params;

        // First tries the libraries packaged with the app by name.
        try {
            System.loadLibrary("csgface");
            System.loadLibrary("finauthlivenessv5Ex");
        } catch (Throwable t) {
            // Private mode has no fallback paths, so a failed load ends the start here.
            if (this.privateMode) {
                reportError(LivenessEvent.LOAD_LIB_FAILED);
                return;
            }

            try {
                if (TextUtils.isEmpty(config.libPath1) || TextUtils.isEmpty(config.libPath2)) {
                    reportError(LivenessEvent.LOAD_LIB_FAILED);
                    return;
                }

                // Whichever configured path contains csgface is loaded first. This keeps the same
                // order as the two loadLibrary calls above.
                if (config.libPath1.contains("csgface")) {
                    System.load(config.libPath1);
                    System.load(config.libPath2);
                } else {
                    System.load(config.libPath2);
                    System.load(config.libPath1);
                }
            } catch (Throwable th) {
                reportError(LivenessEvent.LOAD_LIB_FAILED);
                return;
            }
        }

        // Starts a fresh retry budget for onAuthFail in this session.
        retryCount = 0;

        if (privateMode) {
            ResultSink configItem = privateConfig.getResult();
            // Initiative_Flash rules. With no sequence, a missing or zero count becomes 1. With a
            // sequence, it must pass isValidActionOrder, and a missing or zero count becomes its
            // length. An explicit count must equal that length. Example: a sequence of length 3
            // with count 2 is rejected, and with no count it becomes 3.
            if (privateConfig.status == DetectionMode.Initiative_Flash) {
                Integer actionNumValue = configItem.flashCount;
                int[] actionSequenceValue = configItem.flashSequence;
                if (actionSequenceValue == null || actionSequenceValue.length <= 0) {
                    if (actionNumValue == null || actionNumValue == 0) {
                        actionNumValue = 1;
                        configItem.setFlashCount(actionNumValue);
                    }
                } else if (!LivenessUtils.isValidActionOrder(actionSequenceValue)) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                    return;
                } else if (actionNumValue == null || actionNumValue == 0) {
                    actionNumValue = actionSequenceValue.length;
                    configItem.setFlashCount(actionNumValue);
                } else if (actionNumValue != actionSequenceValue.length) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                    return;
                }
            } else if (privateConfig.status == DetectionMode.Active) {
                Integer actionNumValue2 = configItem.activeCount;
                int[] actionSequenceValue2 = configItem.activeSequence;
                if (actionSequenceValue2 == null || actionSequenceValue2.length <= 0) {
                    if (actionNumValue2 == null || actionNumValue2 == 0) {
                        actionNumValue2 = 3;
                        configItem.setActiveCount(actionNumValue2);
                    }
                } else if (!LivenessUtils.isValidActionOrder(actionSequenceValue2)) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                    return;
                } else if (actionNumValue2 == null || actionNumValue2 == 0) {
                    actionNumValue2 = actionSequenceValue2.length;
                    configItem.setActiveCount(actionNumValue2);
                } else if (actionNumValue2 != actionSequenceValue2.length) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                    return;
                }
            }

            // Step 1 needs label, which is later used as the POST URL. Step 2 needs configCallback
            // to supply the config. Any other step value is rejected.
            if (privateConfig.step == 1) {
                if (TextUtils.isEmpty(privateConfig.label)) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessPrivateConfig:url"));
                    return;
                }
            } else if (privateConfig.step == 2) {
                if (configCallback == null) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "getConfigCallback"));
                    return;
                } else {
                    this.configCallback = configCallback;
                }
            } else {
                reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessPrivateConfig:mode"));
                return;
            }
        } else {
            // API-mode checks in order: a biz token is required, a host starting with "http" is
            // required unless mode is 5, mode must be 0, 3 or 5, and mode 3 must also carry
            // configData.
            if (TextUtils.isEmpty(config.bizToken)) {
                reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:bizToken"));
                return;
            }

            if (config.mode != 5 && (TextUtils.isEmpty(config.host) || !config.host.startsWith("http"))) {
                reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:host"));
                return;
            }

            if (config.mode != 0 && config.mode != 3 && config.mode != 5) {
                reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:mode"));
                return;
            }

            if (config.mode == 3) {
                if (TextUtils.isEmpty(config.configData)) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:configData"));
                    return;
                }
            }
        }

        // A caller-supplied modelPath is checked directly. Otherwise the bundled raw resource
        // facelivemodel is read into memory and its bytes are checked instead.
        if (!TextUtils.isEmpty(baseConfig.modelPath)) {
            byte[] model1Buffer = null;
            boolean ok = LivenessUtils.verifyAndLoadConfig(this.context, baseConfig.modelPath, model1Buffer);
            if (!ok) {
                reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:modelPath"));
                return;
            }
        } else {
            // Read the bundled model from the raw resources
            Context context1 = this.context;
            // The resource id is looked up with ColorResolver's package name. A read failure is
            // caught and leaves model1Buffer null, which is then passed to verifyAndLoadConfig.
            int id = ColorResolver.of(context1).context.getResources()
                    .getIdentifier("facelivemodel", "raw", ColorResolver.packageName);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            InputStream inputStream = null;
            byte[] model1Buffer = null;
            try {
                inputStream = context1.getResources().openRawResource(id);
                int bytesRead;
                // Reads 1024 bytes at a time until read returns -1, appending only the bytes
                // actually read on each pass.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteStream.write(buffer, 0, bytesRead);
                }
                byteStream.close();
                model1Buffer = byteStream.toByteArray();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the read succeeded. A failure to close is
                // only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            boolean ok = LivenessUtils.verifyAndLoadConfig(this.context, null, model1Buffer);
            if (!ok) {
                reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "facelivemodel"));
                return;
            }
        }

        // verticalDetection must be 1, 2 or 3, and suggestVolume must be in the range 0 to 100,
        // both ends included.
        if (baseConfig.verticalDetection <= 0 || baseConfig.verticalDetection >= 4) {
            reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:verticalDetection"));
            return;
        }

        if (baseConfig.suggestVolume < 0 || baseConfig.suggestVolume > 100) {
            reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:suggestVolume"));
            return;
        }

        PackageManager pm = this.context.getPackageManager();
        // All four must hold: the camera feature, the front-camera feature, API level 18 or
        // higher, and LivenessUtils finding a front camera.
        if (!(pm.hasSystemFeature("android.hardware.camera")
                && pm.hasSystemFeature("android.hardware.camera.front")
                && Build.VERSION.SDK_INT >= 18
                && LivenessUtils.hasFrontCamera())) {
            reportError(LivenessEvent.DEVICE_NOT_SUPPORT);
            return;
        }

        Context permissionContext = this.context;
        // API 23 and later use Context.checkSelfPermission. Older releases ask the PackageManager
        // about this package's grant.
        if ((Build.VERSION.SDK_INT >= 23
                ? permissionContext.checkSelfPermission("android.permission.CAMERA")
                : permissionContext.getPackageManager()
                .checkPermission("android.permission.CAMERA", permissionContext.getPackageName()))
                != PackageManager.PERMISSION_GRANTED) {
            reportError(LivenessEvent.NO_CAMERA_PERMISSION);
            return;
        }

        // Set only here, after validation. Reports from earlier failures therefore carry the
        // previous session's token.
        this.bizToken = baseConfig.bizToken;

        // Clears the event log and its flushed copy so that this session's events start empty.
        ActionState.flushed = "";
        synchronized (ActionState.class) {
            ActionState.eventLog = new JSONArray();
        }

        TrackingConfig.project = "liveness-sdk";
        TrackingConfig tracking = TrackingConfig.Holder.instance;
        // eventIndex is reset to 0 just before, so the device-info event normally gets index 1.
        // The wrapped flag is cleared only if the index comes out as 0.
        TrackingConfig.indexWrapped = false;
        TrackingConfig.eventIndex = 0;
        Map<String, Object> map = new UserAgentProvider(this.context).buildParams(this.bizToken);
        TrackingConfig.project = "liveness-sdk";
        int index = TrackingConfig.eventIndex + 1;
        map.put("index", index);
        TrackingConfig.project = "liveness-sdk";
        if (index == 0) {
            TrackingConfig.indexWrapped = false;
        }
        TrackingConfig.eventIndex = index;
        ActionState.report(tracking.buildEvent(map));
        TrackingConfig.project = "liveness-sdk";
        ActionState.report(tracking.buildEvent("start_init", bizToken, 4));
        TrackingConfig.project = "liveness-sdk";
        ActionState.report(tracking.buildEvent("start_get_license_and_config", params.bizToken, 4));

        // The native license path is tmp_data under the app's files directory.
        String filePath = "";
        if (this.context != null) {
            File tempDir = new File(this.context.getFilesDir(), "tmp_data");
            filePath = tempDir.getAbsolutePath();
        }
        FaceAuth.nativeSetLicencePath(filePath);

        // BuildFlags.running mirrors private mode for the whole process. It decides which public
        // key nativeSetCloudPubkey selects: 0 for private mode and 1 for API mode.
        if (baseConfig instanceof ApiConfig) {
            BuildFlags.running = false;
        } else if (baseConfig instanceof DetectionConfig) {
            BuildFlags.running = true;
        }
        FaceAuth.nativeSetCloudPubkey(BuildFlags.running ? 0 : 1);

        // ConfigRunnable runs on its own thread, at the same time as the license request started
        // below.
        new Thread(new ConfigRunnable(this)).start();
        // Mode 3 goes through grant_access, trying config.host first and then any extra hosts. All
        // other cases use requestLicenseAndConfig.
        if (!this.privateMode && config.mode == 3) {
            List<String> hosts = new ArrayList<>();
            hosts.add(config.host);
            if (config.hosts != null && config.hosts.size() > 0) {
                hosts.addAll(config.hosts);
            }
            this.hostSelector = new HostSelector(hosts);
            if (this.hostSelector.hasHosts()) {
                grantAccess(config, this.hostSelector.nextHost());
            }
        } else {
            requestLicenseAndConfig();
        }

    }

    /**
     * Handles a start made while a session is running. In some cases it writes a separate repeat
     * event log; in API mode it may upload that log; and it always ends by reporting
     * REQUEST_FREQUENTLY. reportResult does not clear detecting for that code, so the running
     * session is not released.
     */
    public final void handleRepeatedStart(RequestParams requestParams) {
        ApiConfig apiConfig = null;
        boolean isPrivate;
        if (requestParams instanceof ApiConfig) {
            apiConfig = (ApiConfig) requestParams;
            isPrivate = false;
        } else if (requestParams instanceof DetectionConfig) {
            isPrivate = true;
        } else {
            isPrivate = false;
        }

        // && binds tighter than ||, so this reads as: private mode, or a non-empty token that
        // differs from the current one together with a non-empty host. It then writes three events
        // with indexes 0, 1 and 2.
        if (isPrivate || !TextUtils.isEmpty(requestParams.bizToken)
                && !requestParams.bizToken.equals(this.bizToken)
                && !TextUtils.isEmpty(apiConfig.host)) {
            synchronized (ActionState.class) {
                ActionState.repeatEventLog = new JSONArray();
            }
            ActionState.repeatFlushed = "";
            Map<String, Object> map = new UserAgentProvider(this.context).buildParams(requestParams.bizToken);
            map.put("index", 0);
            TrackingConfig.project = "liveness-sdk";
            TrackingConfig tracking = TrackingConfig.Holder.instance;
            ActionState.addEvent(tracking.buildEvent(map));
            TrackingConfig.project = "liveness-sdk";
            ActionState.addEvent(tracking.createIndexedEvent("start_init", requestParams.bizToken, 4, 1));
            TrackingConfig.project = "liveness-sdk";
            ActionState.addEvent(tracking.createIndexedEvent("fail_init:REQUEST_FREQUENTLY", requestParams.bizToken, 4, 2));
        }

        if (!isPrivate) {
            if (this.context != null && apiConfig != null && apiConfig.host != null && apiConfig.bizToken != null) {
                LivenessConfig sdkConfig = PreferenceStore.getConfig(this.context);
                // Uploads only when the mode is not 3 and the stored precision is non-zero.
                if (apiConfig.mode != 3 && sdkConfig.precision != 0) {
                    String saveInfo = LivenessDeltaAssembler.assembleDeltaInfoSimple(4, 3003, null, null, 0, 0.0f, null, 0);
                    String saveLog;
                    synchronized (ActionState.class) {
                        // Uses the repeat log if it holds events and marks it as flushed.
                        // Otherwise it sends an empty JSON array.
                        JSONArray eventArray = ActionState.repeatEventLog;
                        if (eventArray != null && eventArray.length() > 0) {
                            saveLog = ActionState.repeatEventLog.toString();
                            ActionState.repeatFlushed = saveLog;
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            saveLog = jsonArray.toString();
                        }
                    }

                    byte[] byteArray = FaceDelta.getDeltaWithoutVideo(this.privateMode, saveLog, saveInfo, "");
                    // Mode 5 sends Base64 through networkClient as request type 2. Other modes
                    // POST the raw bytes with HttpClient.uploadData, also as type 2.
                    if (apiConfig.mode == 5) {
                        String base64Encode = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        if (this.networkClient != null) {
                            this.networkClient.request(this.bizToken, 2, base64Encode, new PassiveListener(this));
                        }
                    } else {
                        HttpClient httpUtil = HttpClient.getInstance();
                        httpUtil.uploadData(this.context, apiConfig.host, apiConfig.bizToken, 2, byteArray, null);
                    }
                }
            }
        }

        reportError(LivenessEvent.REQUEST_FREQUENTLY);
    }

    /**
     * Final license failure in private mode, or once API retries are used up. It records a
     * fail_get_license_and_config event named after the cause, then reports it. Negative codes
     * other than -1001 and -1003, and positive codes other than 400, end as 1008 INTERNAL_ERROR.
     */
    public final void handleLicenseFailure(int errorCode, byte[] data) {
        if (errorCode == 400) {
            try {
                // A 400 body is expected to be JSON with an "error" field. A missing field gives
                // an empty string, which falls through to request_data_error.
                String msg = new JSONObject(new String(data)).optString("error", "");
                TrackingConfig.project = "liveness-sdk";
                ActionState.report(TrackingConfig.Holder.instance
                        .buildEvent("fail_get_license_and_config:" + msg, bizToken, 4));
                LivenessEvent livenessEvent;
                if ("BAD_ARGUMENTS: biz_token".equals(msg)) {
                    livenessEvent = LivenessEvent.BIZ_TOKEN_DENIED;
                } else if ("BAD_ARGUMENTS: bundle_id".equals(msg) || "BAD_ARGUMENTS: auth_msg".equals(msg)) {
                    livenessEvent = LivenessEvent.INVALID_BUNDLE_ID;
                } else {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_error"));
                    return;
                }
                reportError(livenessEvent);
            } catch (Throwable e) {
                e.printStackTrace();
                reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
            }
        } else {
            if (errorCode < 0) {
                if (errorCode == -1001) {
                    TrackingConfig.project = "liveness-sdk";
                    ActionState.report(TrackingConfig.Holder.instance
                            .buildEvent("fail_get_license_and_config:" + "NETWORK_TIME_OUT", bizToken, 4));
                    reportError(LivenessEvent.NETWORK_TIME_OUT);
                    return;
                }
                if (errorCode == -1003) {
                    TrackingConfig.project = "liveness-sdk";
                    ActionState.report(TrackingConfig.Holder.instance
                            .buildEvent("fail_get_license_and_config:" + "NETWORK_ERROR", bizToken, 4));
                    reportError(LivenessEvent.NETWORK_ERROR);
                    return;
                }
                TrackingConfig.project = "liveness-sdk";
                ActionState.report(TrackingConfig.Holder.instance
                        .buildEvent("fail_get_license_and_config:" + "INTERNAL_ERROR", bizToken, 4));
            } else {
                TrackingConfig.project = "liveness-sdk";
                ActionState.report(TrackingConfig.Holder.instance
                        .buildEvent("fail_get_license_and_config:" + "INTERNAL_ERROR", bizToken, 4));
            }
            reportResult(1008, "INTERNAL_ERROR");
        }
    }

    /**
     * Sends the license-and-config request for private mode and for API modes 0 and 5. The
     * preferences file is chosen first, because getCacheExpireTime and the later PrefsHelper
     * writes use it.
     */
    public final void requestLicenseAndConfig() {
        PreferenceStore.usePrivatePrefs = BuildFlags.running;
        if (PreferenceStore.usePrivatePrefs) {
            PrefsHelper.prefsName = "facelive_data_pe";
        } else {
            PrefsHelper.prefsName = "facelive_data";
        }
        // checkLicense is 1 when the cached license expiry is zero or negative, asking the server
        // for a new license, and 0 when the cached one is still valid.
        int checkLicense = LivenessUtils.getCacheExpireTime(context) > 0L ? 0 : 1;
        String uuid = UUID.randomUUID().toString();
        String device = "FaceliveStill 3.0.0A";
        String contextLog = "authAndConfig: nativeGetContext   Constant.IS_PRIVATE = " + BuildFlags.running;

        // A fresh random UUID makes each native auth context unique to this request.
        String faceAuthContext = FaceAuth.nativeGetContext(uuid, device);
        // A fresh key for each request. It goes into the request payload and is captured by the
        // callbacks that decrypt the reply, so the reply must be decrypted with this same value.
        final String aesKey = LivenessUtils.randomHexKey();
        String postData = LivenessDeltaAssembler.generateRequestData(this.context, this.baseConfig,
                this.privateConfig,
                aesKey, checkLicense, faceAuthContext);

        // Private mode takes its timeout from privateConfig, and API mode takes it from
        // config.pollInterval.
        if (privateMode) {
            this.timeoutSeconds = this.privateConfig.timeoutSeconds;
        } else {
            this.timeoutSeconds = config.pollInterval;
        }

        if (privateMode || config.mode != 5) {
            if (postData != null) {
                if (BuildFlags.running) {
                    // Step 1 POSTs JSON to privateConfig.label. When the token is blank it sends
                    // "default-token" as biz_token.
                    if (privateConfig.step == 1) {
                        HttpClient httpClient = HttpClient.getInstance();
                        Context context1 = this.context;
                        String url = this.privateConfig.label;
                        String token = this.privateConfig.bizToken;
                        HttpCallback callback = new HttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                onLicenseSuccess(GlobalConfig.this, response, aesKey);
                            }

                            @Override
                            public void onFailure(int errorCode, byte[] body) {
                                onAuthFail(GlobalConfig.this, errorCode, body);
                            }
                        };
                        JSONObject requestBody = new JSONObject();
                        try {
                            String tokenLog = "preDetectPrivate: biztoken = " + token;
                            requestBody.put("biz_token", PrefsHelper.isBlank(token) ? "default-token" : token);
                            requestBody.put("data", postData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HashMap headers = new HashMap<>();
                        headers.put("User-Agent", new UserAgentProvider(context1).getUserAgent());
                        PrivateJsonRequest request = new PrivateJsonRequest(httpClient, url, requestBody,
                                new PrivateSuccessListener(httpClient, callback),
                                new PrivateErrorListener(httpClient, callback), headers);
                        // Sets a 2000 ms timeout on the shared RequestManager just before queueing
                        // the request.
                        RequestManager.getInstance(context1).timeoutMs = 2000;
                        RequestManager.getInstance(context1).add(request);

                    } else if (privateConfig.step == 2) {

                        // Step 2 arms a timer for timeoutSeconds that reports NETWORK_TIME_OUT.
                        // The callback's onGetConfig cancels it before parsing.
                        timeoutTimer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                cancelTimeout();
                                reportError(LivenessEvent.NETWORK_TIME_OUT);
                            }
                        };
                        timeoutTimer.schedule(timerTask, this.timeoutSeconds * 1000L);

                        configCallback.request(postData, new DetectionResult() {
                            @Override
                            public void onGetConfig(String configData) {
                                cancelTimeout();

                                try {
                                    if (TextUtils.isEmpty(configData)) {

                                        reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configData"));

                                        return;
                                    }
                                    // Removes one level of escaping in order. For example,
                                    // {\"result\":\"x\"} becomes {"result":"x"}. Backslash pairs
                                    // are collapsed last, so that a collapsed pair is not read
                                    // again as \n, \t or \".
                                    configData = configData.replace("\\n", "\n");
                                    configData = configData.replace("\\t", "\t");
                                    configData = configData.replace("\\\"", "\"");
                                    configData = configData.replace("\\\\", "\\");
                                    JSONObject json = new JSONObject(configData);
                                    String response = json.optString("result");
                                    handleAuthResponse(response, aesKey);
                                } catch (Throwable e) {
                                    reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
                                }
                            }
                        });

                    } else {
                        // startDetection already rejects other step values. This branch is reached
                        // only if the step changes after that check.
                        reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_is_null"));
                    }
                    // Ends the private path here so that it does not fall through to the API HTTP
                    // request below.
                    return;
                }

                HttpClient util = HttpClient.getInstance();
                Context context1 = this.context;
                String url = config.host;
                String token = config.bizToken;

                // A non-positive connection timeout becomes 10 seconds and is written back to the
                // config.
                if (config.timeoutSeconds <= 0) {
                    config.timeoutSeconds = 10;
                }

                int timeoutSeconds = config.timeoutSeconds;
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        onLicenseSuccess(GlobalConfig.this, result, aesKey);
                    }

                    @Override
                    public void onFailure(int errorCode, byte[] body) {
                        onAuthFail(GlobalConfig.this, errorCode, body);
                    }
                };
                HashMap requestParams = new HashMap<>();
                // biz_token is left out of the form when it is null. data is always sent.
                if (token != null) {
                    requestParams.put("biz_token", token);
                }
                requestParams.put("data", postData);
                HashMap headers = new HashMap<>();
                headers.put("User-Agent", new UserAgentProvider(context1).getUserAgent());
                // The endpoint path is appended to the caller's host. The timeout is given to
                // HttpClient in milliseconds.
                util.post(context1, url + "/faceid/v5/sdk/internal/get_license_and_config",
                        timeoutSeconds * 1000, requestParams, headers, callback);
            }
        } else {
            if (networkClient != null) {
                // Any timer still running is cancelled first, so that two timers cannot both fire
                // NETWORK_TIME_OUT.
                cancelTimeout();
                timeoutTimer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        cancelTimeout();
                        reportError(LivenessEvent.NETWORK_TIME_OUT);

                    }
                };
                timeoutTimer.schedule(timerTask, this.timeoutSeconds * 1000L);
                // Request type 1 asks for the license. The reply is Base64, decrypted with this
                // request's aesKey, and must be JSON whose "code" is "0".
                networkClient.request(bizToken, 1, postData, new ActionListener() {
                    @Override
                    public void onSuccess(String data) {
                        cancelTimeout();
                        byte[] body = Base64.decode(data, Base64.DEFAULT);
                        byte[] bytes = FaceDelta.decodeParameter(false, aesKey, body);
                        data = new String(bytes);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String code = jsonObject.optString("code", "");
                            if ("0".equals(code)) {
                                String finallicenseString = jsonObject.optString("license");
                                // Private mode always installs the license. API mode installs it
                                // only if is_update_license, which defaults to 1, equals 1.
                                int isUpdateLicense1 = 0;
                                if (!BuildFlags.running) {
                                    isUpdateLicense1 = jsonObject.optInt("is_update_license", 1);
                                } else {
                                    isUpdateLicense1 = 1;
                                }

                                String bundleID = jsonObject.optString("bundle_id", "");
                                apiKey = jsonObject.optString("api_key", "");
                                // Saves the bundle id, plus the current time in milliseconds
                                // stored under the bundle id itself as key.
                                PrefsHelper.put(context, "face_liveness_bundle_id", bundleID);
                                long currentTimeMillis = System.currentTimeMillis();
                                PrefsHelper.put(context, bundleID, currentTimeMillis);

                                // Unlike handleAuthResponse, option_code is written only when the
                                // reply contains it, so any earlier stored value is otherwise
                                // kept.
                                if (jsonObject.has("option_code")) {
                                    int option_code = jsonObject.optInt("option_code", 0);
                                    PrefsHelper.put(context, "face_liveness_option_code", option_code);
                                }

                                // parseLivenessConfig has already reported its own failure, so
                                // returning here is enough.
                                if (!parseLivenessConfig(jsonObject)) {
                                    return;
                                }
                                PrefsHelper.put(context, "face_liveness_bizToken", bizToken);
                                TrackingConfig.project = "liveness-sdk";
                                ActionState.report(TrackingConfig.Holder.instance.buildEvent("start_detect", bizToken,
                                        livenessType));

                                // On this path the mode is 5, so the condition holds and a license
                                // and expiry check always follow.
                                if (BuildFlags.running
                                        || config.mode == 0 || config.mode == 5) {
                                    if (isUpdateLicense1 == 1) {
                                        int result0 = FaceAuth.nativeSetLicence(finallicenseString);
                                        if (result0 != 0) {
                                            String nativeErrorName = getNativeErrorName(result0);
                                            reportResult(1003, String.format("AUTHENTICATION_FAIL{%s}", nativeErrorName));
                                            return;
                                        }
                                    }

                                    // The native expiry is in seconds and is stored in
                                    // milliseconds. If getCacheExpireTime then returns zero or
                                    // less, authentication fails as expired.
                                    long expireTime = FaceAuth.nativeGetExpireTime("FaceliveStill 3.0.0A");
                                    PrefsHelper.put(context, "face_liveness_expiretime", expireTime * 1000L);
                                    if (LivenessUtils.getCacheExpireTime(context) <= 0) {
                                        reportResult(1003, String.format("AUTHENTICATION_FAIL{%s}", "expire"));
                                        return;
                                    } else {
                                        startAuthTask(apiKey);
                                    }
                                }

                            } else {
                                // Any code other than "0" is an internal error, whatever the reply
                                // contains.
                                reportError(LivenessEvent.INTERNAL_ERROR);
                            }

                        } catch (JSONException je) {
                            reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "jsonexception_200"));
                        } catch (Throwable e) {
                            reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        cancelTimeout();
                        reportError(LivenessEvent.INTERNAL_ERROR);

                    }

                    @Override
                    public void onAuthFail(String errorData) {
                        cancelTimeout();
                        reportError(LivenessEvent.AUTHENTICATION_FAIL);

                    }
                });
            } else {
                reportError(LivenessEvent.ILLEGAL_PARAMETER);
            }
        }

    }

    /**
     * Requires a liveness_config object; without it, it reports a configData parameter error and
     * returns false. In private mode the server's action setup must match the local one: type 2
     * compares liveness_action_count with activeCount, type 5 compares the queue length with
     * flashCount, and any other type passes. Example: server type 5 with a queue of 2 and a local
     * flashCount of 3 gives INCORRECT_ACTION_SEQUENCE.
     */
    public final boolean parseLivenessConfig(final JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("liveness_config")) {
            JSONObject livenessConfig = jsonObject.getJSONObject("liveness_config");
            String livenessConfigLog = "onSuccess: livenessConfig = " + livenessConfig.toString();
            if (BuildFlags.running) {
                boolean match = false;
                DetectionConfig remoteItem = this.privateConfig;

                int livenessTypeValue = livenessConfig.optInt("liveness_type");
                if (livenessTypeValue == 2) {
                    int livenessActionCountValue = livenessConfig.optInt("liveness_action_count");
                    int localLivenessActionCountValue = remoteItem.getResult().activeCount;
                    match = localLivenessActionCountValue == livenessActionCountValue;
                } else if (livenessTypeValue == 5) {
                    JSONArray jsonArray = livenessConfig.optJSONArray("liveness_action_queue");

                    int livenessActionQueueLenthValue = 0;
                    if (jsonArray != null) {
                        livenessActionQueueLenthValue = jsonArray.length();
                    }
                    int localLivenessActionQueueLenthValue = remoteItem.getResult().flashCount;
                    match = localLivenessActionQueueLenthValue == livenessActionQueueLenthValue;
                } else {
                    match = true;
                }

                if (!match) {
                    reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "INCORRECT_ACTION_SEQUENCE"));
                    return false;
                }
            }

            JSONObject deviceRiskConfig = null;
            if (livenessConfig.has("device_risk_config")) {
                deviceRiskConfig = livenessConfig.optJSONObject("device_risk_config");
            }

            // The safe config is built on a background thread, so this method returns before it
            // finishes. Its errors are only printed and never reported.
            final JSONObject finalDeviceRiskConfig = deviceRiskConfig;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject configJson = null;
                        // API mode Base64-decodes a bundled config and runs it through
                        // decodeParameter. In private mode configJson stays null, so decodeNative
                        // receives null for it.
                        if (!BuildFlags.running) {
                            boolean isPrivate = false;
                            String aesKey = "";
                            String config1 = "Cz6Q+VKmVu9eLSNoiRb+J6gBTzEG9XSsjlrYaexySVd1kC39QtPPTKLagRCvOySrmwvaPW5UAkfq\nT7fJoehzKQEMPOjGbZDkUBLflL0sEw9qiE/ekE/2C/s9RLeJHCDuLKwsRYQYCNDRT7WRk5V51O93\nYwu/k7YzQnv3DxH3h6gHTU8Crxw6h6e6WcPxeCOk8Zz8K7n4rJcVZ2b9I6ldkes+jjwn8f8REzvR\nmfAMpLx0t2iQqOrpktQk5j3Nn9cAhuEWvFJq1A8uApICCblvUNv8Ri46kgeN1VaWAQYTAvIlUVYP\nOJXDQOuqmbQj68WgdiiEznMDVNrM68H+0VjR98tUUiqO42b7TTAep6VoAb0wTRNG87TAqVp2xODZ\nWPKlhyc0ngh2230ACPkUIhzLRHLcJMo67TVDjb/YJ+lsUZ8p4pSNhEXYiO7Z3hEro3x5YCWn0dR0\nkg699+3b9CzAHj1y4gRwOjeggNSrSNCrpNKvmZAEa1erMkwuLk0esxupA1O8gVDrWNRvPh873mEY\n0xAI8eXyINd5/ZGzcqZqmvVQIPHx3MwsdCW8nUPrQiOFHmpUYdW8UeCGoq2+KmbvaANP+CkxUvvi\nyQ+VpZ4JjkTK89X/L39SRkoVdYHFJkO7NxwIxy/+vAnzPe3gYoEwFplA+y0Rx4xAxWtm8yVKv6Je\nNLtUxFk5Om1PvFNK+B1+uRyqLpxHLLqWsegknbs2XKrjpb4725PpV7F7lrfzOUXShpw30ThLPIgH\nu9gNo9vWb3TRuDcauej7/gIYLX0dxQaRPH+lCXJ15fOsvFfL9gVp21soLIZ2Uxz+I1PBFQns4SBH\nu0/hXvG/+o8dc4tqfqqkpMFGaj8ldeTw88vpv22uREmNhq5IQwSU3T+X/oqKs/ZaxuuyqVLhiDf3\nrXvSWp+aMygscH3LsjcXgdtJpookUciEtMDAF4NSXNsHhz+vC/QpYwNCP2qHWyhhIiRRCw9hxwo3\nhnTCvocZJMdcnpqVbyrDev8bDaQVNGNGggB01tgIk+HV5zmnMqZ8xhqDzs8zmnqFWE3af51wwabH\ngVUX/E4e91yuHDs1L952aNcXzz6XZXiPEcwmwXfk3p0xziXHjgQ1rQzmLzNmr1b0rYPHW1+lik4Q\nBIr07o7LhAmdxoSlgB74NY+YyDaCyIwkgCvz0aSrlz674lSZMNdyxmb9c3rdDGnCmdFwXzK9JgyN\nW4gpiWtz500fpF0f1eVxSVBLTVKl2qDU9TjsQ3lk5W/M6asloY8EulJfGi3LNgCFVh8RpQgOydHj\nspdPKnIVZqRMLz9Z0omvNnP4eDMK+MEUoLuoU8Zq0eMWwA+Dm0rQlAdNhLoZ4nI+6zc3l5Azru0f\nWjSUQJAywrVFTjFoX1QXd2EUBwYtWbMS+/ZAEIrWkcmkJO3BzNf9qvzYvLstRTxtZAKrN/+YpUmP\n8w4rkVHaJAKW+XlypX+iyN3mt25d8gWSTJkoQN/78laJqjZeZfeWUiSbc1NltJfitdifl0+sAz3z\n7MZXwJazJ6H+eQJmCCryZ4x3G965jVLvVW0qQ1lpZvEs/U+04IEH/o+sCZEn1uE1xM6cJg5lDH/a\nUOlj39Z2pUopQ37M4jheypoLtwQ4QQF0Dv+MvFH4a5LUGZVzD7K573rhzGm+pM1VWg49cEbhGlVN\neUi3dcTAtYLvaNf5Y7MxCge5Bz6BSpCqE8LCWKSaYcpr7GTstk9G1tFJoyyQrp1zz6CV9/MO9Ppq\nOxReHIr3pCKO4K9rQCA2p4s8Rcg5sy4IH5et2fXKfAlr7y1kqng4Y86d6ZtI74GOz72yV9c9OwOL\nf1tCbivbCjJ5Am2QqXidGi2X+l51LOGtsUM0YrE8Dy9JxxvIHH5AUXWUVDpjYiEq6MzmglCY5dXz\nOX3q7DpH/TwPl5AtQVsefcmt0fF8/6okDbQQV65aj0/lZAKD1wIPm81vBtlnekmW9dW90bsVdnn3\nzwywyWq2iwVNGBVzxkpDhJaGSolg/7i6T8FFsn1V+7FcZ32cZ3UPVAentwehH0LeHuPjHrnKfCwl\nIVf3mMt8JKrlhZUY6HyNyULam4RFzZmQZA9sxQHAi+maRzGXSfSi29sfRp5D0unir3mfGTPTAGsM\ndDJP9FADG711VHMyEGCt9JiYqcj2ZMxQA1FwOK0BdNJgSszvkIPbTac4NgVJilVtIsplSd68PMsX\nyaJmenkCS1YVigUjvfvQ1nVMoIXlQ7mBgvpCLh9Ht1bfrKeXriauqcNNFMNoN/Ury5PA7W+11+qp\n9nhc0uh3piHbO4hLl4GKZfGLVBUpuLU2FBzd8dB1RZWyo+9zzJ/02BNzKwpp8EnlB1xkZz+9yw6r\n+ra32dwrW2Eg91544HBmOo26VU8ROyBQbxolBKOitf0IU5SmXRAiR8a7cwW9ERb6pHQ+h4Z4ve6Y\nJUbqg+xVzDondDfunqmb27s0nUBaREIH3+UAZsecIixZ23UJ1TRAwfwCjiGae+USEWFd+Lyq/CGH\nyL4ph/cljdOTDU+NX9g0OPO1ODZdcSn++YAutD/2/QlAcE2sYWDCtKtOTVFLMmPNENgM1RXLJQsq\nDzRZ9PVqSmrFxocDrFgb9CBODmn9bbivQKpsPOFnJbc4NJZG6F5zX8279WoTKXIbLwuXKh4fQdhS\nv3q+yy/VTl/53cT7JzhERRgy0JQbS72OMAoFp60Be6cdiEaIKQyrIJX6VZHDL4MENjROWmsFIGQF\nlagjU9AV3sng6V68A+Z/dcpzxNUPpKdNVoG5GIMIOX2KSX7LNoe7rGt5o8CtG4PFLq9lN/NCWrgB\nXqphoLwqDj6nSXa2Qh8+hmK1qPBFZHaXaZmsKOCu9HjH61Ass9PJqp6ySkyg6CbG8dHLvUAXpouW\nExSkD4CbzlXuKzwA1KaYUcrKkuv/3kQmLL5oDUZCo3E00ruzx1aTN0Y7i1HLpSBo2dZkioOKg/ei\nzNWeB3vdcV/259qbYgnrdY/vuZEFJTUYcoikdE9o+Ne5r7NKiOGxP9XEw31PCKZQdVY3YTV2RtlC\n9qzy3f2zm1AbGV7n/Imbc3WqSMox6htXBILUBwjux1RHy7NtaVy4dCrvH2qXUUs+/7rqtPivCXj/\nXKgEvV07xUPZ8VJFUhTteEEUmjUqAV36uFdkBWxk4rCbOXkyh1UFQVl9m4CXG+5JyycjlxLxoHpT\nV9HAGrTOuzUN3nIVaZvFSvFJrxYMWEuNQddI4rRVGHkRat3Is7bL/ADAI7pSheF2DoOBooAg4R3S\n3DKNH20Ds+T1hHjmBQC+x/CJMHckDJaSi1IGD4RwP5XUiSGHxQypnE0eWJovRIsWj/ZfTB+x/n3B\nCg6YJ8WSyzzNxHGKYWEPHk4/a+54GSeZnQvpRtqNzgrgw+727Xx0JfseUwTTE0YUCAvWW+x5Jebk\n162KS0iMjpj1JypgtAQti8E6F8Sbcl3VnJgi0jQ7e0QBol4pk6Gjg7IlJrXTB4lrRXtIt2oHng+3\nGtp3Uyh1MXrRuKRO/Xi46Ou6dCYH/LHSt+Q0a6PIBlymZQeqJH6SVSJc5sjIl8jGjSVtHAj89dUt\n4aNpX/zM9sIlaiv9Dsb7Wl3JGxu6H5yXs1VVGeg30lNm+uryt6VqBleU+c2v6UH81nDTj3S3RtWN\n8MrgZ3jV7M/pZm5W8TD/Zz4WdIEGVz/bQbD7/b5kt/dtjuDghqgHQp6YvD+e94QjWMsoTjIi0q8b\nPsfu3j179YAXeUhgoCSDVM1yHs/QfGoK/TUrrcMZVusk08FjOqA2f02LRsslbO3IZLjXvJsLy5Yw\n4spUj1veJLWV+JO4AkucXRqDyQIZTp8pKuKyYS5zeb29YJKG2qpp+6JVPXmJESUPMb27E7QHH15C\nKep4/Gf8Hp+9Eda272OqX+aZdINxWVxh/zlD7u4WQDzohbNxziFWRZoEK5om+u9kvueHmXhZ+2wz\n2qszql95e+hOoB21Vu4XIQEuN3VYdYUqFpAUbANYwk674AdBBdriDuxlbDK3zQimdI3vjo83Kpl8\ngYhbXE8hXQwd0jVmScl4gr1gjVPXaedNHnq4H7Vzr4nP/6STes9eh6DGxk3t4877DR0W7ywI2OoW\n821mnbv67sZfsCEIPr2Qdet1WKnVv9mhJ+FuSF2CEl9CHS3Jh/toRaKAQjLurIJArm8zrKsmTcjZ\naA84KVL+0ZhVj1+9HdzoIoz4doome/zinDiaeKo6OsFLDrQLaCiiFAekYSiDp7MhXGxvbsCl7Eyl\nWwDFapGk1an0QhAjo7WKcPYDeYRgNcg+wgVCcaaQdRVlIuTNZ54Edw==\n";
                            byte[] dataArr = Base64.decode(config1.getBytes(), Base64.DEFAULT);
                            byte[] bytes = FaceDelta.decodeParameter(isPrivate, aesKey, dataArr);
                            configJson = new JSONObject(new String(bytes));
                        }
                        String safeConfig = normalizeJson(configJson);

                        String riskConfig = normalizeJson(finalDeviceRiskConfig);
                        SafeConfigBean bean = NativeSafeDataUtil.decodeNative(configJson == null ? null : safeConfig, finalDeviceRiskConfig != null ? riskConfig : null, false);

                        // Any exec entry named CHECK_USB_CONNECT turns on nativeEnabled. Nothing
                        // here turns it off again for later sessions.
                        for (SafeConfigBean.ExecBean execBean : bean.getExec()) {
                            if ("CHECK_USB_CONNECT".equals(execBean.getName())) {
                                NativeSafeDataUtil.nativeEnabled = true;
                            }
                        }
                        SafeConfigHolder.safeConfig = SafeConfigHolder.build(GlobalConfig.this.context, bean);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }).start();

            // livenessType is the type passed to start_detect and later events. If the key is
            // missing, the previous value is kept.
            if (livenessConfig.has("liveness_type")) {
                livenessType = livenessConfig.optInt("liveness_type");
            }

            // Each camera switch is saved as a boolean: true only when its value is 1, and false
            // when the key is missing. The matching info blocks are saved as JSON text, or as an
            // empty string when missing.
            if (livenessConfig.has("new_whitebalance_open")) {
                int new_whitebalance_open = livenessConfig.optInt("new_whitebalance_open", 0);
                boolean isOpen = new_whitebalance_open == 1 ? true : false;
                PrefsHelper.put(context, "white_balance_status", isOpen);
            } else {
                PrefsHelper.put(context, "white_balance_status", Boolean.FALSE);
            }

            if (livenessConfig.has("white_balance")) {
                JSONObject white_balance = livenessConfig.optJSONObject("white_balance");
                PrefsHelper.put(context, "white_balance_info", white_balance.toString());
            } else {
                PrefsHelper.put(context, "white_balance_info", "");
            }

            if (livenessConfig.has("new_exposure_open")) {
                int new_exposure_open = livenessConfig.optInt("new_exposure_open", 0);
                boolean isOpen = new_exposure_open == 1 ? true : false;
                PrefsHelper.put(context, "exposure_status", isOpen);
            } else {
                PrefsHelper.put(context, "exposure_status", Boolean.FALSE);
            }

            if (livenessConfig.has("exposure")) {
                JSONObject new_exposure = livenessConfig.optJSONObject("exposure");
                PrefsHelper.put(context, "exposure_info", new_exposure.toString());
            } else {
                PrefsHelper.put(context, "exposure_info", "");
            }

            if (livenessConfig.has("native_camera_open")) {
                int native_camera_open = livenessConfig.optInt("native_camera_open", 0);
                boolean isOpen = native_camera_open == 1 ? true : false;
                PrefsHelper.put(context, "native_camera_open", isOpen);
            } else {
                PrefsHelper.put(context, "native_camera_open", Boolean.FALSE);
            }


            // Defaults to an empty string when missing. startAuthTask copies it into reportParams.
            encryptVideoKey = livenessConfig.optString("encrypt_liveness_video_key", "");
            String result4 = "onSuccess: encrypt_liveness_video_key=" + encryptVideoKey;

            String threadlog = "auth: thread id = " + Thread.currentThread().getId();
            // The whole liveness_config is saved so that later code can read it from preferences.
            PrefsHelper.put(context, "face_liveness_config", livenessConfig.toString());

            return true;
        }

        String configData = "configData";
        reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", configData));
        return false;
    }

    /**
     * Decrypts and applies a license response and returns whether the session started or may go
     * on. Private mode and API modes 0 and 5 use the request's aesKey. Mode 3 derives its key from
     * the biz token, so grantAccess can pass null here. Any throwable becomes 1005 and returns
     * false.
     */
    public final boolean handleAuthResponse(String encryptedData, String decodeKey) {
        try {
            if (encryptedData == null || "".equals(encryptedData)) {

                reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "response_result_is_null"));
                return false;
            }

            String responseBody = "authAndConfig onSuccess: responseBody org= " + encryptedData;
            byte[] encryptedDataArray;
            encryptedDataArray = Base64.decode(encryptedData, Base64.DEFAULT);
            boolean isPrivate = BuildFlags.running;
            String decodeKeytem = decodeKey;
            // Each of the token's first 32 characters is XORed with 1 and the result taken modulo
            // 62, which gives an index into the table. For example, 'a' (97) becomes 96, and 96 %
            // 62 = 34. A token shorter than 32 characters makes substring throw, which ends as
            // 1005.
            if (!isPrivate && config.mode == 3) {
                // Derive the key from the first 32 characters of the biz token
                decodeKeytem = bizToken.substring(0, 32);
                StringBuilder stringBuilder = new StringBuilder(decodeKeytem);
                String random_table = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNWPQRSTUVWXYZ";
                for (int i = 0; i < 32; i++) {
                    stringBuilder.setCharAt(i, random_table.charAt((stringBuilder.charAt(i) ^ 1) % 62));
                }
                decodeKeytem = stringBuilder.toString();
            }
            byte[] bytes = FaceDelta.decodeParameter(isPrivate, decodeKeytem, encryptedDataArray);
            encryptedData = new String(bytes);
            responseBody = "authAndConfig onSuccess: responseBody dst= " + encryptedData;

            JSONObject jsonObject = new JSONObject(encryptedData);
            String finallicenseString = jsonObject.optString("license");
            int isUpdateLicense = 0;

            // The license is always installed in private mode. In API mode it follows
            // is_update_license, which defaults to 1.
            if (BuildFlags.running) {
                isUpdateLicense = 1;
            } else {
                isUpdateLicense = jsonObject.optInt("is_update_license", 1);
            }

            String isUpdateLicenseLog = "License::: 11111isUpdateLicense = " + isUpdateLicense;
            String isUpdateLicenseLog2 = "License::: license string = " + finallicenseString;

            String bundleID = jsonObject.optString("bundle_id", "");
            apiKey = jsonObject.optString("api_key", "");
            PrefsHelper.put(context, "face_liveness_bundle_id", bundleID);

            long currentTimeMillis = System.currentTimeMillis();
            PrefsHelper.put(context, bundleID, currentTimeMillis);

            String isUpdateLicenseLog3 = "onSuccess: isUpdateLicense" + isUpdateLicense;

            // option_code is always written, as 0 when missing, so a value from an earlier session
            // is replaced.
            int option_code = 0;
            if (jsonObject.has("option_code")) {
                option_code = jsonObject.optInt("option_code", 0);
            }
            PrefsHelper.put(context, "face_liveness_option_code", option_code);

            if (!parseLivenessConfig(jsonObject)) {
                return false;
            }
            PrefsHelper.put(context, "face_liveness_bizToken", bizToken);

            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("start_detect", bizToken, livenessType));

            // Mode 3 skips installing the license here. grantAccess installs it from its own
            // grant_access reply.
            if (BuildFlags.running || config.mode == 0 || config.mode == 5) {
                if (isUpdateLicense == 1) {
                    int result0 = FaceAuth.nativeSetLicence(finallicenseString);
                    if (result0 != 0) {
                        String nativeErrorName = getNativeErrorName(result0);

                        reportResult(1003, String.format("AUTHENTICATION_FAIL{%s}", nativeErrorName));

                        return false;
                    }
                }

                // Same rule as the NetworkClient path: the expiry is stored in milliseconds and a
                // non-positive cache expiry fails as expired.
                long expireTime = FaceAuth.nativeGetExpireTime("FaceliveStill 3.0.0A");
                long expireTimeInMills = expireTime * 1000L;
                PrefsHelper.put(context, "face_liveness_expiretime", expireTimeInMills);

                if (LivenessUtils.getCacheExpireTime(context) <= 0) {

                    reportResult(1003, String.format("AUTHENTICATION_FAIL{%s}", "expire"));

                    return false;
                } else {

                    startAuthTask(apiKey);
                    return true;
                }
            }

            return true;
        } catch (Throwable e) {

            e.printStackTrace();
            reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
            return false;
        }
    }

    /**
     * Fills reportParams from the session's config and then creates a new LivenessSession wired to
     * networkClient. The apiKey argument goes into reportParams.bizToken. In API mode a negative
     * retryInterval becomes 5 for polling, while 0 stays 0.
     */
    public final void startAuthTask(String apiKey) {
        reportParams.videoKey = encryptVideoKey;
        reportParams.bizToken = apiKey;
        reportParams.encryptKey = baseConfig.encryptKey;
        reportParams.extra = baseConfig.extra;
        if (!BuildFlags.running) {
            int retryInterval = config.retryInterval;
            reportParams.polling = retryInterval < 0 ? 5 : retryInterval;
            reportParams.host = config.host;
            reportParams.mode = config.mode;
        }
        livenessTask = new LivenessSession();
        livenessTask.uploadCallback = networkClient;
        livenessTask.initSession(context);
    }

    /**
     * A code of 0 starts the session with the current apiKey. Any other value reports the given
     * event.
     */
    public final void onAuthResult(int errorCode, LivenessEvent result) {
        if (errorCode == 0) {
            startAuthTask(apiKey);
        } else {
            reportError(result);
        }
    }

    /**
     * Counts failed license attempts for onAuthFail. startDetection resets it to 0.
     */
    public int retryCount = 0;

    /**
     * Mode-3 flow. It clears the current preferences file and switches to facelive_data. It
     * applies config.configData locally through handleAuthResponse, then POSTs to grant_access on
     * the given host with a 2000 ms timeout to get the license. Failures move to the next host,
     * and when none remain the result goes to onAuthFinish.
     */
    public final void grantAccess(RequestParams params, final String host) {
        // Computed before the preferences are cleared, so it reflects whether a cached license
        // existed before this attempt.
        int checkLicense = LivenessUtils.getCacheExpireTime(context) > 0 ? 0 : 1;
        String uuid = UUID.randomUUID().toString();
        String device = "FaceliveStill 3.0.0A";
        String faceAuthContext = FaceAuth.nativeGetContext(uuid, device);
        final String aesKey = LivenessUtils.randomHexKey();

        String postData = LivenessDeltaAssembler.generateRequestData(this.context, params,
                this.privateConfig, aesKey, checkLicense, faceAuthContext);
        if (postData != null) {
            if (this.context != null) {
                SharedPreferences sharedPreferences = this.context
                        .getSharedPreferences(PrefsHelper.prefsName, 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                edit.commit();
            }
            PreferenceStore.usePrivatePrefs = false;
            String preferenceName = "facelive_data";
            PrefsHelper.prefsName = preferenceName;
            // If the local config fails, the failure is already reported and no network request is
            // made.
            boolean hasSuccessed = handleAuthResponse(config.configData, null);
            if (!hasSuccessed) {
                return;
            }
            HttpClient httpClient = HttpClient.getInstance();
            Context context1 = this.context;
            String token = params.bizToken;
            // Copied into a final local so the callback can pass it to onAuthFinish as the
            // fallback decision.
            final int licenseBaseline = checkLicense;
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(String response) {

                    String license;
                    int isUpdate;
                    try {
                        // The reply's "result" is decrypted with this attempt's aesKey, not with
                        // the token-derived key used for configData.
                        byte[] body = Base64.decode(new JSONObject(response).optString("result"), Base64.DEFAULT);
                        byte[] bytes = FaceDelta.decodeParameter(false, aesKey, body);
                        String result = new String(bytes);
                        String responseBody = "grantAccess onSuccess: responseBody dst= " + result;
                        JSONObject jsonObject = new JSONObject(result);
                        license = jsonObject.optString("license");
                        isUpdate = jsonObject.optInt("is_update_license", 1);
                    } catch (JSONException je) {
                        reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "jsonexception_200"));
                        return;
                    }

                    // is_update_license defaults to 1, so the license is installed unless the
                    // server sends another value.
                    if (isUpdate == 1) {
                        int result0 = FaceAuth.nativeSetLicence(license);
                        if (result0 != 0) {
                            String nativeErrorName = getNativeErrorName(result0);
                            reportResult(1003, String.format("AUTHENTICATION_FAIL{%s}", nativeErrorName));
                            return;
                        }
                    }

                    long expireTime = FaceAuth.nativeGetExpireTime("FaceliveStill 3.0.0A");
                    long expireTimeInMills = expireTime * 1000L;
                    PrefsHelper.put(context, "face_liveness_expiretime", expireTimeInMills);

                    if (LivenessUtils.getCacheExpireTime(context) <= 0) {
                        reportResult(1003, String.format("AUTHENTICATION_FAIL{%s}", "expire"));
                        return;
                    }

                    startAuthTask(apiKey);
                }

                @Override
                public void onFailure(int errorCode, byte[] body) {
                    try {
                        // Each failover calls grantAccess again. That creates a new aesKey and
                        // applies configData again before posting to the next host.
                        if (hostSelector.hasHosts()) {
                            grantAccess(config, hostSelector.nextHost());
                        } else {
                            onAuthFinish(GlobalConfig.this, errorCode, body, licenseBaseline);
                        }
                    } catch (Throwable e) {
                        if (hostSelector.hasHosts()) {
                            grantAccess(config, hostSelector.nextHost());
                        } else {
                            reportResult(1005, String.format("{%s}", PreferenceStore.toMessage(e)));
                        }

                    }

                }
            };
            // The token is printed only when it is empty. Any non-empty token is masked.
            SdkLog.debug("grantAccess", "bizToken = " + (TextUtils.isEmpty(token) ? token : "***"));
            SdkLog.debug("grantAccess", "data = " + postData);
            String url = host + "/faceid/v5/sdk/internal/grant_access";
            SdkLog.debug("grantAccess", "URL = " + url);
            HashMap requestParams = new HashMap<>();
            requestParams.put("biz_token", token);
            requestParams.put("data", postData);
            HashMap headers = new HashMap<>();
            headers.put("User-Agent", new UserAgentProvider(context1).getUserAgent());
            httpClient.post(context1, host + "/faceid/v5/sdk/internal/grant_access", 2000,
                    requestParams, headers, callback);
        } else {
            reportResult(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_is_null"));
        }

    }

    /**
     * Maps native FaceAuth result codes to the names used in AUTHENTICATION_FAIL messages. Unknown
     * codes give an empty string.
     */
    public final String getNativeErrorName(int code) {
        if (code == 1) {
            return "illegal_param";
        } else if (code == 2) {
            return "illegal_handle";
        } else if (code == 3) {
            return "illegal_index";
        } else if (code == 101) {
            return "expire";
        } else if (code == 102) {
            return "bundleid_error";
        } else if (code == 103) {
            return "license_error";
        } else if (code == 104) {
            return "model_error";
        } else if (code == -1) {
            return "algo_error";
        } else if (code == 201) {
            return "opengl_context_error";
        }
        return "";
    }

    /**
     * Returns null for null input. Otherwise it removes escaping from quotes, then from \n and \t,
     * in the JSON text. An exception gives an empty string.
     */
    public static String normalizeJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            return json.toString()
                    .replace("\\\"", "\"")
                    .replace("\\n", "\n")
                    .replace("\\t", "\t");
        } catch (Throwable ignore) {
            return "";
        }
    }

    public int livenessType = 0;

    /**
     * Ends a detection run. A DATA_UPLOAD_FAIL status is logged and uploaded first. The listener
     * gets onData with the images in API mode, then onResult with the status code and message.
     * Both the listener and detecting are cleared only when a listener was set.
     */
    public void onDetectFinished(
            LivenessEvent status,
            LivenessResult resultInfo,
            byte[] videoByteArray,
            HashMap<String, byte[]> imageMap, String cameraID) {
        if (status == LivenessEvent.DATA_UPLOAD_FAIL) {
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("failed_upload", bizToken, livenessType));
            uploadDeltaData();
        }

        if (this.detectListener != null) {
            if (!privateMode && imageMap != null) {
                detectListener.onData(imageMap);
            }

            String message = status.message;

            // For FACE_INIT_FAIL the status message is used as a format string, with cameraID
            // filled in.
            if (!TextUtils.isEmpty(cameraID) && status == LivenessEvent.FACE_INIT_FAIL) {
                message = String.format(status.message, cameraID);
            }

            // Passes the image_best entry when images exist. Otherwise it passes an empty byte
            // array.
            if (imageMap != null) {
                byte[] imageByteArray = imageMap.get("image_best");
                detectListener.onResult(
                        status.code,
                        message,
                        resultInfo,
                        videoByteArray,
                        imageByteArray);
            } else {
                byte[] emptyArr = "".getBytes();
                detectListener.onResult(
                        status.code,
                        message,
                        resultInfo,
                        videoByteArray,
                        emptyArr);
            }

            this.detectListener = null;
            detecting = false;
        }

    }

    /**
     * Uploads the session's event log and a delta record without video. It needs a context, a
     * config with a host, and a biz token. Mode 3 and a stored precision of 0 skip the upload.
     */
    public final void uploadDeltaData() {
        if (this.context == null || this.config == null || this.config.host == null || bizToken == null) {
            return;
        }

        LivenessConfig sdkConfig = PreferenceStore.getConfig(this.context);
        if (this.config.mode != 3 && sdkConfig.precision != 0) {
            String delta = LivenessDeltaAssembler.assembleDeltaInfoSimple(4, 3003, null, null, 0, 0.0f, null, 0);
            String flushed = ActionState.getState();
            byte[] byteArray = FaceDelta.getDeltaWithoutVideo(this.privateMode, flushed, delta, "");
            // Mode 5 sends the data through networkClient and ignores the reply. Other modes POST
            // it with HttpClient.uploadData as type 2.
            if (config.mode == 5) {
                String byteStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                if (this.networkClient != null) {
                    this.networkClient.request(bizToken, 2, byteStr, new ActionListener() {
                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onFailure(String msg) {

                        }

                        @Override
                        public void onAuthFail(String errorData) {

                        }
                    });
                }
            } else {
                HttpClient httpUtil = HttpClient.getInstance();
                httpUtil.uploadData(this.context, config.host, bizToken, 2, byteArray, null);
            }
        }

    }

    /**
     * Code 1006 is passed through without logging and without clearing the callback, so further
     * results can follow. 1000 logs pass_init. Every other code logs fail_init and releases
     * detecting, except REQUEST_FREQUENTLY. In API mode it also uploads delta data unless the code
     * is 4200.
     */
    public void reportResult(int code, String message) {
        if (code == 1006) {
            FinishCallback callback = resultCallback;
            if (callback != null) {
                callback.onFinish(bizToken, code, message);
            }
            return;
        }
        if (code == 1000) {
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("pass_init", bizToken, 4));
        } else {
            if (code != LivenessEvent.REQUEST_FREQUENTLY.code) {
                detecting = false;
            }
            TrackingConfig.project = "liveness-sdk";
            ActionState.report(TrackingConfig.Holder.instance.buildEvent("fail_init:" + message, bizToken, 4));
            if (!privateMode && code != 4200) {
                uploadDeltaData();
            }
        }
        // The callback is set to null after it is called, so any later report for this start is
        // dropped.
        FinishCallback callback = resultCallback;
        if (callback != null) {
            callback.onFinish(bizToken, code, message);
            resultCallback = null;
        }
    }

    /**
     * Reports an event using its own code and message.
     */
    public void reportError(LivenessEvent result) {
        reportResult(result.code, result.message);
    }

    /**
     * Safe to call repeatedly: it does nothing once the timer has been cancelled and set to null.
     */
    public final void cancelTimeout() {
        if (this.timeoutTimer != null) {
            timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

    }

    public DataSink getDetectListener() {
        // The listener is read while holding the instance monitor.
        synchronized (this) {
            String threadLog = "getDetectListener: " + Thread.currentThread().getName();
            return this.detectListener;
        }
    }
}
