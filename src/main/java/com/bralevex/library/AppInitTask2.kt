/*
 * Startup task that initializes AppRouter with its context cast to Application; it depends on
 * AppInitTask and is waited on.
 */
package com.bralevex.library

import android.app.Application
import com.bralevex.library.baselibrary.init.task.Task

class AppInitTask2(): Task() {
    override fun dependsOn(): List<Class<out Task>> {
        return mutableListOf<Class<out Task>>(AppInitTask::class.java)
    }

    override fun run() {
        AppRouter.init(mContext as Application)
    }

    override fun needWait(): Boolean = true


}
