// Stand-in for the liveness SDK's action settings and state of a private-install detection (vendor SDK, not
// served): how many actions and in which order, for the flash and the active liveness types, and what the
// detection found so far, as the licence request data reports it (-1: not reported).
package com.megvii.detect;

public class ResultSink {
    public Integer flashCount;
    public int[] flashSequence;
    public Integer activeCount;
    public int[] activeSequence;
    public boolean resultOk;
    public int[] faceIds;
    public int faceCount = -1;
    public int[] actionIds;
    public int blinkCount = -1;
    public int eyeState = -1;
    public int eyeCount = -1;
    public int nodCount = -1;
    public int nodState = -1;
    public int mouthCount = -1;
    public int mouthState = -1;
    public int headRoll = -1;
    public int headYaw = -1;
    public int headPitch = -1;

    public void setFlashCount(Integer flashCount) {
        this.flashCount = flashCount;
    }

    public void setActiveCount(Integer activeCount) {
        this.activeCount = activeCount;
    }
}
