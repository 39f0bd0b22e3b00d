/*
 * Holds navigation preferences, defaulting to built-in navigation, Tencent map, no auto-start.
 */
package com.torsavio.module.basecommon.config

class NavSettingConfig {
    var useTencentMap: Boolean = true
    var navType: NavType = NavType.INSIDE
    var isAutoOpenNavigation: Boolean = false
}
