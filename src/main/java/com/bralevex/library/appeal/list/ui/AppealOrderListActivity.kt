/*
 * Shows the user's punishment records as a paged list with pull-to-refresh and load-more, backed
 * by the MVP presenter named in the annotation. The presenter's startRequest(true) reloads from
 * the first page and startRequest(false) asks for the next one. The answer comes back through one
 * of four contract callbacks: empty, error, page loaded or refresh loaded. Each callback first
 * calls setRefreshStatus(false), which stops the spinner and turns swipe and load-more back on.
 * While a request is in flight, swipe-refresh and load-more switch each other off. Tapping a
 * record's button either asks the presenter for more data, opens the detail route or shows a
 * toast, depending on the record's fields.
 */
package com.bralevex.library.appeal.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.adapter.AppealOrderListAdapter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.list.presenter.AppealOrderListContract
import com.bralevex.library.appeal.list.presenter.AppealOrderListPresenter
import com.bralevex.library.appeal.view.AppealLoadMoreView
import com.bralevex.library.baselibrary.base.mvp.MvpBaseBarActivity
import com.bralevex.library.baselibrary.utils.EmptyViewUtil

@CreatePresenter(presenter = AppealOrderListPresenter::class)
class AppealOrderListActivity : MvpBaseBarActivity<AppealOrderListContract.View, AppealOrderListPresenter>(),
    AppealOrderListContract.View {

    companion object {
        const val POSITION_DATA = "POSITION_DATA"
    }

    override fun getBarTitle(): String {
        return "处置与申诉"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_order_list_layout
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit {
        return { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Created along with the activity and shared by every callback; it holds both the list data
     * and the load-more footer state.
     */
    private val mAdapter = AppealOrderListAdapter()

    /**
     * Has to run before any callback, because setEmptyView later writes its text into the empty
     * layout attached here.
     */
    private fun initRecycleView() {
        mAdapter.loadMoreModule.loadMoreView = AppealLoadMoreView("暂无更多处置与申诉")
        var emptyViewContent = LayoutInflater.from(this).inflate(R.layout.appeal_empty_view, null, false)
        EmptyViewUtil.initEmptyView(emptyViewContent, R.drawable.ic_empty_complain, "暂无处置与申诉记录")
        mAdapter.data
        mAdapter.setEmptyView(emptyViewContent)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = mAdapter
    }

    /**
     * Clearing the data to null makes the adapter show its empty layout; a null msg falls back to
     * the default text.
     */
    private fun setEmptyView(msg: String?) {
        mAdapter.setNewInstance(null)
        findViewById<SwipeRefreshLayout>(R.id.listRefresh)
            .setBackgroundColor(resources.getColor(R.color.white))
        EmptyViewUtil.setEmptyText(mAdapter.emptyLayout, msg ?: "暂无处置与申诉记录")
    }

    /**
     * true only shows the spinner. false turns swipe and load-more back on and hides the spinner
     * 500 ms later; the null checks return early when the layout has no listRefresh view.
     */
    private fun setRefreshStatus(isRefresh: Boolean) {
        if (findViewById<SwipeRefreshLayout>(R.id.listRefresh) == null) {
            return
        }
        if (isRefresh) {
            findViewById<SwipeRefreshLayout>(R.id.listRefresh).isRefreshing = true
        } else {
            findViewById<SwipeRefreshLayout>(R.id.listRefresh).isEnabled = true
            mAdapter.loadMoreModule.isEnableLoadMore = true
            findViewById<SwipeRefreshLayout>(R.id.listRefresh).postDelayed({
                if (findViewById<SwipeRefreshLayout>(R.id.listRefresh) == null) {
                    return@postDelayed
                }
                findViewById<SwipeRefreshLayout>(R.id.listRefresh).isRefreshing = false
            }, 500)
        }
    }

    /**
     * Shows the spinner before the first result; the request itself is sent from onResume.
     */
    override fun initView() {
        initRecycleView()
        setRefreshStatus(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen always reloads from the first page.
        presenter?.startRequest(true)
    }

    /**
     * An empty refresh shows the empty view; an empty next page just marks the list as having no
     * more pages.
     */
    override fun queryAppealOrderEmpty(refresh: Boolean) {
        setRefreshStatus(false)
        if (refresh) {
            setEmptyView(null)
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * A failed refresh puts the error message in the empty view; a failed next page only marks
     * load-more as failed and keeps the rows already shown.
     */
    override fun queryAppealOrderError(msg: String?, refresh: Boolean) {
        setRefreshStatus(false)
        if (refresh) {
            setEmptyView(msg)
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Appends the rows. A page shorter than the page size is treated as the last one: with page
     * size 10, 7 rows end loading and 10 rows allow another load. With no presenter the size is 0,
     * so the list is never ended.
     */
    override fun queryAppealOrderLoadSuccess(data: List<PunishDetail>) {
        setRefreshStatus(false)
        mAdapter.addData(data)
        if (data.size < presenter?.getPageSize() ?: 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Replaces every row. A full page leaves load-more on, since setRefreshStatus(false) has just
     * enabled it.
     */
    override fun queryAppealOrderRefreshSuccess(data: List<PunishDetail>) {
        setRefreshStatus(false)
        mAdapter.setNewInstance(data.toMutableList())
        if (data.size < presenter?.getPageSize() ?: 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Each listener switches the other gesture off, so a refresh and a page load never run at the
     * same time.
     */
    override fun registerListener() {
        findViewById<SwipeRefreshLayout>(R.id.listRefresh).setOnRefreshListener {
            mAdapter.loadMoreModule.isEnableLoadMore = false
            presenter?.startRequest(true)
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            findViewById<SwipeRefreshLayout>(R.id.listRefresh)?.run {
                isEnabled = false
            }
            presenter?.startRequest(false)
        }

        mAdapter.setOnItemChildClickListener(object : ItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.punish_detail_btn -> {
                        // Writes the row index into the record, which is also sent to the
                        // presenter or passed in the route extras. driverInfo takes precedence,
                        // then punishState -1 blocks the action, then canAppeal decides between
                        // asking the presenter and opening the detail route, where a missing
                        // appealId is sent as 1.
                        val punishDetail = adapter.data[position] as PunishDetail
                        punishDetail.position = position
                        if (punishDetail.driverInfo) {
                            presenter?.getAuditResult()
                        } else {
                            if (punishDetail.punishState != -1) {
                                if (punishDetail.canAppeal()) {
                                    presenter?.getPunishDetail(mAdapter, punishDetail, position)
                                } else {
                                    AppRouter.getInstance()
                                        .build("/appeal/detail")
                                        .withLong("PARAMS_ID", punishDetail.appealId ?: 1L)
                                        .withLong("PUNISH_ID", punishDetail.id)
                                        .withParcelable(POSITION_DATA, punishDetail)
                                        .withBoolean("REFRESH", false)
                                        .navigation()

                                }
                            } else {
                                ToastUtil.show("该笔处置暂时无法申诉")
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * Maps the contract's loading hooks onto the base activity's dialog.
     */
    override fun showMvpLoading() {
        showLoadingDialog()
    }

    override fun dismissMvpLoading() {
        dismissLoading()
    }
}
