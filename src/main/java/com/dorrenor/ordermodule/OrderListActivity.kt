/*
 * Shows a paginated list of orders on the "/order/list" route, with pull-to-refresh and load-more
 * paging. Router-injected extras set the bar title, menu, empty-view text and item-tap action, and
 * every presenter load call passes them along. The activity asks OrderListPresenter for a page
 * and, as OrderListView, gets onDataLoaded, onMoreDataLoaded, onEmptyResult or onLoadFailed back.
 * Each callback updates the adapter and calls setRefreshStatus(false), which re-enables the
 * refresh and load-more controls that a pending request turned off.
 */
package com.dorrenor.ordermodule

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.contract.OrderListView
import com.dorrenor.ordermodule.presenter.OrderListPresenter
import com.dorrenor.ordermodule.view.SectionDividerDecoration
import com.dorrenor.widget.viewgroup.LoadMoreView
import com.bralevex.library.AppRouter
import com.bralevex.library.DensityUtil
import com.bralevex.library.QuickAdapter
import com.bralevex.library.baselibrary.utils.JumpUtil
import kotlinx.android.synthetic.main.order_list.*

@Route(path = "/order/list")
class OrderListActivity : BaseKoinActivity(), OrderListView {

    @Autowired(name = "r_page_from_type")
    @JvmField
    var pageFromType = 0

    @Autowired(name = "FROM_ACTIVITY")
    @JvmField
    var fromActivity: Boolean = false

    @Autowired(name = "ACTIVITY_ID")
    @JvmField
    var activityId: String? = null

    @Autowired(name = "r_title")
    @JvmField
    var title: String? = ""

    @Autowired(name = "START_DATE")
    @JvmField
    var startDate: Long? = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the routed fields are already set when any
        // base-class code run during onCreate reads them.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getBarTitle(): String? {
      // A non-empty routed title wins; otherwise fromActivity chooses between the two fixed
      // titles.
      return if (!TextUtils.isEmpty(title)){
        title
      }else if (fromActivity) {
        "订单记录"
      } else {
        "行程列表"
      }
    }

    override fun getLayoutId(): Int = R.layout.order_list

    override fun initData(savedInstanceState: Bundle?) {
        setRefreshStatus(true)
        // The first load is a refresh (true), so its result replaces the adapter contents instead
        // of appending to them.
        presenter.loadOrders(true, fromActivity, activityId, startDate)
    }

    override fun initView() {
        orderRecyclerView.clipToPadding = false
        orderRecyclerView.setPadding(
            DensityUtil.dp2px(this, 10F), 0, DensityUtil.dp2px(
                this, 10F
            ), 0
        )
        initRecyclerView()
    }

    override fun registerListener() {
        orderRefresh.setOnRefreshListener {
            // Load-more is turned off while a refresh is pending so a page append cannot mix with
            // the list replacement; setRefreshStatus(false) turns it back on.
            adapter.loadMoreModule.isEnableLoadMore = false
            presenter.loadOrders(true, fromActivity, activityId, startDate)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Pull-to-refresh is likewise disabled while a page is loading, for the same reason.
            orderRefresh.isEnabled = false
            presenter.loadOrders(false, fromActivity, activityId, startDate)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as OrderItemBean
            // Only pageFromType 1 hands the tapped order to the presenter's report check; 0 and
            // every other value open the detail route with the order number.
            when (pageFromType) {
                1 -> {
                    presenter.checkOrderReport(orderDetail = data, activity = this)
                }
                0->{
                    AppRouter.getInstance().build("/order/detail")
                        .withString("ORDER_NO_EXTRA",data.orderNo).navigation()
                }
                else -> {
                    AppRouter.getInstance().build("/order/detail")
                        .withString("ORDER_NO_EXTRA",data.orderNo).navigation()
                }
            }
        }
    }

    override fun dealIntent(intent: Intent) {

    }

    override fun getNavigationIcon(): Int? =
        R.drawable.ic_white_back

    override fun isBarDarkMode(): Boolean =
        true

    override fun getMenuText(): String? =
      if (pageFromType==0 && !fromActivity){
        "报备记录"
      }else{
        null
      }

    override fun getNavigationListener(): () -> Unit =
      {
        finish()
      }

    override fun getMenuListener(): () -> Unit =
      {
        if (!fromActivity){
          JumpUtil.gotoPath("/report/list")
        }
      }

    override fun onLoadFailed(msg: String?, refresh: Boolean) {
        setRefreshStatus(false)
        // A failed refresh clears the list and shows the message in the empty view, while a failed
        // page only marks load-more as failed so the loaded items stay.
        if (refresh) {
            setEmptyView(msg)
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onMoreDataLoaded(data: MutableList<OrderItemBean>, loadMoreEnd: Boolean) {
        setRefreshStatus(false)
        adapter.addData(data)
        if (loadMoreEnd) {
            // loadMoreEnd stops further page requests, and loadMoreComplete lets the next scroll
            // to the bottom fire another one.
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onEmptyResult(refresh: Boolean) {
        setRefreshStatus(false)
        if (refresh) {
            setEmptyView(null)
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDataLoaded(data: MutableList<OrderItemBean>, loadMoreEnd: Boolean) {
        setRefreshStatus(false)
        // The list is replaced, not appended, and load-more is only closed when the presenter says
        // no more pages exist.
        adapter.setNewInstance(data)
        if (loadMoreEnd) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private val presenter: OrderListPresenter by lazy {
        // Lazy creation defers building the presenter until its first use, after injection, using
        // lxApi supplied by the base activity.
        OrderListPresenter(lifecycleOwner = this, view = this, api = lxApi)
    }

    private val adapter: QuickAdapter by lazy {
        QuickAdapter(null).apply {
            loadMoreModule.loadMoreView = LoadMoreView()
        }
    }

    private fun initRecyclerView() {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        emptyView.findViewById<ImageView>(R.id.emptyIcon)?.setImageResource(R.drawable.ic_empty_journey)
        emptyView.findViewById<TextView>(R.id.emptyText)?.text =
            getString(if (fromActivity) R.string.str_no_order else R.string.str_no_stroke)
        adapter.setEmptyView(emptyView)
        orderRecyclerView.layoutManager = LinearLayoutManager(this)
        orderRecyclerView.addItemDecoration(SectionDividerDecoration())
        orderRecyclerView.adapter = adapter
    }

    private fun setEmptyView(msg: String?) {
        // Clearing the data makes the adapter show its empty layout, whose text is then set to the
        // message or the default string.
        adapter.setNewInstance(null)
        adapter.emptyLayout?.findViewById<TextView>(R.id.emptyText)?.text =
            if (msg.isNullOrEmpty()) resources.getString(R.string.str_no_stroke) else msg
    }

    private fun setRefreshStatus(refresh: Boolean) {
        if (refresh) {
            orderRefresh.isRefreshing = true
        } else {
            orderRefresh.isEnabled = true
            adapter.loadMoreModule.isEnableLoadMore = true
            // The spinner is hidden 500 ms later, but both controls are re-enabled at once.
            orderRefresh.postDelayed({
                orderRefresh.isRefreshing = false
            }, 500L)
        }
    }
}
