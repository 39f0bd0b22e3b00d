/*
 * A main-thread init task that starts the map SDK with the task's context; dependsOn orders it
 * after AppInitTask.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.init.task.MainTask
import com.bralevex.library.baselibrary.init.task.Task

/**
 * Starts the map and navigation SDK on the main thread for a logged-in driver; the login state
 * is readable once AppInitTask has set up storage.
 */
class AppInitTask5 : MainTask() {
    override fun dependsOn(): List<Class<out Task>> = listOf(AppInitTask::class.java)

    override fun run() {
        SdkInitializer.initTMap(mContext)
    }
}
