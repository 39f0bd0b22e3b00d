/*
 * Shared click handler that casts the tapped row of a quick adapter to an ActivityItemBean and
 * opens that activity's detail page through Utils.
 */
package com.bralevex.library

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevex.library.activity.utils.Utils
import com.bralevex.library.activity.view.item.bean.ActivityItemBean

object ActivityItemClickListener : ItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as ActivityItemBean
        Utils.jumpActivityDetail(bean)
    }
}
