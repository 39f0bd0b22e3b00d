/*
 * The base of the bill list's node providers: subclasses give the layout through a function that
 * feeds the library's layoutId property, and trackClick counts a tap on a bill row.
 */
package com.bralevex.library

import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.dorrenor.module.personmodule.R
import com.bralevex.library.baselibrary.utils.UmengUtil

/**
 * A node provider of the bill list: the layout comes from [getItemViewLayoutId].
 */
abstract class BaseProvider : BaseNodeProvider() {

    abstract fun getItemViewLayoutId(): Int

    override val layoutId: Int
        get() = getItemViewLayoutId()

    /** Counts a tap on a bill row. */
    fun trackClick() {
        UmengUtil.stat(R.string.umeng_click_bill_detail)
    }
}
