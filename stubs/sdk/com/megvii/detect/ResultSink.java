// Stand-in for the liveness SDK's action settings of a private-install detection (vendor SDK, not served): how
// many actions and in which order, for the flash and the active liveness types.
package com.megvii.detect;

public class ResultSink {
    public Integer flashCount;
    public int[] flashSequence;
    public Integer activeCount;
    public int[] activeSequence;

    public void setFlashCount(Integer flashCount) {
        this.flashCount = flashCount;
    }

    public void setActiveCount(Integer activeCount) {
        this.activeCount = activeCount;
    }
}
