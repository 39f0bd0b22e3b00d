/*
 * View and presenter contract for the appeal detail screen: the presenter loads an appeal by id
 * and hands it back together with the list item it came from.
 */
package com.bralevex.library.appeal.detail.presenter

import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.appeal.list.bean.PunishDetail

class AppealDetailContract {

    interface View : MvpView {
        /**
         * appealDetail is the loaded appeal; punishDetail is the list item it was opened from.
         */
        fun setAppealDetail(appealDetail: PunishDetail?, punishDetail: PunishDetail?)

        override fun showMvpLoading()

        override fun dismissMvpLoading()
    }

    interface Presenter {
        fun getAppealDetail(id: Long?, punishDetail: PunishDetail?)
    }
}
