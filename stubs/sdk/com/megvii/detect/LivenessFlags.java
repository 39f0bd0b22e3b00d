// Stand-in for the liveness SDK's process-wide switches (vendor SDK, not served): plain static flags, all off until set.
// running and collecting are BuildFlags' own fields, so readers under either name see what GlobalConfig sets.
package com.megvii.detect;

public class LivenessFlags extends BuildFlags {
    public static boolean isDebugMode;
    public static boolean isDeviceSupported;
    public static boolean useDefaultTip;
}
