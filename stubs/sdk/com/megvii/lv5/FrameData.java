// Stand-in for the liveness SDK's queued preview frame (vendor SDK, not served): the frame's bytes and
// when it was taken (microseconds, as the recorders' timestamps).
package com.megvii.lv5;

public class FrameData {

    public final byte[] data;
    public final long timestamp = System.nanoTime() / 1000L;

    public FrameData(byte[] data) {
        this.data = data;
    }
}
