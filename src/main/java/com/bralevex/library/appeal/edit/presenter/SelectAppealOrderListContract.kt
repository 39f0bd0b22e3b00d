/*
 * Declares how the order-selection presenter and view talk: startRequest takes a list of order
 * strings, and the view gets the loaded OrderBean or an empty-state message.
 */
package com.bralevex.library.appeal.edit.presenter

import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.appeal.edit.bean.OrderBean

class SelectAppealOrderListContract {

    interface View : MvpView {

        fun querySelectAppealOrderLoadSuccess(data: OrderBean?)

        fun setEmptyView(msg: String?)

        override fun showMvpLoading()

        override fun dismissMvpLoading()
    }

    interface Presenter {

        fun startRequest(orderList: ArrayList<String>)
    }
}
