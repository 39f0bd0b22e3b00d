/*
 * View and presenter contract for choosing an appeal cause: the presenter loads the causes, and
 * the view receives them, possibly as null.
 */
package com.bralevex.library.appeal.edit.presenter

import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.appeal.edit.bean.AppealCauseBean

class SelectAppealCauseListContract {

    interface View : MvpView {
        fun setCauseList(list: MutableList<AppealCauseBean>?)

        override fun showMvpLoading()

        override fun dismissMvpLoading()
    }

    interface Presenter {
        fun getCauseList()
    }
}
