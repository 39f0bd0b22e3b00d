package com.bralevex.library

import com.torsavio.module.basecommon.config.NavType

/**
 * 导航选择数据
 */
data class NavigationState(
    val name: String,
    val type: NavType,
    val pkgName: String,
    var checked: Boolean = false
)
