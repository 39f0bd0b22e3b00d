/*
 * Sets up the application process. MultiDex is installed when the base context attaches. onCreate
 * installs a global RxJava error handler, then gives non-main processes their own WebView data
 * directory. It then runs the startup tasks on a TaskDispatcher, waiting on them before returning.
 */
package com.talrivan.driver

import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.talrivan.driver.security.SecurityMonitor
import com.bralevex.library.AppInitTask
import com.bralevex.library.AppInitTask2
import com.bralevex.library.AppInitTask3
import com.bralevex.library.AppInitTask4
import com.bralevex.library.AppInitTask5
import com.bralevex.library.AppInitTask6
import com.bralevex.library.AssistorInitTask
import io.reactivex.functions.Consumer
import com.bralevex.library.PreInitTask
import io.reactivex.plugins.RxJavaPlugins
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.init.TaskDispatcher
import com.bralevex.library.baselibrary.init.utils.DispatcherLog
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.AppHelper

class MarsApplication : BaseApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super so the base context is already attached when MultiDex reads the APK.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Errors RxJava cannot deliver to a subscriber are only logged here, instead of reaching
        // the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(Consumer<Throwable> { throwable: Throwable ->
            LogUtil.e("onRxJavaErrorHandler ---->: $throwable")
        })
        // Must run before any startup task can create a WebView, since the suffix cannot be set
        // after that in this process.
        configureWebViewSuffix()
        initTasks()
    }

    override fun onTerminate() {
        super.onTerminate()
        SecurityMonitor(this).stopMonitoring()
    }

    // Secondary processes need their own WebView data directory on API 28+
    private fun configureWebViewSuffix() {
        val processName = AppHelper.getProcessName()
        val isMainProcess = AppHelper.isMainProcess(this, processName)
        // The API exists from level 28. The main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= 28 && !isMainProcess) {
            WebView.setDataDirectorySuffix(processName)
        }
    }

    private fun initTasks() {
        DispatcherLog.setDebug(false)
        // Gives the dispatcher the application context before any instance is created.
        TaskDispatcher.init(this)

        val dispatcher = TaskDispatcher.createInstance()
            .addTask(PreInitTask())
            .addTask(AppInitTask())
            .addTask(AppInitTask3())
            .addTask(AppInitTask4())
            .addTask(AppInitTask5())
            .addTask(AppInitTask2())
            .addTask(AppInitTask6())
            .addTask(AssistorInitTask())

        dispatcher.start()
        // Called on the main thread right after start, so onCreate finishes only once await
        // returns.
        dispatcher.await()
    }
}
