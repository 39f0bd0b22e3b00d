/*
 * Queries the activity list with an empty parameter map and pushes the result, or a failure
 * message, into the fragment.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.ActivityListFragment2
import com.bralevex.library.baselibrary.http.LxHttpUtil

class ActivityListPresenter(val context: ActivityListFragment2, private val api: LxApi) {
    fun loadActivityList() {
        LxHttpUtil.exec(api.queryActivityList(HashMap()), context, {
            context.setActivities(it)
        }, {
            // Both failure kinds lead to the same empty view, showing the error's message.
            context.setEmptyView(it.msg)
        }, {
            context.setEmptyView(it.msg)
        })
    }
}
