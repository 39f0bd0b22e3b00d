/*
 * Pairs the appeal-detail presenter's operations (load a punishment detail, edit or upload an
 * appeal, show the expiry dialog) with the view callbacks they drive: loading toggles and
 * setPunishDetail.
 */
package com.bralevex.library.appeal.edit.presenter

import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.appeal.list.bean.PunishDetail
import okhttp3.RequestBody

class AppealEditDetailContract {

    interface Presenter {

        fun editAppeal(body: RequestBody, punishDetail: PunishDetail?)

        fun getPunishDetail(id: Long?, type: Int)

        fun uploadAppeal(body: RequestBody, punishDetail: PunishDetail?, type: Int)

        fun showOverdueDialog()

    }

    interface View : MvpView {

        fun setPunishDetail(detail: PunishDetail?)

        override fun showMvpLoading()

        override fun dismissMvpLoading()
    }
}
