/*
 * Registers an ActivityResultTracker with the application so it receives activity lifecycle
 * callbacks.
 */
package com.torsavio.module.basecommon.utils.result

import android.app.Application

object ActivityResultInstaller {

    fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityResultTracker())
    }
}
