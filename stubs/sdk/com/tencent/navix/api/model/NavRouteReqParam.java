// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): route request kinds.
package com.tencent.navix.api.model;

public class NavRouteReqParam {
    public enum TravelMode { TravelModeDriving }
}
