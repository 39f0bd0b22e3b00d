/*
 * Drives the appeal order list screen. startRequest fetches pages through mAppealRpcContract and
 * advances the shared page counter on success, and onSuccess, onError and onApiException pass each
 * result to the view, tagged as refresh or load-more. getPunishDetail rechecks one record before
 * opening its appeal editor and marks the row expired when the server reports that. getAuditResult
 * sends the user somewhere based on the audit status. Requests are made only when
 * mAppealRpcContract is non-null.
 */
package com.bralevex.library.appeal.list.presenter

import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.appeal.list.adapter.AppealOrderListAdapter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.rpc.mAppealRpcContract
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

class AppealOrderListPresenter: BasePresenter<AppealOrderListContract.View>(),
    AppealOrderListContract.Presenter {

    /**
     * Next page to request, counting from 1: a refresh resets it to 1 and each successful page
     * increments it.
     */
    private var mPage = 1
    private var mPageSize = 20

    private fun showError(msg: String?) {
        mvpView?.dismissMvpLoading()
        ToastUtil.showToast(msg)
    }

    fun getAuditResult() {
        mvpView?.showMvpLoading()
        mAppealRpcContract?.getAuditResult({
            mvpView?.apply {
                dismissMvpLoading()
                // A null result or status counts as 0. Statuses 1 and 4 open the configured
                // completeInfo URL in the web view, or do nothing if it is unset; any other status
                // goes to the user page.
                when(it?.status ?: 0) {
                    1, 4 -> {
                        CommonCacheModel.instance.commonConfig.completeInfo?.let {
                            AppRouter.getInstance().build("/app/webview")
                                .withString("url", it)
                                .navigation()
                        }
                    }
                    else -> JumpUtil.gotoPath("/person/user")
                }
            }
        },{
            showError(it.msg)
        },{
            showError(it.msg)
        })
    }

    override fun getPageSize(): Int {
        return mPageSize
    }

    override fun getPunishDetail(
        adapter: AppealOrderListAdapter,
        data: PunishDetail,
        position: Int
    ) {
        val id = data.id
        mvpView?.showMvpLoading()
        mAppealRpcContract?.queryPunishDetail(id, {
            mvpView?.apply {
                dismissMvpLoading()
                it?.let {
                    // A missing punishState is treated as appealable. Only -1 means expired, and
                    // then the fresh record replaces the row at position instead of opening the
                    // editor.
                    if (it.punishState == null || it.punishState != -1) {
                        AppRouter.getInstance().build("/appeal/edit")
                            .withLong("PARAMS_ID", it.id)
                            .withBoolean("REFRESH", false)
                            .navigation()
                    } else {
                        adapter.setData(position, it)
                        ToastUtil.showToast("该处置已过期，无法申诉")
                    }
                }
            }
        },{
            showError(it.msg)
        },{
            when(it.code) {
                // Code 1012001 means the record has expired. The row's own object is set to the -1
                // expired state and redrawn, the same outcome as the expired branch on success.
                1012001 -> {
                    data.punishState = -1
                    data.punishStateShow = "已过期"
                    adapter.setData(position, data)
                    showError("该处置已过期，无法申诉")
                }
                else -> showError(it.msg)
            }
        })
    }

    override fun onApiException(e: VenusApiException, refresh: Boolean) {
        mvpView?.queryAppealOrderError(e.msg, refresh)
    }

    override fun onError(e: VenusHttpError, refresh: Boolean) {
        mvpView?.queryAppealOrderError(e.msg, refresh)
    }

    override fun onSuccess(data: List<PunishDetail>?, refresh: Boolean) {
        // Null and empty lists both report empty, so the !! calls below cannot fail.
        if (data.isNullOrEmpty()) {
            mvpView?.queryAppealOrderEmpty(refresh)
        } else {
            if (refresh) {
                mvpView?.queryAppealOrderRefreshSuccess(data!!)
            } else {
                mvpView?.queryAppealOrderLoadSuccess(data!!)
            }
        }
    }

    override fun startRequest(refreshing: Boolean) {
        if (refreshing) {
            mPage = 1
        }
        mAppealRpcContract?.queryAppealOrderList(mPage, mPageSize, {
            // The counter advances before the result is dispatched: a refresh requests page 1,
            // then mPage becomes 2 for the next load-more. Failures leave mPage unchanged, so a
            // retry asks for the same page.
            ++mPage
            onSuccess(it?.list, refreshing)
        },{
            onError(it, refreshing)
        },{
            onApiException(it, refreshing)
        })
    }
}
