/*
 * Sets LogUtil's debug switch from the running build's debuggable flag.
 */
package com.bralevex.library

import android.content.pm.ApplicationInfo
import com.bralevex.library.baselibrary.init.task.Task
import com.bralevex.library.log.LogUtil

/**
 * Runs first (AppInitTask depends on it): sets the app log to the build type, so every later task
 * logs at the right level. Debug lines are written only by a debuggable build.
 */
class PreInitTask : Task() {
    override fun run() {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; a nonzero result means a
        // debuggable build.
        LogUtil.init((mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    }
}
