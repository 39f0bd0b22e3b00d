// Stand-in for the face liveness SDK (vendor SDK with a native engine, not served): the options of one
// detection, set by the app before LivenessManager.startDetect.
package com.megvii.lv5.sdk.manager;

public class LivenessOptions {
    private String bizToken;
    private String host;
    private String modelPath;
    private String packageName;

    public void setBizToken(String bizToken) { this.bizToken = bizToken; }

    public String getBizToken() { return bizToken; }

    public void setHost(String host) { this.host = host; }

    public String getHost() { return host; }

    public void setModelPath(String modelPath) { this.modelPath = modelPath; }

    public String getModelPath() { return modelPath; }

    /** Null means the app's own package. */
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getPackageName() { return packageName; }
}
