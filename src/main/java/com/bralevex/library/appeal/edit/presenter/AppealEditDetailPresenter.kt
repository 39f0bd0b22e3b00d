/*
 * Drives the appeal-detail screen. Each operation shows the view's loading state and calls
 * mAppealRpcContract with a success callback and two failure callbacks. The result is to finish
 * the host activity, show the expiry dialog, or toast the error. Error code 1012001 and the second
 * failure callback both lead to the expiry dialog, whose button finishes the activity. Finishing
 * and showing the dialog both cast host to AppealEditDetailActivity, so any other host throws
 * ClassCastException.
 */
package com.bralevex.library.appeal.edit.presenter

import androidx.lifecycle.LifecycleOwner
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.DialogHelper
import com.bralevex.library.appeal.edit.ui.AppealEditDetailActivity
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.rpc.mAppealRpcContract
import okhttp3.RequestBody

class AppealEditDetailPresenter : BasePresenter<AppealEditDetailContract.View>(), AppealEditDetailContract.Presenter {


    /**
     * Shared failure path: loading is dismissed before the toast, so the indicator does not stay
     * up after an error.
     */
    private fun showError(msg: String?) {
        mvpView?.dismissMvpLoading()
        ToastUtil.show(msg)
    }

    override fun editAppeal(body: RequestBody, punishDetail: PunishDetail?) {
        mvpView?.apply {
            showMvpLoading()
        }
        // On success, loading is dismissed before the activity finishes; the second callback goes
        // straight to the expiry dialog.
        mAppealRpcContract?.editAppeal(body, {
            mvpView?.apply {
                dismissMvpLoading()
            }
            (host as AppealEditDetailActivity).finish()
        }, {
            showOverdueDialog()
        }, {
            // 1012001: the punishment has expired and can no longer be appealed
            if (it.code != 1012001) {
                showError(it.msg)
            } else {
                showOverdueDialog()
            }
        })
    }

    override fun getPunishDetail(id: Long?, type: Int) {
        // A null id sends no request and goes straight to the toast below.
        if (id != null) {
            mvpView?.showMvpLoading()
            // type 0 selects queryPunishDetail and any other value selects queryOrderPunishDetail;
            // both success paths give the detail to the view, then dismiss loading.
            val requested = if (type == 0) {
                mAppealRpcContract?.queryPunishDetail(id, {
                    mvpView?.setPunishDetail(it)
                    mvpView?.dismissMvpLoading()
                }, {
                    showError(it.msg)
                }, {
                    showError(it.msg)
                })
            } else {
                mAppealRpcContract?.queryOrderPunishDetail(id, {
                    mvpView?.setPunishDetail(it)
                    mvpView?.dismissMvpLoading()
                }, {
                    showError(it.msg)
                }, {
                    showError(it.msg)
                })
            }
            // the request was sent, otherwise fall through to the "not found" toast
            if (requested != null) {
                return
            }
        }
        // Reached for a null id, or when mAppealRpcContract is null, because the safe call then
        // yields null.
        ToastUtil.show("查无此信息")
    }

    override fun showOverdueDialog() {
        (this.host as AppealEditDetailActivity).apply {
            // The button action calls finish(), so acknowledging the expiry also closes the
            // screen.
            DialogHelper.instance.showMessageNotCancelable(this, "该处置已过期，无法申诉", "我知道了", { finish() })
        }
    }

    override fun uploadAppeal(body: RequestBody, punishDetail: PunishDetail?, type: Int) {
        mvpView?.showMvpLoading()
        // Here type 1 picks the order upload and any other value the plain one, whereas
        // getPunishDetail keys on 0. For example, type 2 loads through queryOrderPunishDetail but
        // uploads through uploadAppeal.
        if (type == 1) {
            mAppealRpcContract?.uploadOrderAppeal(body, {
                mvpView?.apply {
                    dismissMvpLoading()
                }
                (host as AppealEditDetailActivity).finish()
            }, {
                showOverdueDialog()
            }, {
                // Same expiry rule as editAppeal: code 1012001 opens the dialog, and any other
                // code toasts msg.
                if (it.code != 1012001) {
                    showError(it.msg)
                } else {
                    showOverdueDialog()
                }
            })
        } else {
            mAppealRpcContract?.uploadAppeal(body, {
                mvpView?.apply {
                    dismissMvpLoading()
                }
                (host as AppealEditDetailActivity).finish()
            }, {
                showOverdueDialog()
            }, {
                if (it.code != 1012001) {
                    showError(it.msg)
                } else {
                    showOverdueDialog()
                }
            })
        }
    }

    /**
     * Only defers to BasePresenter; no extra start-up work.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }
}
