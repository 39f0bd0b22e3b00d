/*
 * Navigation providers; value holds each one's Chinese display label.
 */
package com.torsavio.module.basecommon.config

enum class NavType(var value: String) {
    INSIDE("内置导航"),
    BAIDU("百度地图"),
    GAODE("高德地图"),
}
