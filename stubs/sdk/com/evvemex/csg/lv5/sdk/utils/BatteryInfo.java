// Stand-in for the liveness SDK's battery record (vendor SDK, not served): battery level, temperature and status
// as the delta reports them.
package com.evvemex.csg.lv5.sdk.utils;

public class BatteryInfo {
    public final int level;
    public final int temperature;
    public final int status;

    public BatteryInfo(int level, int temperature, int status) {
        this.level = level;
        this.temperature = temperature;
        this.status = status;
    }
}
