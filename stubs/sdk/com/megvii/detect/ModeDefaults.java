// Stand-in for the liveness SDK's camera mode defaults (vendor SDK, not served): the starting values
// of CameraController's mode fields, -1 meaning none chosen (the device's own default).
package com.megvii.detect;

public final class ModeDefaults {

    public static final int LIGHT_MODE = -1;
    public static final int SCENE_MODE = -1;
    public static final int AF_MODE = -1;
    public static final int AWB_MODE = -1;
    public static final int ISO_MODE = -1;

    private ModeDefaults() {
    }
}
