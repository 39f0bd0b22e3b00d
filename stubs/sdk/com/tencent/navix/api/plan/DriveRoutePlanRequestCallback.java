// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): the answer of a driving route search.
package com.tencent.navix.api.plan;

import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRoutePlan;

public interface DriveRoutePlanRequestCallback {
    void onResultCallback(NavRoutePlan<NavDriveRoute> plan, NavError error);
}
