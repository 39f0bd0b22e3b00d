/*
 * Builds a deep-link URI for either map app from one NavigationConfig and starts that app with it.
 * Both builders go through start(), which refuses URIs carrying a null coordinate and turns any
 * launch exception into onFailure.
 */
package com.bralevex.library

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torsavio.module.basecommon.config.Coordinate
import com.torsavio.module.basecommon.config.NavigationConfig

/**
 * Hands the route in NavigationConfig to an installed navigation app (Baidu or Gaode maps).
 * onFailure runs when the app can't be started.
 */
object ExternalNavigator {

    fun startBaiduNavigation(context: Context, config: NavigationConfig, onFailure: () -> Unit) {
        // Exhaustive over Coordinate, so a new coordinate system won't compile until it is mapped
        // here.
        val coordType = when (config.mode) {
            Coordinate.WGS84 -> "wgs84"
            Coordinate.BD09 -> "bd09ll"
            Coordinate.GCJ02 -> "gcj02"
        }
        // Place names are URI-encoded so characters such as | or & can't split the parameters; a
        // null name becomes empty.
        val uri = "baidumap://map/direction?origin=latlng:${config.startLat},${config.startLon}|name:${Uri.encode(config.startPoiName.orEmpty())}" +
                "&destination=latlng:${config.endLat},${config.endLon}|name:${Uri.encode(config.endPoiName.orEmpty())}" +
                "&coord_type=$coordType&mode=driving&src=${context.packageName}"
        start(context, uri, "com.baidu.BaiduMap", onFailure)
    }

    fun startGaodeNavigation(context: Context, config: NavigationConfig, onFailure: () -> Unit) {
        // Gaode takes GCJ-02 (dev=0) or WGS-84 (dev=1) points.
        val dev = if (config.mode == Coordinate.WGS84) 1 else 0
        val uri = "amapuri://route/plan/?sourceApplication=${context.packageName}" +
                "&slat=${config.startLat}&slon=${config.startLon}&sname=${Uri.encode(config.startPoiName.orEmpty())}" +
                "&dlat=${config.endLat}&dlon=${config.endLon}&dname=${Uri.encode(config.endPoiName.orEmpty())}&dev=$dev&t=0"
        start(context, uri, "com.autonavi.minimap", onFailure)
    }

    private fun start(context: Context, uri: String, packageName: String, onFailure: () -> Unit) {
        // A null coordinate prints as "null" in the URI, e.g. "slat=null", and is caught here
        // before anything is launched.
        if (isMissingPoint(uri)) {
            onFailure()
            return
        }
        try {
            // setPackage targets only that app; when it is not installed startActivity throws, and
            // the catch reports the failure.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            onFailure()
        }
    }

    private fun isMissingPoint(uri: String): Boolean = uri.contains("=null") || uri.contains(":null")
}
