// Stand-in for the liveness SDK's display-rotation holder (vendor SDK, not served): the camera angle
// that DetectController sets when the preview starts and the renderers read to choose mirroring.
package com.megvii.detect;

public final class DisplayRotation {

    /** Degrees (0, 90, 180, 270). */
    public static volatile int rotation;

    private DisplayRotation() {
    }
}
