/*
 * A mutable, serializable bag of camera and detection settings whose public fields carry their
 * defaults inline. It holds no behaviour; callers read and write the fields directly and can pass
 * the whole object between components.
 */
package com.megvii.detect;

import android.media.projection.MediaProjection;

import java.io.Serializable;

public class CameraParams implements Serializable {

    public boolean useFlash = false;

    public String label = "";

    public int level = 1;

    public boolean locked = false;

    public boolean useAutoFocus = false;

    public int quality = 50;

    public String format;

    public int retries = 3;

    public DetectionMode status = DetectionMode.Active;

    public ActionType listener = null;

    public boolean enabled = true;

    public boolean muted = false;

    public boolean paused = false;

    public boolean looping = false;

    public boolean shuffled = false;

    public boolean useHdr = false;

    public boolean sound = false;

    public boolean hdr = false;

    public boolean loud = false;

    public int bufferSize = 10;

    /**
     * The frame-rate bounds are boxed Integers, so null can be told apart from every numeric
     * value; minFps shares this.
     */
    public Integer maxFps = null;

    public int width = 120;

    public int columns = 4;

    public int rows = 4;

    public Integer minFps = null;

    public int threshold = 10;

    public int height = 120;

    public int stride = 4;

    public int interval = 60;

    public int depth = 4;

    public int limit = 120;

    public MediaProjection projection;

    public String path;

    public String cacheKey;

    public ExtraData extras = new ExtraData();

    public int[] pictureSizes;

    public int[] previewSizes;

    public String name;
}
