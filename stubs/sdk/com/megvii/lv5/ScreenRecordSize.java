// Stand-in for the liveness SDK's screen-recording size (vendor SDK, not served): the default size,
// 720 x 1280, as LivenessSession's startScreenRecord describes it.
package com.megvii.lv5;

public final class ScreenRecordSize {

    public static final int defaultWidth = 720;
    public static final int defaultHeight = 1280;

    private ScreenRecordSize() {
    }
}
