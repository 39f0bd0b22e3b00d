/*
 * A mutable, serializable set of capture and request settings, such as quality, retries, threads,
 * frame rate, flags and endpoint details, with inline defaults. The only method returns the output
 * path.
 */
package com.megvii.detect;

import android.media.projection.MediaProjection;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CaptureConfig implements Serializable {

    public boolean enabled = false;

    public boolean debugMode = false;

    public int quality = 50;

    public int retryCount = 3;

    public int threadCount = 2;

    public int timeoutMs = 10;

    public ActionType callback = null;

    public MediaProjection projection;

    public boolean mirrored = false;

    public boolean flipped = false;

    public boolean autoFocus = true;

    public boolean flashEnabled = false;

    public int mode = 0;

    public boolean recording = false;

    public int frameRate = 5;

    public String token;

    public String outputPath;

    public boolean torchOn = false;

    public boolean lowLatency = false;

    public boolean savePhotos = false;

    public ExtraData explicitlySet = new ExtraData();

    public String sessionId;

    public String deviceId;

    public List<String> tags;

    public String endpoint;

    public String host;

    public String query;

    public String userAgent;

    /**
     * Gets the output path.
     *
     * @return the output path
     */
    public String getOutputPath() {
        TextUtils.isEmpty(outputPath);
        // Returns outputPath unchanged, including null or empty; the isEmpty call before it has no
        // effect on the result.
        return outputPath;
    }
}
