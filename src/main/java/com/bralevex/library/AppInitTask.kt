/*
 * Runs as a main-thread startup task once PreInitTask has finished. It sets up preferences,
 * activity-result callbacks, environment config, build and brand info, and cloud logging. It then
 * registers the HTTP client builders and starts security monitoring. All steps run in a fixed
 * order inside run(), and each uses the task's mContext.
 */
package com.bralevex.library

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.talrivan.driver.DriverStub
import com.talrivan.driver.security.FridaDetection
import com.talrivan.driver.security.SecurityConfig
import com.talrivan.driver.security.SecurityMonitor
import com.torsavio.module.basecommon.config.EnvConfig
import com.torsavio.module.basecommon.utils.result.ActivityResultInstaller
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.http.file.FileUploadInterceptor
import com.bralevex.library.baselibrary.init.task.MainTask
import com.bralevex.library.baselibrary.init.task.Task
import com.bralevex.library.http.base.VenusHttpClient
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.http.util.VenusHttpLocaleConfig
import com.bralevex.library.http.util.VenusHttpToast
import com.bralevex.library.location.common.util.LogUtil
import com.bralevex.library.util.storage.SPUtil
import java.util.HashMap

class AppInitTask : MainTask() {

    /**
     * Declaring PreInitTask as the only dependency makes the task framework finish it before this
     * task's run() is called.
     */
    override fun dependsOn(): List<Class<out Task>> {
        val mutableListOf = mutableListOf<Class<out Task>>()
        mutableListOf.add(PreInitTask::class.java)
        return mutableListOf
    }

    /**
     * mContext is cast to Application twice here, so this task needs an Application context; any
     * other Context type throws ClassCastException.
     */
    override fun run() {
        DriverStub.INSTANCE.reset()

        SPUtil.init(mContext as Application)

        ActivityResultInstaller.registerCallbacks(mContext as Application)

        initEnvConfig()
        initBuildInfoAndBrand()
        initLogService()
        configureHttpClients()
        initSecurity(mContext)
    }


    private fun configureHttpClients() {
        // Socket-timeout and SSL-handshake failures show the same "network error, please retry"
        // text, and every other exception gets empty text.
        VenusHttpLocaleConfig.apply {
            socketTimeoutException = "网络连接异常，请重试"
            sslHandshakeException = "网络连接异常，请重试"
            otherException = ""
        }

        val builders = HashMap<String, VenusHttpClient.Builder>()
        val baseBuilder = VenusHttpClient.Builder(BaseApplication.appContext, EnvConfigManager.baseUrl)
            .addInterceptor(CommonHeaderInterceptor())
            .addInterceptor(LogInterceptor())
            .addInterceptor(LoggingInterceptor2(EnvConfigManager.baseUrl))
            .timeCalibrationEnable(true)
            .proxyable(false)
            .showLog(false)
            .showDebugToast(ToastDisplay, false)
        // KEY_BASE and KEY_INTEGRAL point to the same builder instance, so both keys share the
        // base URL, interceptors and settings, and a later change to one affects both.
        builders["KEY_BASE"] = baseBuilder
        builders["KEY_INTEGRAL"] = baseBuilder

        // The file client uses the file URL, adds only the upload interceptor (none of the header
        // or logging ones), and sets all three timeout values to 30.
        val fileBuilder = VenusHttpClient.Builder(BaseApplication.appContext, EnvConfigManager.fileUrl)
            .addInterceptor(FileUploadInterceptor())
            .setHttpTimeout(30, 30, 30)
            .proxyable(false)
            .showLog(false)
            .showDebugToast(ToastDisplay, false)
        builders["KEY_FILE"] = fileBuilder

        // The whole key-to-builder map is handed to the helper singleton in one call, after every
        // builder is fully configured.
        VenusHttpClientHelper.getInstance().putBuilder(builders)
    }

    private fun initLogService() {
        val secretId = "YOUR_SECRET_ID"
        val secretKey = "YOUR_SECRET_KEY"
        val topicId = "YOUR_TOPIC_ID"
        val endpoint = "https://ap-shanghai.cls.tencentcs.com"
        // Builds the cloud log config from the id, key, topic and endpoint, then initialises the
        // shared logger with the task context.
        val clsConfig = CloudLogConfig(secretId, secretKey, topicId, endpoint)
        ClsLogger.instance.init(mContext, clsConfig)
    }

    /**
     * Routes the HTTP library's debug toasts to ToastUtils; the builders pass it together with a
     * false flag.
     */
    object ToastDisplay : VenusHttpToast {
        override fun show(msg: String) {
            ToastUtils.show(msg)
        }
    }

    /**
     * 初始化安全监控
     */
    private fun initSecurity(context: Context) {
        // When the config turns security off, no monitor is created and the only effect is a log
        // line.
        if (SecurityConfig.shouldEnableSecurity()) {
            // 1. 应用层检测
            val monitor = SecurityMonitor(context)
            monitor.startMonitoring()

            // 2. 启动 Native 层监控
            monitor.startNativeMonitoring()

            // 3. 立即进行一次检测
            if (FridaDetection.checkFrida()) {
                LogUtil.write("Initial security threat detected!")
                ToastUtils.show("The system is under attack. It will be forcibly shut down.")
                Handler(Looper.getMainLooper()).postDelayed({
                    Process.killProcess(Process.myPid())
                }, 2000)
            }
        } else {
            LogUtil.write("Security disabled by config")
        }
    }

    private fun initEnvConfig() {
        EnvConfig.init()
    }

    private fun initBuildInfoAndBrand() {
        // Build info is cached first, then the brand number read from DriverStateCache is stored
        // in ParamConfig.
        BuildInfoCacheModel.instance.initBuildInfo(mContext)
        ParamConfig.initBrandNo(DriverStateCache.instance.getBrandNo())
    }
}
