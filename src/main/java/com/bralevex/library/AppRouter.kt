package com.bralevex.library

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.bralevex.library.log.LogUtil

/**
 * Entry to ARouter: getInstance(), get() and getRouter() all return the ARouter instance.
 */
object AppRouter {

    /**
     * Initialises ARouter for the application. A failure is logged, not thrown, so the app still
     * starts.
     */
    @JvmStatic
    fun init(application: Application) {
        registerRoutes()
        try {
            ARouter.init(application)
        } catch (e: Throwable) {
            LogUtil.e("AppRouter init failed", e)
        }
    }

    /**
     * Adds the route tables, as ARouter's register plugin would, before ARouter starts (its start looks up its own
     * interceptor service by path): ARouter can't find them by scanning a dex here. The app's root is written by
     * the build from the @Route annotations; ARouter's own root ships in its library.
     */
    private fun registerRoutes() {
        for (root in ROUTE_ROOTS) {
            try {
                val groups = HashMap<String, Class<out IRouteGroup>>()
                (Class.forName(root).getDeclaredConstructor().newInstance() as IRouteRoot).loadInto(groups)
                for ((name, group) in groups) {
                    LogisticsCenter.addRouteGroupDynamic(name, group.getDeclaredConstructor().newInstance())
                }
            } catch (e: Throwable) {
                LogUtil.e("AppRouter route table $root not registered", e)
            }
        }
    }

    private val ROUTE_ROOTS = listOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app"
    )

    @JvmStatic
    fun getInstance(): ARouter = ARouter.getInstance()

    @JvmStatic
    fun get(): ARouter = ARouter.getInstance()

    @JvmStatic
    fun getRouter(): ARouter = ARouter.getInstance()
}
