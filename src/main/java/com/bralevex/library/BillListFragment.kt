/*
 * Shows a paged list of daily bill entries and turns BillPresenter callbacks (showFirstPage,
 * onLoadMoreData, onLoadMoreEnd, showError) into list and spinner updates. Both pull-to-refresh
 * and load-more go through requestData, which reads the date range and selected type filters from
 * the host WalletListActivity. While one kind of load runs, the other gesture is switched off.
 * Every result callback calls setRefreshState(false), which turns both back on.
 */
package com.bralevex.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.wallet.BillDaily
import com.torsavio.module.basecommon.response.wallet.BillMonthly
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.WalletListActivity
import com.dorrenor.module.personmodule.presenter.BillPresenter
import com.dorrenor.widget.viewgroup.LoadMoreView
import kotlinx.android.synthetic.main.fragment_bill_list.*
import java.util.ArrayList
import java.util.Date

/**
 * 账单列表
 */
class BillListFragment : BaseKoinFragment() {

    /**
     * Stays null until initData runs, so any requestData call made before onViewCreated sends no
     * request.
     */
    private var presenter: BillPresenter? = null
    /**
     * Read from the arguments in onCreateView and passed to every loadBillList call and to
     * onBillLoaded.
     */
    private var billType: Int = 0
    private lateinit var adapter: BillAdapter2

    companion object {
        /**
         * This is the only place BILL_TYPE is set, and onCreateView reads it through
         * requireArguments, so a fragment created with the plain constructor throws there.
         */
        fun newInstance(billType: Int): BillListFragment {
            val fragment = BillListFragment()
            val args = Bundle()
            args.putInt("BILL_TYPE", billType)
            fragment.arguments = args
            return fragment
        }
    }

    private fun initView() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        setupAdapter()
    }

    private fun setupAdapter() {
        adapter = BillAdapter2()
        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        swipeRefreshLayout?.setOnRefreshListener {
            refresh()
            // Load-more is switched off during a refresh so the two requests cannot overlap, and
            // setRefreshState(false) turns it back on.
            adapter.loadMoreModule.isEnableLoadMore = false
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
            // Pull-to-refresh is switched off in the same way while a page is being appended.
            swipeRefreshLayout?.isEnabled = false
        }
        // This is the placeholder shown when the list is empty; its text is lifted 100dp from the
        // bottom, and showError later writes the error message into it.
        val viewEmpty = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        viewEmpty?.findViewById<TextView>(R.id.tv_empty)?.apply {
            val params = layoutParams as LinearLayout.LayoutParams?
            params?.bottomMargin = dp2px(100f)
            layoutParams = params
        }
        adapter.setEmptyView(viewEmpty)
        recyclerView?.adapter = adapter
    }

    private fun loadNextPage() {
        requestData(false)
    }

    private fun refresh() {
        requestData(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        billType = requireArguments().getInt("BILL_TYPE")
        return inflater.inflate(R.layout.fragment_bill_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        presenter = BillPresenter(lxApi)
        // The spinner is shown before the first request; refresh then sets it again through
        // requestData(true).
        setRefreshState(true)
        refresh()
    }

    /**
     * Puts the values of the income selection and then the outcome selection into one array, with
     * null values written as 0. For example, income {k→3} and outcome {a→7, b→9} give [3, 7, 9].
     */
    private fun collectTypeIds(): Array<Int> {
        val appliedOptions = ArrayList<Int>()
        val incomeOptions = (activity as WalletListActivity?)?.getIncomeSelection()
        val outcomeOptions = (activity as WalletListActivity?)?.getOutcomeSelection()
        incomeOptions?.let { sparseArray ->
            for (i in 0 until sparseArray.size()) {
                appliedOptions.add(sparseArray.valueAt(i) ?: 0)
            }
        }
        outcomeOptions?.let { sparseArray ->
            for (i in 0 until sparseArray.size()) {
                appliedOptions.add(sparseArray.valueAt(i) ?: 0)
            }
        }
        return appliedOptions.toTypedArray()
    }

    /**
     * 显示/关闭 刷新动画
     */
    private fun setRefreshState(refresh: Boolean) {
        if (refresh) {
            swipeRefreshLayout?.isRefreshing = true
        } else {
            swipeRefreshLayout?.isEnabled = true
            adapter.loadMoreModule.isEnableLoadMore = true
            //延迟一段时间后停止刷新动画
            swipeRefreshLayout?.apply {
                // The gestures are turned back on right away, but the spinner only stops 500 ms
                // later.
                postDelayed({
                    isRefreshing = false
                }, 500)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun openMonthlyDetail(billMonthly: BillMonthly) {
        (activity as WalletListActivity).onBillLoaded(billType, billMonthly)
    }

    fun showFirstPage(data: List<BillDaily>?) {
        setRefreshState(false)
        data?.apply {
            recyclerView?.smoothScrollToPosition(0)
            adapter.setList(this)
        }
    }

    fun showError(errMsg: String, refresh: Boolean) {
        setRefreshState(false)
        if (refresh) {
            // On a failed refresh the list is cleared, so the empty view appears with errMsg in
            // it; a failed page load only marks load-more as failed.
            adapter.setNewInstance(ArrayList())
            adapter.emptyLayout?.findViewById<TextView>(R.id.tv_empty)?.text = errMsg
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    /***
     * 请求，第一次请求（否则为加载更多）
     */
    fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            setRefreshState(true)
        }
        // If the host is not WalletListActivity or has no date selected, both bounds fall back to
        // the current time.
        val startDate = (activity as? WalletListActivity)?.selectedStartDate ?: Date()
        val endDate = (activity as? WalletListActivity)?.selectedEndDate ?: Date()
        val billTypeIds = collectTypeIds()
        presenter?.loadBillList(billType, billTypeIds, startDate, endDate, isRefresh, this)
    }

    /***
     * 加载更多成功
     */
    fun onLoadMoreData(data: List<BillDaily>?) {
        setRefreshState(false)
        // Load-more is marked complete even when data is null, so the next page can still be
        // requested.
        data?.let { adapter.addData(it) }
        adapter.loadMoreModule.loadMoreComplete()
    }

    fun onLoadMoreEnd() {
        setRefreshState(false)
        adapter.loadMoreModule.loadMoreEnd()
    }

}
