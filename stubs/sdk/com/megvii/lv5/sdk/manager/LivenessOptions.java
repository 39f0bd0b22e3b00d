// Stand-in for the face liveness SDK (vendor SDK with a native engine, not served): the options of one
// detection, set by the app before LivenessEntry.startDetection, one value per option. LivenessEntry reads the
// biz token as getSessionId() and the model path as getToken(); the options the app does not set keep the
// defaults of the SDK's CaptureConfig.
package com.megvii.lv5.sdk.manager;

import android.media.projection.MediaProjection;

import com.megvii.detect.ActionType;

import java.util.List;

public class LivenessOptions {
    private String bizToken;
    private String host;
    private String modelPath;
    private String packageName;
    private String deviceId;
    private String outputPath;
    private String endpoint;
    private String userAgent;
    private String query;
    private List<String> tags;
    private MediaProjection projection;
    private ActionType callbackType;
    private boolean enabled;
    private boolean debugMode;
    private boolean mirrored;
    private boolean flipped;
    private boolean recording;
    private boolean autoFocus = true;
    private boolean flashEnabled;
    private boolean torchOn;
    private boolean lowLatency;
    private boolean savePhotos;
    private int quality = 50;
    private int retryCount = 3;
    private int threadCount = 2;
    private int timeoutMs = 10;
    private int mode;
    private int frameRate = 5;

    public void setBizToken(String bizToken) { this.bizToken = bizToken; }

    public String getBizToken() { return bizToken; }

    public String getSessionId() { return bizToken; }

    public void setHost(String host) { this.host = host; }

    public String getHost() { return host; }

    public void setModelPath(String modelPath) { this.modelPath = modelPath; }

    public String getToken() { return modelPath; }

    /** Null means the app's own package. */
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getPackageName() { return packageName; }

    public String getDeviceId() { return deviceId; }

    public String getOutputPath() { return outputPath; }

    public String getEndpoint() { return endpoint; }

    public String getUserAgent() { return userAgent; }

    public String getQuery() { return query; }

    public List<String> getTags() { return tags; }

    public MediaProjection getProjection() { return projection; }

    public ActionType getCallbackType() { return callbackType; }

    public boolean isEnabled() { return enabled; }

    public boolean isDebugMode() { return debugMode; }

    public boolean isMirrored() { return mirrored; }

    public boolean isFlipped() { return flipped; }

    public boolean isRecording() { return recording; }

    public boolean isAutoFocus() { return autoFocus; }

    public boolean isFlashEnabled() { return flashEnabled; }

    public boolean isTorchOn() { return torchOn; }

    public boolean isLowLatency() { return lowLatency; }

    public boolean isSavePhotos() { return savePhotos; }

    public int getQuality() { return quality; }

    public int getRetryCount() { return retryCount; }

    public int getThreadCount() { return threadCount; }

    public int getTimeoutMs() { return timeoutMs; }

    public int getMode() { return mode; }

    public int getFrameRate() { return frameRate; }
}
