/*
 * Lists the user's withdrawals with pull-to-refresh and paging, and opens a withdrawal's detail on
 * tap. Requests go through WithdrawListPresenter with a refresh flag. replaceList, appendPage,
 * finishLoadMore and showError are the public methods that end a request, and each one first calls
 * setLoadingState(false). Refresh and load-more lock each other out: starting one disables the
 * other, and setLoadingState(false) re-enables both. The lateinit adapter is created in initView,
 * so it must exist before any of those methods runs.
 */
package com.dorrenor.module.personmodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.wallet.WithdrawListResponse
import com.dorrenor.module.personmodule.presenter.WithdrawListPresenter
import com.dorrenor.widget.viewgroup.LoadMoreView
import com.bralevex.library.AppRouter
import com.bralevex.library.ListDividerDecoration
import com.bralevex.library.WithdrawListAdapter
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil

class WithdrawListActivity : BaseKoinActivity() {

    private var presenter: WithdrawListPresenter? = null

    private lateinit var adapter: WithdrawListAdapter

    override fun getBarTitle(): String {
        return "提现记录"
    }

    override fun getMenuText(): String? {
        return "提现规则"
    }

    override fun getMenuListener(): (() -> Unit)? {
        return {
            // The rules page URL is read from the cached common config at tap time.
            JumpUtil.gotoWebview(CommonCacheModel.instance.commonConfig.withdrawRulesUrl)
            UmengUtil.stat(R.string.umeng_click_cash_rule)
        }
    }

    override fun dealIntent(intent: Intent) {
    }

    override fun getNavigationIcon() = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit {
        return {
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_withdraw_list

    override fun initData(savedInstanceState: Bundle?) {
        presenter = WithdrawListPresenter(lxApi)
        // Only the spinner is switched on here, because setLoadingState(true) does not touch the
        // adapter.
        setLoadingState(true)
        requestRefresh()
    }

    override fun initView() {
        setupAdapter()
    }

    override fun registerListener() {
    }

    private fun setupAdapter() {
        adapter = WithdrawListAdapter()
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            requestRefresh()
            // Load-more is disabled while a refresh runs, so a page request cannot append to a
            // list that is about to be replaced.
            adapter.loadMoreModule.isEnableLoadMore = false
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestNextPage()
            // Likewise, the swipe gesture is disabled during paging so a refresh cannot start
            // mid-page.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled = false
        }

        val emptyInflater =
            LayoutInflater.from(this@WithdrawListActivity).inflate(R.layout.layout_empty_view, null)
        emptyInflater?.apply {
            // The shared empty layout gets the money icon and a 100 dp bottom margin on its text.
            findViewById<ImageView>(R.id.iv_empty)?.apply {
                setImageResource(R.drawable.ic_empty_money)
            }
        }
        emptyInflater?.findViewById<TextView>(R.id.tv_empty)?.apply {
            (layoutParams as LinearLayout.LayoutParams?)?.also {
                it.bottomMargin = dp2px(100f)
            }
            // Assigning layoutParams back to itself makes the view apply the changed margin,
            // because the setter requests a new layout.
            layoutParams = layoutParams
        }
        adapter.setEmptyView(emptyInflater)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@WithdrawListActivity)
            addItemDecoration(ListDividerDecoration())
            adapter = this@WithdrawListActivity.adapter
        }
        // The lambda's adapter parameter shadows the field. An item with a null withdrawNo does
        // nothing on tap. show_button false makes the detail screen hide its complete button and
        // show a back icon.
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as WithdrawListResponse.WithdrawListItem).let {
                it.withdrawNo?.let {
                    AppRouter.getInstance().build("/person/withdrawdetail")
                        .withBoolean("show_button", false)
                        .withString("withdrawNo", it)
                        .navigation()
                }
            }
        }
    }

    private fun requestNextPage() {
        presenter?.loadWithdrawList(this@WithdrawListActivity, false)
    }

    private fun setLoadingState(refresh: Boolean) {
        if (refresh) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                isRefreshing = true
            }
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                isEnabled = true
            }
            // Re-enables paging after any result or error, undoing the lock set when a refresh
            // starts.
            adapter.loadMoreModule.isEnableLoadMore = true
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                // The refresh spinner is cleared 500 ms later rather than at once.
                postDelayed({
                    this.isRefreshing = false
                }, 500)
            }
        }
    }


    private fun requestRefresh() {
        presenter?.loadWithdrawList(this@WithdrawListActivity, true)
    }

    fun replaceList(response: WithdrawListResponse) {
        setLoadingState(false)
        // Replaces all rows with the first page of results.
        adapter.setNewInstance(response.list)
    }

    fun appendPage(response: WithdrawListResponse) {
        setLoadingState(false)
        response.list?.also { adapter.addData(it) }
        // loadMoreComplete lets the next scroll to the end ask for another page. finishLoadMore
        // uses loadMoreEnd instead, which stops paging.
        adapter.loadMoreModule.loadMoreComplete()
    }

    fun finishLoadMore() {
        setLoadingState(false)
        adapter.loadMoreModule.loadMoreEnd()
    }

    fun showError(message: String, refresh: Boolean) {
        setLoadingState(false)
        if (refresh) {
            // A failed refresh clears the rows so the empty view appears, with the error message
            // replacing its text. A failed page keeps the rows and marks load-more as failed.
            adapter.setNewInstance(null)
            adapter.emptyLayout?.findViewById<TextView>(R.id.tv_empty)?.apply {
                text = message
            }
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }


    companion object Launcher {
        /**
         * Starts the screen with a plain explicit intent, since this class has no route path.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WithdrawListActivity::class.java))
        }
    }


}
