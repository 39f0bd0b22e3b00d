/*
 * Injects route extras into a target through one shared RouteInjector.
 */
package com.bralevex.library

/**
 * Fills a screen's @Autowired fields from its route extras (through ARouter's injector).
 */
class RouteInjector private constructor() {

    fun inject(target: Any) {
        AppRouter.getInstance().inject(target)
    }

    companion object {
        /**
         * Gives the private getter a JVM name that cannot clash with getInstance() below.
         */
        @get:JvmName("instanceValue")
        private val instance by lazy { RouteInjector() }

        @JvmStatic
        fun getInstance(): RouteInjector = instance
    }
}
