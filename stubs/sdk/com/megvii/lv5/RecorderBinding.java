// Stand-in for the liveness SDK's video track (vendor SDK, not served): the FrameRecorder of a
// VideoRecorder's camera frames, of the given frame size.
package com.megvii.lv5;

public class RecorderBinding extends FrameRecorder {

    public final int width;
    public final int height;

    public RecorderBinding(VideoRecorder owner, Listener listener, int width, int height) {
        super(owner, listener);
        this.width = width;
        this.height = height;
        owner.recorder = this;
    }
}
