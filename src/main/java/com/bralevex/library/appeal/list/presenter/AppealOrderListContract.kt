/*
 * Defines how the appeal order list screen and its presenter talk to each other. The presenter
 * fetches orders page by page and reports each outcome through the View callbacks, using the
 * refresh flag to tell a first-page reload from a load-more.
 */
package com.bralevex.library.appeal.list.presenter

import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.appeal.list.adapter.AppealOrderListAdapter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

interface AppealOrderListContract {

    interface View: MvpView {
        override fun dismissMvpLoading()
        override fun showMvpLoading()
        fun queryAppealOrderRefreshSuccess(data: List<PunishDetail>)
        /**
         * Called when a page comes back null or empty; refresh tells the view whether this was a
         * reload or a later page.
         */
        fun queryAppealOrderEmpty(refresh: Boolean)
        fun queryAppealOrderLoadSuccess(data: List<PunishDetail>)
        fun queryAppealOrderError(msg: String?, refresh: Boolean)
    }

    interface Presenter {
        fun getPageSize(): Int
        fun onApiException(e: VenusApiException, refresh: Boolean)
        fun onError(e: VenusHttpError, refresh: Boolean)
        fun onSuccess(data: List<PunishDetail>?, refresh: Boolean)
        fun startRequest(refreshing: Boolean)
        fun getPunishDetail(adapter: AppealOrderListAdapter, data: PunishDetail, position: Int)
    }

}
