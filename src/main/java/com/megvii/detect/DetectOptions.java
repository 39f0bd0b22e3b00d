package com.megvii.detect;

/**
 * Defaults are mode 0, every flag off and extraInfo null; the paths and key start unset.
 */
public class DetectOptions {

    public int mode = 0;
    public String modelPath;
    public String licensePath;
    public String licenseKey;
    public String extraInfo = null;
    public boolean enableCheck = false;
    public boolean enableLog = false;
    public boolean enableRaw = false;
    /** Set while testing a config: the pages then keep the system font scale. */
    public boolean paused = false;

}
