/*
 * Runs the main-thread part of app startup once AppInitTask has run: it installs a crash callback,
 * logging handlers for GlobalExecutor, toast and emoji helpers, activity lifecycle callbacks, an
 * EventBus subscriber, the update dialog task, the SDKs and Koin. run() calls the private helpers
 * in a fixed order. Every helper casts mContext to Application, so this task needs the application
 * context.
 */
package com.bralevex.library

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.talrivan.driver.AppModules
import com.torsavio.module.business.presenters.AppEventsHandler
import com.torsavio.module.business.toptip.AppLifecycleMonitor
import com.torsavio.module.business.ui.activity.AdvertisementActivity
import com.torsavio.module.business.ui.activity.CheckIgnoreBatteryActivity
import com.torsavio.module.business.ui.activity.SplashActivity
import com.dorrenor.emoji.EmojiManager
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.appupdate.AppUpdate
import com.bralevex.library.appupdate.task.DialogTaskImpl
import com.bralevex.library.baselibrary.crash.CrashHandler
import com.bralevex.library.baselibrary.init.task.MainTask
import com.bralevex.library.baselibrary.init.task.Task
import com.bralevex.library.safetyguard.SafetyLifecycle
import com.bralevex.library.safetyguard.ui.SafetyActivity
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.concurrent.GlobalExecutor
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.startKoin

/**
 * 应用初始化任务三，主要为主线程需要处理的初始化事宜
 */
class AppInitTask3 : MainTask() {
    /**
     * Declares AppInitTask as the only prerequisite of this task.
     */
    override fun dependsOn(): List<Class<out Task>>? {
        return ArrayList<Class<out Task>>().apply {
            add(AppInitTask::class.java)
        }
    }

    override fun run() {
        initCrashHandler()
        initExecutorHandlers()
        initToast()
        initEmojiLoader()
        initLifecycleCallbacks()
        // The isRegistered check keeps a second run from registering AppEventsHandler twice,
        // because EventBus throws when a subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(AppEventsHandler)) EventBus.getDefault().register(AppEventsHandler)
        AppUpdate.instance().initDialogTask(DialogTaskImpl())
        // SDK setup and the Koin start come after every callback and handler above is in place.
        SdkInitializer.initSdk(mContext)
        (mContext as Application).startKoin(mContext, AppModules.modules)
    }

    private fun initCrashHandler() {
        CrashHandler.init(mContext as Application) {
            // A null throwable becomes an empty string, so both contains checks below fail and
            // nothing else happens.
            val throwable = it?.toString() ?: ""
            // Both substrings must appear, so other IllegalArgumentExceptions skip the receiver
            // dump.
            if (throwable.contains("java.lang.IllegalArgumentException")
                    && throwable.contains("regist too many Broadcast Receivers")) {
                dumpBroadcastReceivers(mContext)
            }
        }
    }

    private fun initExecutorHandlers() {
        GlobalExecutor.setRejectedExecutionHandler(RejectedTaskLogger)
        GlobalExecutor.setUncaughtExceptionHandler(UncaughtExceptionLogger)
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun dumpBroadcastReceivers(appContext: Context) {
        // Lists the receivers that resolve the connectivity broadcast, with no flags, as a sample
        // of registered receivers.
        val intent = Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        val allowedReceivers = appContext.packageManager.queryBroadcastReceivers(intent, 0)
        // The message starts the buffer, and each receiver in this app's own package adds a comma
        // and its class name. With one match, for example, it becomes "regist too many Broadcast
        // Receivers,com.example.NetReceiver".
        val receiverNames = StringBuffer("regist too many Broadcast Receivers")
        for (resolveInfo in allowedReceivers) {
            if (resolveInfo.activityInfo.packageName == appContext.packageName) {
                receiverNames.append(",").append(resolveInfo.activityInfo.name)
            }
        }
        receiverNames.toString()
    }

    /**
     * Registers three lifecycle callbacks, and Application calls them in the order they were
     * registered.
     */
    private fun initLifecycleCallbacks() {
        (mContext as Application).registerActivityLifecycleCallbacks(AppLifecycleMonitor())
        (mContext as Application).registerActivityLifecycleCallbacks(ActivityLifecycleManager)
        registerSafetyLifecycle()
    }

    private fun registerSafetyLifecycle() {
        // The splash, safety, battery-check and advertisement activity names go on
        // SafetyLifecycle's avoid list before it is registered as a callback.
        SafetyLifecycle.get().addAvoid(SplashActivity::class.java.name)
        SafetyLifecycle.get().addAvoid(SafetyActivity::class.java.name)
        SafetyLifecycle.get().addAvoid(CheckIgnoreBatteryActivity::class.java.name)
        SafetyLifecycle.get().addAvoid(AdvertisementActivity::class.java.name)
        (mContext as Application).registerActivityLifecycleCallbacks(SafetyLifecycle.get())
    }

    private fun initToast() {
        // The provider reads the activity state on each call, so it can be installed before
        // ActivityLifecycleManager starts tracking activities.
        ToastUtils.init(ToastContextProvider())
    }

    private fun initEmojiLoader() {
        EmojiManager.init(mContext, EmojiImageLoader)
    }
}
