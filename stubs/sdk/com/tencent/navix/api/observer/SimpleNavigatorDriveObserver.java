// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): navigation events; override what is needed.
package com.tencent.navix.api.observer;

import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavTTSInfo;

public class SimpleNavigatorDriveObserver {
    public void onNavLocationInfoUpdate(NavLocationInfo info) {
    }

    public void onDidStopNavigation() {
    }

    public void onPlayTTS(NavTTSInfo ttsInfo) {
    }

    public void onWillArriveDestination() {
    }

    public void onRerouteDidSucceed(int reason, NavDriveRoutePlan plan) {
    }

    public void onNavDataInfoUpdate(NavDriveDataInfo info) {
    }
}
