package com.bralevex.library

import android.app.Application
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
        try {
            ARouter.init(application)
        } catch (e: Throwable) {
            LogUtil.e("AppRouter init failed", e)
        }
        registerRoutes()
    }

    /**
     * Adds the route tables the build writes from the @Route annotations (the root lists one group per first
     * path segment), as ARouter's register plugin would: ARouter can't find them by scanning a dex here.
     */
    private fun registerRoutes() {
        try {
            val groups = HashMap<String, Class<out IRouteGroup>>()
            (Class.forName(ROUTE_ROOT).getDeclaredConstructor().newInstance() as IRouteRoot).loadInto(groups)
            for (group in groups.values) {
                ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance())
            }
        } catch (e: Throwable) {
            LogUtil.e("AppRouter route tables not registered", e)
        }
    }

    private const val ROUTE_ROOT = "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app"

    @JvmStatic
    fun getInstance(): ARouter = ARouter.getInstance()

    @JvmStatic
    fun get(): ARouter = ARouter.getInstance()

    @JvmStatic
    fun getRouter(): ARouter = ARouter.getInstance()
}
