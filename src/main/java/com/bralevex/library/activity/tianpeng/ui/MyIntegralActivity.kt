/*
 * Shows the driver's points balance and a list of points tasks, and links to the points-details
 * screen and the points mall. Each onResume asks MyIntegralPresenter for both the balance and the
 * task list, so returning from another screen reloads them. The presenter replies through
 * setDriverIntegralData, setIntegralTaskList and the two empty-state methods. A tap on a task's
 * sign-in button hands the adapter and row position to the presenter. The mall button first tries
 * an external app through a custom-scheme URI, then falls back to an in-app web view route.
 */
package com.bralevex.library.activity.tianpeng.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevex.library.AppRouter
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.DensityUtil
import com.bralevex.library.activity.R
import com.bralevex.library.activity.tianpeng.ui.adapter.IntegralTaskLisAdapter
import com.bralevex.library.activity.tianpeng.ui.bean.DriverIntegralDataBean
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask
import com.bralevex.library.activity.tianpeng.ui.presenter.MyIntegralContract
import com.bralevex.library.activity.tianpeng.ui.presenter.MyIntegralPresenter
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.config.ParamConfig
import kotlinx.android.synthetic.main.activity_my_integral_layout.*

@Route(path = "/my/integral")
class MyIntegralActivity : BaseBarActivity(), MyIntegralContract.View {

    private val mAdapter = IntegralTaskLisAdapter()

    // Set to null in onDestroy, after which calls made through mPresenter?. do nothing.
    private var mPresenter: MyIntegralPresenter? = MyIntegralPresenter(this)

    private fun initListener() {
        iv_back.setOnClickListener{
            finish()
        }

        integral_details.setOnClickListener{
            // Opens IntegralDetailsListActivity, which is registered under this route path.
            AppRouter.getInstance().build("/integral/details").navigation()
        }
    }

    private fun initRecycleView() {
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        val emptyText = view?.findViewById<TextView>(R.id.emptyText)
        // The cast assumes the text view sits in a LinearLayout; the margin is then changed on the
        // params object the view already holds.
        val layoutParams = emptyText?.layoutParams as LinearLayout.LayoutParams?
        layoutParams?.bottomMargin = DensityUtil.dp2px(this@MyIntegralActivity, 13f)
        emptyText?.text = "暂无积分任务"
        mAdapter.setEmptyView(view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter

        mAdapter.setOnItemChildClickListener(object : ItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                when (view.id) {
                    R.id.sign_in -> {
                        // Both the adapter and the row index go to the presenter, which decides
                        // what sign-in does to that row.
                        mPresenter?.integralSignIn(mAdapter, i)
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral_layout
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun initView() {
        //状态栏
        StatusBarHelper.setLightMode(this, isBarDarkMode(), isBarDarkMode())
        val statusHeight = StatusBarHelper.getStatusBarHeight(this);
        // The header is padded down by the status bar height so its content starts below the
        // status bar.
        heade.setPadding(0, statusHeight, 0, 0)
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The background is made taller by the same amount: with a 72 px status bar and 195 dp
        // converting to 585 px, header_bg becomes 657 px high.
        layoutParams.height = statusHeight + DensityUtil.dp2pxFloat(this, 195f).toInt()
        header_bg.layoutParams = layoutParams

        initRecycleView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Both requests repeat on every resume, not only on first start, so balance and tasks
        // reflect changes made on other screens.
        mPresenter?.run {
            getIntegralDriverInfo()
            getIntegralTaskList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    override fun setDriverIntegralData(info: DriverIntegralDataBean?) {
        // A null info shows 0 points instead of leaving the previous value.
        total_integral.text = if (info != null) info.currentPointsCnt.toString() else "0"
        // The listener is replaced on each call, so a tap always uses the latest info passed in.
        integral_mall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The URI carries the driver's token, the brand number and a scheme value read
                // from build info. startActivity throws when no installed app can handle it, which
                // sends control to the catch branch.
                try {
                    // 查询是否安装对应的app
                    val uri = Uri.parse(
                            "pointsmall://item.pointsmall.example/" +
                                    "?token=${info?.token}&brand_no=${ParamConfig.brandNo}" +
                                    "&talrivan_app_scheme=${BuildInfoCacheModel.instance.getBuildInfo("INTENT_FILTER_SCHEME2")}"
                    )
                    var intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK starts the handling app in its own task rather than on top of this
                    // screen's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    // The fallback opens the web view route only when a store URL was supplied;
                    // otherwise the tap has no visible effect.
                    if (!TextUtils.isEmpty(info?.pointsStoreUrl)) {
                        AppRouter.getInstance().build("/app/webview")
                                .withString("r_url", info?.pointsStoreUrl ?: null)
                                .withString("r_title", "积分商城")
                                .withString("interface_name", "pointsMallBridge")
                                .navigation(this@MyIntegralActivity)
                    }
                }
            }
        })
    }

    override fun registerListener() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    // Clears the tasks so the empty layout shows, with msg or the default text.
    override fun setEmptyView(msg: String?) {
        mAdapter.setNewInstance(null)
        mAdapter.emptyLayout?.findViewById<TextView>(R.id.emptyText)?.also {
            it.text = if (msg.isNullOrEmpty()) "暂无积分任务" else msg
        }
    }

    override fun setIntegralTaskList(list: MutableList<IntegralTask>) {
        // Replaces the whole list, so each resume's reload leaves no rows from the previous load.
        mAdapter.setNewInstance(list)
    }

    override fun setIntegralTaskEmpty(msg: String?) {
        // Same steps as setEmptyView: the data is emptied, then the text is set to msg or the
        // default.
        mAdapter.setNewInstance(null)
        mAdapter.emptyLayout?.findViewById<TextView>(R.id.emptyText)?.also {
            it.text = if (msg.isNullOrEmpty()) "暂无积分任务" else msg
        }
    }
}
