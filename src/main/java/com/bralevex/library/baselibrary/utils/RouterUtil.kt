/*
 * Resolves ARouter route paths to completed postcards without starting anything.
 */
package com.bralevex.library.baselibrary.utils

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.bralevex.library.AppRouter

/**
 * Route look-ups without navigating.
 */
object RouterUtil {

    /**
     * The postcard of a route path, completed from the route table, so its destination class is
     * known. Throws NoRouteFoundException for a path that has no route.
     */
    @JvmStatic
    fun getPostcard(path: String): Postcard {
        val postcard = AppRouter.getInstance().build(path)
        // Fills in the postcard's destination and route type from the route table in place. This
        // is the step that throws for an unknown path.
        LogisticsCenter.completion(postcard)
        return postcard
    }
}
