/*
 * Lists the orders that can be added to an appeal at route "/appeal/select" and lets the user flip
 * a withdrawn flag on each row before confirming. Before super.onCreate the router fills
 * mOrderList and mWithdrawnMemo from the intent. initData then sends mOrderList to the presenter,
 * which answers through querySelectAppealOrderLoadSuccess or setEmptyView. The loaded OrderBean is
 * kept in mOrderData; it builds the rows from mWithdrawnMemo and records each toggle in its memo
 * record. The commit button returns the memo list under ORDER_WITHDRAWN_MEMO with RESULT_OK.
 */
package com.bralevex.library.appeal.edit.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevex.arch.mvp.BindPresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.click
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.edit.adapter.SelectAppealOrderAdapter
import com.bralevex.library.appeal.edit.bean.OrderBean
import com.bralevex.library.appeal.edit.bean.OrderDetail
import com.bralevex.library.appeal.edit.presenter.SelectAppealOrderListContract
import com.bralevex.library.appeal.edit.presenter.SelectAppealOrderListPresenter
import com.bralevex.library.baselibrary.base.mvp.MvpBaseBarActivity
import com.bralevex.library.baselibrary.utils.EmptyViewUtil
import kotlinx.android.synthetic.main.activity_appeal_select_order_list_layout.*

@Route(path = "/appeal/select")
@BindPresenter(presenter = [SelectAppealOrderListPresenter::class])
class SelectAppealOrderListActivity : MvpBaseBarActivity<SelectAppealOrderListContract.View, SelectAppealOrderListPresenter>(), SelectAppealOrderListContract.View {
    private val mAdapter = SelectAppealOrderAdapter()
    // Public @JvmField so the generated syringe can assign it directly; the empty default holds
    // only until inject runs.
    @Autowired(name = "ORDER_WITHDRAWN_MEMO")
    @JvmField
    var mWithdrawnMemo: ArrayList<String> = ArrayList()
    // String list that initData hands to the presenter's startRequest.
    @Autowired(name = "PARAMS_ORDER_LIST")
    @JvmField
    var mOrderList: ArrayList<String> = ArrayList()
    // Latest loaded bean, null until a load succeeds; while it is null, toggles update no memo
    // record and commit falls back to mWithdrawnMemo.
    private var mOrderData: OrderBean? = null

    override fun dismissMvpLoading() {
        dismissLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_select_order_list_layout
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit {
        return { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter?.startRequest(mOrderList)
    }

    override fun initView() {
        initRecycleView()
    }

    /**
     * init recycleView
     */
    private fun initRecycleView() {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.appeal_empty_view, null)
        EmptyViewUtil.initEmptyView(emptyView, R.drawable.ic_empty_complain, "暂无可选行程")
        mAdapter.setEmptyView(emptyView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so both fields hold the intent's values before any
        // later setup reads them.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun querySelectAppealOrderLoadSuccess(data: OrderBean?) {
        mOrderData = data
        // Null data and a null or empty list both take the same path as setEmptyView(null), which
        // shows the default text.
        if (data?.list.isNullOrEmpty()) {
            setEmptyView(null)
        } else {
            // data cannot be null here because the isNullOrEmpty check failed; mWithdrawnMemo is
            // passed in to build the rows.
            mAdapter.setNewInstance(data!!.getOrderList(mWithdrawnMemo).toMutableList())
        }
        dismissLoading()
    }

    override fun registerListener() {
        commit_btn.click {
            val intent = Intent().apply {
                // Uses the bean's memo list once data has loaded, otherwise the list received at
                // launch; the cast requires memoList to be an ArrayList at runtime.
                putExtra("ORDER_WITHDRAWN_MEMO", (mOrderData?.memoList ?: mWithdrawnMemo) as ArrayList<String>)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        mAdapter.setOnItemChildClickListener(object : ItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Reads the row straight from adapter.data and assumes it is an OrderDetail.
                val item = (adapter.data[position] as OrderDetail)
                when (view.id) {
                    R.id.detail_btn -> {
                        // Opens the order detail screen for this row, passing its orderNo under
                        // ORDER_NO_EXTRA.
                        AppRouter.getInstance().build("/order/detail").withString("ORDER_NO_EXTRA", item.orderNo).navigation()
                    }
                    R.id.withdrawn_btn -> {
                        // Example: a row whose withdrawn flag is false becomes true and is
                        // redrawn, and its orderNo is removed from the memo record; tapping it
                        // again adds the orderNo back. A null orderNo is recorded as "".
                        item.withdrawn = !item.withdrawn
                        mAdapter.notifyItemChanged(position)
                        if (item.withdrawn) {
                            mOrderData?.removeMemoRecord(item.orderNo ?: "")
                        } else {
                            mOrderData?.addMemoRecord(item.orderNo ?: "")
                        }

                    }
                }

            }
        })
    }

    override fun setEmptyView(msg: String?) {
        // Clears the rows so the empty layout shows, then sets its text to msg, or to the default
        // text when msg is null.
        mAdapter.setNewInstance(null)
        EmptyViewUtil.setEmptyText(mAdapter.emptyLayout, msg
                ?: "暂无可选行程")
        dismissLoading()
    }

    override fun showMvpLoading() {
        showLoadingDialog()
    }

    override fun getBarTitle(): String {
        return "选择申诉行程"
    }
}
