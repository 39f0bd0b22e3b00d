/*
 * Installs a process-wide uncaught-exception handler that saves the crash trace to a file and,
 * when FDUtil.maybeFDCrash returns true, also saves a file-descriptor dump. It then runs an
 * optional callback. Afterwards it schedules a relaunch of the splash route through AlarmManager,
 * runs the handler that was installed before, and kills the process if the relaunch was scheduled.
 * init must run before any crash so that sApplication is set.
 */
package com.bralevex.library.baselibrary.crash

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.utils.FDUtil
import com.bralevex.library.baselibrary.utils.RouterUtil
import com.bralevex.library.baselibrary.utils.SystemInfo
import com.bralevex.library.log.LogUtil
import java.util.concurrent.TimeoutException
import kotlin.system.exitProcess

object CrashHandler {

    private lateinit var sApplication: Application

    /**
     * 添加UncaughtExceptionHandler的时机不限(甚至可以在Application#attachBaseContext添加)
     */
    fun init(application: Application, callback: ((Throwable) -> Unit)? = null) {
        this.sApplication = application

        // The handler present before init is captured so it still runs after this one, keeping any
        // chained handler working.
        val mExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            LogUtil.e("CrashHandler currentThreadName => ", Thread.currentThread().name)

            // A TimeoutException on a thread whose name starts with FinalizerWatchdogDaemon is
            // dropped entirely: no file, no callback, no restart, and the earlier handler is not
            // called.
            if (t?.name?.startsWith("FinalizerWatchdogDaemon") == true && e is TimeoutException) {
                return@setDefaultUncaughtExceptionHandler
            }

            // Recording is wrapped so that a failure while saving cannot stop the callback and
            // restart steps below.
            try {
                val crashFrames = LogUtil.readThrowable(e)

                CrashUtil.saveCrashToFile(sApplication, crashFrames)

                if (FDUtil.maybeFDCrash(e)) {

                    val fdStr = SystemInfo.execSync(sApplication)

                    val fdPath = CrashUtil.saveFDsToFile(sApplication, crashFrames + "\n\n" + fdStr)

                    val crashMessage = "$e"

                    val crashPathFdUrl = "${EnvConfigManager.ossBucketName}/fds/$fdPath"
                }
            } catch (crash: Throwable) {
                LogUtil.e(crash)
            }

            // The callback has its own try block, so a throwing callback still reaches
            // afterReport.
            try {
                callback?.invoke(e)
            } catch (crash: Throwable) {
                LogUtil.e(crash)
            }

            afterReport(mExceptionHandler, t, e)

        }
    }

    private fun afterReport(mExceptionHandler: Thread.UncaughtExceptionHandler?, t: Thread?, e: Throwable) {
        // The restart is scheduled before the previously installed handler runs, so it is not
        // lost if that handler ends the process.
        val restarted = try {
            restartApp()
            true
        } catch (e: Throwable) {
            LogUtil.e(e)
            false
        }
        mExceptionHandler?.uncaughtException(t, e)
        // The process is killed only when the alarm was set; otherwise the thread sleeps one
        // second and the handler returns.
        if (restarted) {
            // 结束应用进程
            android.os.Process.killProcess(android.os.Process.myPid());
            exitProcess(0)
        }
        // 休眠一下
        try {
            Thread.sleep(1000)
        } catch (crash: InterruptedException) {
            LogUtil.e(t)
        }
    }

    private fun restartApp() {
        NotificationManagerCompat.from(sApplication).cancelAll()

        val intent: Intent
        val mgr = sApplication.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        intent = Intent(sApplication, RouterUtil.getPostcard("/app/splash").getDestination())
        intent.flags = 0

        // PendingIntent.FLAG_ONE_SHOT:返回的pending intent只能使用一次，它在被send()过之后，会自动被cancel掉。
        // 如果没有设置这个标志，如果有其他人使用过一次这个pending intent，将导致后来者无法使用它
        val restartIntent = PendingIntent.getActivity(
            sApplication,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        // Sets a one-shot RTC alarm for one second from now. RTC does not wake a sleeping device,
        // so the relaunch fires at the first wake after that time.
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] = restartIntent
    }
}
