/*
 * Sets up ARouter for the app. Route and provider tables are registered by hand from the generated
 * root classes, then ARouter is initialised; the three getters are plain aliases. registerRoutes
 * must run before ARouter.init, because init looks up its interceptor service by path. A route
 * root that fails is logged and skipped, so the other root is still registered.
 */
package com.bralevex.library

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.facade.template.IProviderGroup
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
        // Each root is handled on its own; an exception in one, such as a missing generated class,
        // is logged and the loop moves on to the next root.
        for (root in ROUTE_ROOTS) {
            try {
                val groups = HashMap<String, Class<out IRouteGroup>>()
                (Class.forName(root).getDeclaredConstructor().newInstance() as IRouteRoot).loadInto(groups)
                val providers = HashMap<String, RouteMeta>()
                for ((name, group) in groups) {
                    LogisticsCenter.addRouteGroupDynamic(name, group.getDeclaredConstructor().newInstance())
                    // navigation(Service::class.java) finds a provider by its interface's name, as the annotation
                    // processor's ARouter$$Providers table lists it.
                    val atlas = HashMap<String, RouteMeta>()
                    // A fresh group instance fills a local atlas, from which the provider routes
                    // are picked out and keyed by interface.
                    group.getDeclaredConstructor().newInstance().loadInto(atlas)
                    for (meta in atlas.values) if (meta.type == RouteType.PROVIDER) {
                        for (face in meta.destination.interfaces) {
                            // For example, a provider class implementing UserService, where
                            // UserService extends IProvider, is stored under UserService's full
                            // name, so navigation(UserService::class.java) finds it; IProvider
                            // itself is never used as a key.
                            if (face != IProvider::class.java && IProvider::class.java.isAssignableFrom(face)) providers[face.name] = meta
                        }
                    }
                }
                // The register plugin calls LogisticsCenter's private registration in the same way.
                LogisticsCenter::class.java.getDeclaredMethod("registerProvider", IProviderGroup::class.java)
                    .apply { isAccessible = true }
                    .invoke(null, IProviderGroup { it.putAll(providers) })
            } catch (e: Throwable) {
                LogUtil.e("AppRouter route table $root not registered", e)
            }
        }
    }

    /**
     * These are generated class names; Class.forName throws when one is absent from the build, and
     * the loop logs that.
     */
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
