// Stand-in for the liveness SDK's phone record (vendor SDK, not served): system, device, ABI, exposure bounds and
// identifiers as the delta reports them.
package com.evvemex.csg.lv5.sdk.utils;

public class PhoneInfo {
    public final String system;
    public final String release;
    public final String model;
    public final String brand;
    public final String sdkVersion;
    public final String abi;
    public final String exposureHigh;
    public final String exposureLow;
    public final String deviceId;
    public final int batteryStatus;
    public final String uuid;

    public PhoneInfo(String system, String release, String model, String brand, String sdkVersion, String abi,
                     String exposureHigh, String exposureLow, String deviceId, int batteryStatus, String uuid) {
        this.system = system;
        this.release = release;
        this.model = model;
        this.brand = brand;
        this.sdkVersion = sdkVersion;
        this.abi = abi;
        this.exposureHigh = exposureHigh;
        this.exposureLow = exposureLow;
        this.deviceId = deviceId;
        this.batteryStatus = batteryStatus;
        this.uuid = uuid;
    }
}
