// Stand-in for the Tencent location SDK (a device SDK not run here): the request settings, kept as values.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    /** Levels: position only (0), with the name (1), with the administrative area, nation to address (3). */
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
    private int requestLevel;
    private long interval = 5000L;
    private boolean allowGps = true;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() { return new TencentLocationRequest(); }

    public TencentLocationRequest setRequestLevel(int level) { requestLevel = level; return this; }

    public TencentLocationRequest setInterval(long interval) { this.interval = interval; return this; }

    public TencentLocationRequest setAllowGPS(boolean allow) { allowGps = allow; return this; }

    public int getRequestLevel() { return requestLevel; }

    public long getInterval() { return interval; }

    public boolean isAllowGPS() { return allowGps; }
}
