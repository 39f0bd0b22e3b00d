/*
 * On creation, stores the application context in appContext and GlobalConstant, and stores the
 * instance in mApplication. These are lateinit, so reading them earlier throws.
 */
package com.bralevex.library.baselibrary.base

import android.app.Application
import android.content.Context
import com.bralevex.library.baselibrary.constants.GlobalConstant

open class BaseApplication : Application() {
    companion object {
        lateinit var appContext : Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        GlobalConstant.appContext = appContext
        mApplication = this
    }
}
