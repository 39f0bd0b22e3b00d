// Stand-in for the liveness SDK's process-wide switches (vendor SDK, not served): plain static flags, all off until set.
package com.megvii.detect;

public class LivenessFlags {
    /** The result goes through ResultDispatcher instead of LivenessCallback2. */
    public static boolean running;
    /** The long-text (collecting) layout. */
    public static boolean collecting;
    public static boolean isDebugMode;
    public static boolean isDeviceSupported;
    public static boolean useDefaultTip;
}
