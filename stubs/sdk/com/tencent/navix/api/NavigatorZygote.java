// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the one process-wide entry point.
package com.tencent.navix.api;

import android.content.Context;

import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.navigator.NavigatorDrive;

public class NavigatorZygote {
    private static NavigatorZygote instance;
    private final LocationApi locationApi = new LocationApi();
    private NavigatorDrive navigatorDrive;
    private NavigatorConfig config;
    private boolean started;

    private NavigatorZygote() {
    }

    public static synchronized NavigatorZygote with(Context context) {
        if (instance == null) instance = new NavigatorZygote();
        return instance;
    }

    public void init(NavigatorConfig config) { this.config = config; }

    /** Starts only after init and with the user's privacy consent. */
    public void start() { started = config != null && config.userAgreedPrivacy; }

    public boolean isStarted() { return started; }

    public synchronized <T> T navigator(Class<T> type) {
        if (type != NavigatorDrive.class) throw new IllegalArgumentException("no navigator " + type);
        if (navigatorDrive == null) navigatorDrive = new NavigatorDrive(locationApi);
        return type.cast(navigatorDrive);
    }

    public LocationApi locationApi() { return locationApi; }
}
