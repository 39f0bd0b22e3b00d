/*
 * Loads one appeal's detail over RPC and passes it to the view together with the punishment detail
 * the caller already holds. A loading indicator is shown before the request. On success the view
 * receives the data and then hides the indicator. Both failure callbacks go through showError,
 * which hides the indicator and shows a toast. A null id skips the whole load.
 */
package com.bralevex.library.appeal.detail.presenter

import androidx.lifecycle.LifecycleOwner
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.rpc.mAppealRpcContract
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

class AppealDetailPresenter : BasePresenter<AppealDetailContract.View>(), AppealDetailContract.Presenter {
    override fun getAppealDetail(id: Long?, punishDetail: PunishDetail?) {
        id?.let {
            mvpView?.showMvpLoading()
            // The second lambda handles an HTTP error and the third an API exception, and both
            // report only the message.
            mAppealRpcContract?.queryAppealDetail(it, { appealDetail ->
                mvpView?.let { view ->
                    view.setAppealDetail(appealDetail, punishDetail)
                    view.dismissMvpLoading()
                }
            }, { error: VenusHttpError ->
                showError(error.msg)
            }, { exception: VenusApiException ->
                showError(exception.msg)
            })
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    private fun showError(msg: String?) {
        mvpView?.dismissMvpLoading()
        ToastUtil.show(msg)
    }
}
