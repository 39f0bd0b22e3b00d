/*
 * Base for order operations: keeps a Context and requires each subclass to supply its bottom-bar
 * item.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context

abstract class BaseOperate constructor(val mCtx: Context) : OrderOperate {
    abstract fun getOperateItem():BottomBarInfo
}
