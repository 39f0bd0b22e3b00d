// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): a driving plan.
package com.tencent.navix.api.model;

public class NavDriveRoutePlan extends NavRoutePlan<NavDriveRoute> {
}
