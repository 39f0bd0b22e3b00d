package com.megvii.detect;

public class DetectionConfig extends RequestParams {
    public String label;
    public int step = 1;
    public DetectionMode status;

    public boolean finished;
    public boolean cancelled;
    public ResultSink result = null;

    public int timeoutSeconds;

    /** What the detection session reads of the request: its mode, upload host, key and time-out, tag and delta flag. */
    public int type;
    public String uploadKey;
    public int uploadTimeout;
    public String storageDir;
    public String detectTag;
    public boolean deltaFlag;

    /**
     * Never returns null. When no result is set, a new ResultSink is made on every call and is not
     * stored.
     */
    public ResultSink getResult() {
        return result == null ? new ResultSink() : result;
    }

    /**
     * Defaults: status Active, a 30 second timeout and step 1.
     */
    public DetectionConfig() {
        this.status = DetectionMode.Active;
        this.finished = false;
        this.cancelled = false;
        this.timeoutSeconds = 30;
    }
}
