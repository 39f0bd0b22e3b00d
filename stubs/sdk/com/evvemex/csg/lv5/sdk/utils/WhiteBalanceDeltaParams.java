// Stand-in for the liveness SDK's white-balance delta record (vendor SDK, not served): the user, app, config and
// device values the white-balance report carries.
package com.evvemex.csg.lv5.sdk.utils;

public class WhiteBalanceDeltaParams {
    public final String userId;
    public final String packageName;
    public final int scanStep;
    public final String livenessConfig;
    public final int livenessLevel;
    public final long timestamp;
    public final String version;
    public final int deviceType;
    public final boolean running;

    public WhiteBalanceDeltaParams(String userId, String packageName, int scanStep, String livenessConfig, int livenessLevel,
                                   long timestamp, String version, int deviceType, boolean running) {
        this.userId = userId;
        this.packageName = packageName;
        this.scanStep = scanStep;
        this.livenessConfig = livenessConfig;
        this.livenessLevel = livenessLevel;
        this.timestamp = timestamp;
        this.version = version;
        this.deviceType = deviceType;
        this.running = running;
    }
}
