/*
 * Shows a paged, pull-to-refresh list of punishment records and lets the user open, appeal or
 * follow up on each one. The type value picks between two pairs of RPC calls: 0 uses the appeal
 * list and punish detail queries, and any other value uses the order variants. Loading starts the
 * first time the fragment becomes visible, which sets up the list, wires the listeners and
 * requests page 1; later pages come from the adapter's load-more hook. Refresh and load-more share
 * mPage: a refresh resets it to 1 and each successful page advances it. Item clicks branch on
 * driverInfo, punishState and canAppeal to route to an audit check, a fresh detail fetch before
 * editing, or the read-only appeal detail.
 */
package com.bralevex.library.appeal.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.AppRouter
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.adapter.AppealOrderListAdapter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.rpc.mAppealRpcContract
import com.bralevex.library.appeal.view.AppealLoadMoreView
import com.bralevex.library.baselibrary.base.BaseFragment
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.EmptyViewUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import kotlinx.android.synthetic.main.reward_status_fragment.*

class PunishFragment(var type: Int) : BaseFragment() {

    // Next page to request. It is reset on refresh and incremented only after a successful
    // response, so a failed load-more retries the same page.
    private var mPage = 1
    // Page size sent to the server, and also the threshold for detecting the last page: a batch
    // shorter than this ends load-more.
    private var mPageSize = 20
    private val mAdapter = AppealOrderListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
            ): View {
        val view = inflater.inflate(R.layout.reward_status_fragment, container, false)
        return view
    }


    // Setup runs here rather than in onCreateView, so the first request waits until the user
    // actually sees the fragment. The list must be initialized before the listeners that reference
    // its adapter are registered.
    override fun onFirstUserVisible() {
        initRecycleView()
        registerListener()
        setRefreshStatus(true)
        startRequest(true)
    }

    private fun registerListener() {
        listRefresh.setOnRefreshListener {
            // Load-more is disabled during a refresh so the two cannot race on mPage;
            // setRefreshStatus(false) re-enables it when the response arrives.
            mAdapter.loadMoreModule.isEnableLoadMore = false
            startRequest(true)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Likewise, swipe-refresh is disabled while a page is loading and is re-enabled in
            // setRefreshStatus(false).
            listRefresh?.apply {
                isEnabled = false
            }
            startRequest(false)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.punish_detail_btn -> {
                    val item = adapter.data[position] as PunishDetail
                    // Stores the row index on the item so it travels with the parcelable to the
                    // detail screen.
                    item.position = position
                    if (item.driverInfo) {
                        getAuditResult()
                    } else {
                        // A punishState of -1 is the expired state that getPunishDetail also sets,
                        // and it cannot be appealed.
                        if (item.punishState != -1) {
                            if (item.canAppeal()) {
                                // Appealable items are fetched again before the editor opens,
                                // because the state may have expired since the list loaded.
                                getPunishDetail(mAdapter, item, position)
                            } else {
                                // When appealId is null, 1L is passed instead.
                                AppRouter.getInstance().build("/appeal/detail")
                                    .withLong(
                                        "PARAMS_ID", item.appealId ?: 1L
                                    )
                                    .withLong("PUNISH_ID", item.id)
                                    .withInt("TYPE", type)
                                    .withParcelable("POSITION_DATA", item)
                                    .withBoolean("REFRESH", false).navigation()
                            }
                        } else {
                            ToastUtil.show("该笔处置暂时无法申诉")
                        }
                    }
                }
            }
        }

        mAdapter.setOnCodeClickListenr(object : AppealOrderListAdapter.OnCodeClick {
            override fun OnCodeClick(orderNo: String) {
                AppRouter.getInstance().build("/order/detail")
                    .withString("ORDER_NO_EXTRA", orderNo).navigation()
            }
        })
    }

    private fun getAuditResult() {
        showMvpLoading()
        // A status of 1 or 4 opens the configured completeInfo URL in a web view, and nothing
        // opens if that URL is null. Any other status, including a null response, goes to the user
        // page.
        mAppealRpcContract?.getAuditResult({
            dismissMvpLoading()
            if (it?.status == 1 || it?.status == 4) {
                CommonCacheModel.instance.commonConfig?.completeInfo?.let { url ->
                    AppRouter.getInstance()
                        .build("/app/webview")
                        .withString("url", url)
                        .navigation()
                }
            } else {
                JumpUtil.gotoPath("/person/user")
            }
        }, onFailed = {
            showError(it.msg)
        }, onException = {
            showError(it.msg)
        })
    }

    // Both type branches handle results the same way; only the RPC call differs.
    private fun getPunishDetail(
        adapter: AppealOrderListAdapter,
        data: PunishDetail,
        position: Int
            ) {
        val id = data.id
        showMvpLoading()
        if (type == 0) {
            // On success with punishState -1, the row is replaced by the fresh record and a toast
            // is shown. Otherwise the appeal editor opens with the fresh id. A null response only
            // dismisses the loading dialog.
            mAppealRpcContract?.queryPunishDetail(id, onSuccess = { rep ->
                dismissMvpLoading()
                if (rep != null) {
                    if (rep.punishState == -1) {
                        adapter.setData(position, rep)
                        ToastUtil.show("该处置已过期，无法申诉")
                    } else {
                        AppRouter.getInstance().build("/appeal/edit")
                            .withLong("PARAMS_ID", rep.id).withInt(
                                "TYPE",
                                type
                                                    ).withBoolean("REFRESH", false)
                            .navigation()
                    }
                }
            }, onFailed = { err ->
                showError(err.msg)
            }, onException = { err ->
                // 1012001：处置已过期，不可申诉
                if (err.code == 1012001) {
                    // Marks the local row as expired so the list reflects the change without a
                    // reload.
                    data.punishState = -1
                    data.punishStateShow = "已过期"
                    adapter.setData(position, data)
                    showError("该处置已过期，无法申诉")
                } else {
                    showError(err.msg)
                }

            })
        } else {
            // Same handling as the type 0 branch, using the order-specific query.
            mAppealRpcContract?.queryOrderPunishDetail(id, onSuccess = { rep ->
                dismissMvpLoading()
                if (rep != null) {
                    if (rep.punishState == -1) {
                        adapter.setData(position, rep)
                        ToastUtil.show("该处置已过期，无法申诉")
                    } else {
                        AppRouter.getInstance().build("/appeal/edit")
                            .withLong("PARAMS_ID", rep.id).withInt(
                                "TYPE",
                                type
                                                    ).withBoolean("REFRESH", false)
                            .navigation()
                    }
                }

            }, onFailed = { err ->
                showError(err.msg)
            }, onException = { err ->
                // 1012001：处置已过期，不可申诉
                if (err.code == 1012001) {
                    data.punishState = -1
                    data.punishStateShow = "已过期"
                    adapter.setData(position, data)
                    showError("该处置已过期，无法申诉")
                } else {
                    showError(err.msg)
                }
            })
        }
    }

    private fun initRecycleView() {
        // Footer text shown by the load-more view once paging has ended.
        mAdapter.loadMoreModule.loadMoreView = AppealLoadMoreView("暂无更多处置与申诉")
        val emptyView: View =
            LayoutInflater.from(context).inflate(R.layout.appeal_empty_view, null);
        EmptyViewUtil.initEmptyView(emptyView, R.drawable.ic_empty_complain, "暂无处置与申诉记录")
        mAdapter.data
        mAdapter.setEmptyView(emptyView)
        // list and listRefresh are synthetic view references from reward_status_fragment.
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = mAdapter
    }

    // Example: a refresh resets mPage to 1, a full page of 20 then bumps it to 2, and the next
    // load-more asks for page 2.
    private fun startRequest(isRefresh: Boolean) {
        if (isRefresh) {
            mPage = 1
        }
        if (type == 0) {
            mAppealRpcContract?.queryAppealOrderList(mPage, mPageSize, { data ->
                mPage++
                onSuccess(data?.list, isRefresh)
            }, { err ->
                onError(err, isRefresh)
            }, { except ->
                onApiException(except, isRefresh)
            })
        } else {
            mAppealRpcContract?.queryOrderAppealOrderList(mPage, mPageSize, { data ->
                mPage++
                onSuccess(data?.list, isRefresh)
            }, { err ->
                onError(err, isRefresh)
            }, { except ->
                onApiException(except, isRefresh)
            })
        }
    }

    private fun onSuccess(data: List<PunishDetail>?, isRefresh: Boolean) {
        // A null or empty page on refresh shows the empty view; on load-more it only ends paging.
        if (data == null || data.isEmpty()) {
            queryAppealOrderEmpty(isRefresh)
            return
        }
        if (isRefresh) {
            queryAppealOrderRefreshSuccess(data)
        } else {
            queryAppealOrderLoadSuccess(data)
        }
    }

    private fun onError(error: VenusHttpError, isRefresh: Boolean) {
        queryAppealOrderError(error.msg, isRefresh)
    }

    private fun onApiException(exception: VenusApiException, isRefresh: Boolean) {
        queryAppealOrderError(exception.msg, isRefresh)
    }

    private fun queryAppealOrderRefreshSuccess(data: List<PunishDetail>) {
        setRefreshStatus(false)
        mAdapter.setNewInstance(data.toMutableList())
        // After a refresh, a short first page, for example 7 rows against a page size of 20, ends
        // paging at once. A full page leaves load-more open.
        if (data.size < mPageSize) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun queryAppealOrderLoadSuccess(data: List<PunishDetail>) {
        setRefreshStatus(false)
        mAdapter.addData(data)
        if (data.size < mPageSize) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun queryAppealOrderEmpty(isRefresh: Boolean) {
        setRefreshStatus(false)
        if (isRefresh) {
            setEmptyView(null)
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    // On refresh, an error clears the list and shows the message in the empty view. On load-more,
    // it marks the footer as failed so the user can retry.
    private fun queryAppealOrderError(msg: String?, isRefresh: Boolean) {
        setRefreshStatus(false)
        if (isRefresh) {
            setEmptyView(msg)
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    fun refresh() {
        if (userVisibleHint) {//界面可见时才刷新数据
            setRefreshStatus(true)
            startRequest(true)
        }
    }

    private fun setEmptyView(errorMsg: String?) {
        // Setting a null list makes the adapter show its empty layout, whose text is then set to
        // the error or the default message.
        mAdapter.setNewInstance(null)
        listRefresh.setBackgroundColor(resources.getColor(R.color.white))
        val tipMsg = errorMsg ?: "暂无处置与申诉记录"
        EmptyViewUtil.setEmptyText(mAdapter.emptyLayout, tipMsg)
    }

    private fun setRefreshStatus(isRefresh: Boolean) {
        // The synthetic reference is null once the view is gone, and callbacks can arrive after
        // that.
        if (listRefresh != null) {
            if (isRefresh) {
                listRefresh.isRefreshing = isRefresh
            } else {
                listRefresh.isEnabled = true
                mAdapter.loadMoreModule.isEnableLoadMore = true
                // Stopping the spinner is delayed by 500 ms, and listRefresh is checked again
                // because the view may have been destroyed in between.
                listRefresh.postDelayed({ if (listRefresh != null) listRefresh.isRefreshing = isRefresh }, 500)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The failure and exception callbacks do not dismiss the loading dialog themselves, so it is
    // dismissed here before the toast.
    private fun showError(loadingTip: String?) {
        dismissMvpLoading()
        ToastUtil.show(loadingTip)
    }

    private fun showMvpLoading() {
        showLoadingDialog()
    }

    private fun dismissMvpLoading() {
        dismissLoading()
    }
}
