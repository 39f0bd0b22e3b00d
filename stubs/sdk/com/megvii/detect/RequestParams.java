// Stand-in for the liveness SDK's detection request settings (vendor SDK, not served): what GlobalConfig checks
// and what the licence request data (LivenessDeltaAssembler.generateRequestData) carries for one detection;
// ApiConfig (cloud) and DetectionConfig (private install) extend it.
package com.megvii.detect;

public class RequestParams {
    public String bizToken;
    public String modelPath;
    /** 1 to 3; GlobalConfig refuses any other value. */
    public int verticalDetection = 1;
    /** 0 to 100; GlobalConfig refuses any other value. */
    public int suggestVolume = 0;
    public String encryptKey;
    public String extra;
    /** Length of the confirm prompt in ms (LivenessUtils.getAudioDuration). */
    public int audioDuration;
    public DetectionFlags flags = new DetectionFlags();
    public int actionCount;
    public int frameIndex;
    public boolean hasVideo;
    public boolean debug;
    public boolean needFlip;
    public boolean recordVideo;
    public String sessionExtra = "";
}
