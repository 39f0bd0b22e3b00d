// Stand-in for the liveness SDK's screen-video record (vendor SDK, not served): screen size and the size and frame
// rate of the screen recording, as the delta reports them.
package com.evvemex.csg.lv5.sdk.utils;

public class ScreenVideoInfo {
    public final int screenWidth;
    public final int screenHeight;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;

    public ScreenVideoInfo(int screenWidth, int screenHeight, int videoWidth, int videoHeight, int videoFps) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
    }
}
