/*
 * Shows the system message list in a swipe-to-refresh RecyclerView with paging, and routes a
 * message's action type to the screen or action it names. After the view is created, the fragment
 * registers with EventBus, builds the adapter and then asks MessagePresenter for the first page.
 * The public methods onMessageListLoaded, onMoreMessagesLoaded, showError and finishLoading apply
 * results to the list. Refresh and load-more lock each other out, and setRefreshState re-enables
 * both when a request ends. The companion's static instance lets jump hand two action types back
 * to the live fragment, and an EventBus audit event can navigate away or close the host activity.
 */
package com.bralevex.library

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.MessagePresenter
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.module.business.ui.adapter.MessageListAdapter
import com.torsavio.module.business.webview.WebViewActivity
import com.dorrenor.widget.toast.ToastUtils
import com.dorrenor.widget.viewgroup.LoadMoreView
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.log.LogUtil
import kotlinx.android.synthetic.main.fragment_system_msg.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemMessageFragment : BaseKoinFragment(), MessageSkipListener {

    companion object {
        /**
         * Set to the fragment in onCreateView and cleared in onDestroy; while it is null, the
         * MESSAGE_SKIP and RELOAD_MESSAGES branches of jump do nothing.
         */
        private var instance: MessageSkipListener? = null

        /**
         * Dispatches by comparing type with the first value of each SystemMsgActionCode entry in
         * turn; skipId carries the target's identifier, and context is used only by the
         * ROUTE_QUERY and HEAT_OVERLAY branches.
         */
        fun jump(
            type: Int? = null, skipId: String? = null,
            context: Activity? = null
        ) {
            // A null type is only logged, and no navigation happens.
            if (type == null) {
                LogUtil.e("不支持跳转")
                return
            }

            if (type == SystemMsgActionCode.UNSUPPORTED_JUMP.first) {
                LogUtil.e("不支持跳转")
            } else if (type == SystemMsgActionCode.SPEECH.first) {
                // 语音播报
                skipId?.let {
                    SpeechUtil.speak(it)
                }
            } else if (type == SystemMsgActionCode.ORDER_DETAIL.first) {
                // 跳转到指定订单
                AppRouter.getInstance().build("/order/detail")
                    .withString("ORDER_NO_EXTRA", skipId)
                    .navigation()
            } else if (type == SystemMsgActionCode.WITHDRAW_DETAIL.first) {
                // 跳转到指定提现详情
                skipId?.run {
                    // Unlike ORDER_DETAIL, which passes skipId even when it is null, this branch
                    // and the WALLET_DETAIL and ORDER_DETAIL_OPTIONAL branches navigate only when
                    // skipId is non-null.
                    AppRouter.getInstance().build("/person/withdrawdetail")
                        .withBoolean("show_button", false)
                        .withString("withdrawNo", skipId)
                        .navigation()
                }
            } else if (type == SystemMsgActionCode.WALLET_HOME.first) {
                // 跳转到钱包主页面
                JumpUtil.gotoPath("/person/wallethome")
            } else if (type == SystemMsgActionCode.WALLET_DETAIL.first) {
                // 跳转到指定收入明细
                skipId?.run {
                    AppRouter.getInstance().build("/person/walletdetail")
                        .withString("ID", skipId)
                        .withBoolean("is_income", true)
                        .navigation()
                }
            } else if (type == SystemMsgActionCode.SELF_TEST.first) {
                JumpUtil.gotoPath("/person/selftest")
            } else if (type == SystemMsgActionCode.ORDER_DETAIL_OPTIONAL.first) {
                // 跳转到指定订单
                skipId?.run {
                    AppRouter.getInstance().build("/order/detail")
                        .withString("ORDER_NO_EXTRA", skipId)
                        .navigation()
                }
            } else if (type == SystemMsgActionCode.ACTIVITY_LIST.first) {
                // 跳转到平台活动列表
                JumpUtil.gotoPath("/activity/list")
            } else if (type == SystemMsgActionCode.ACCOUNT.first) {
                JumpUtil.gotoPath("/person/account")
            } else if (type == SystemMsgActionCode.USER_INFO.first) {
                // 跳转到司机资料页面
                JumpUtil.gotoPath("/person/user")
            } else if (type == SystemMsgActionCode.NO_ACTION.first) {
                // 不跳转
            } else if (type == SystemMsgActionCode.NO_ACTION_OTHER.first) {
                // 不跳转
            } else if (type == SystemMsgActionCode.REPORT_DETAIL.first) {
                JumpUtil.gotoPath(
                    "/report/detail", params = mapOf(
                        "EXTRA_REPORT_DATA" to skipId
                    )
                )
            } else if (type == SystemMsgActionCode.MESSAGE_SKIP.first) {
                // Handled by the live fragment's handleSkip, which splits skipId into two parts.
                instance?.handleSkip(type, skipId)
            } else if (type == SystemMsgActionCode.INTEGRAL.first) {
                AppRouter.getInstance().build("/my/integral").navigation()
            } else if (type == SystemMsgActionCode.APPEAL_DETAIL.first) {
                // A null skipId becomes id 0 here, while APPEAL_ORDER below falls back to -1.
                AppRouter.getInstance().build("/appeal/detail")
                    .withLong("PARAMS_ID", skipId?.toLong() ?: 0)
                    .withBoolean("REFRESH", false)
                    .navigation()
            } else if (type == SystemMsgActionCode.ROUTE_QUERY.first) {
                LogUtil.i("new query => ", skipId)
                // Without a context nothing starts; otherwise SplashActivity is launched with
                // skipId as the r_url extra.
                context?.run {
                    val intent = Intent(this, SplashActivity::class.java)
                    intent.putExtra("r_url", skipId)
                    this.startActivity(intent)
                }

            } else if (type == SystemMsgActionCode.HEAT_OVERLAY.first) {
                // 获取权限后打开热力图
                LocationPermissionHelper.requestAllPermissions(
                    context,
                    action = {
                        UmengUtil.stat(R.string.umeng_click_hotmap)
                        JumpUtil.gotoPath("/person/heat_overlay")
                    })
            } else if (type == SystemMsgActionCode.RELOAD_MESSAGES.first) {
                // Delegated to the live fragment, which asks the presenter to check the audit
                // state; that method does not use the type or skipId.
                instance?.reloadMessages(type, skipId)
            } else if (type == SystemMsgActionCode.APPEAL_ORDER.first) {
                AppRouter.getInstance().build("/appeal/order")
                    .withLong("PARAMS_ID", skipId?.toLong() ?: -1L)
                    .navigation()

            } else if (type == SystemMsgActionCode.APPEAL_ORDER_DETAIL.first) {
                AppRouter.getInstance().build("/appeal/order/detail")
                    .withString("PARAMS_ID", skipId)
                    .navigation()
            } else if (type == SystemMsgActionCode.HOME.first) {
                JumpUtil.gotoPath("/app/home")
            } else {
                // Any type that matches none of the branches above lands here and only shows a
                // toast.
                ToastUtils.show(
                    BaseApplication.appContext.getString(R.string.str_version_unsupported)
                )
            }
        }

        /**
         * Turns a string code into an action type with MessageCodeParser, then runs the same
         * dispatch as jump.
         */
        fun jumpByCode(code: String?, skipId: String?, context: Activity?) {
            val type = MessageCodeParser.parse(code)
            jump(type, skipId, context)
        }
    }

    private lateinit var mAdapter: MessageListAdapter

    private var presenter: MessagePresenter? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ends the refresh state first. A failed refresh empties the list so the empty view shows
     * errMsg, while a failed page load only marks load-more as failed and keeps the items already
     * loaded.
     */
    fun showError(errMsg: String, refresh: Boolean) {
        setRefreshState(false)
        if (refresh) {
            mAdapter.setNewInstance(null)
            mAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_empty)?.text = errMsg
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Starting only shows the spinner. Stopping re-enables both swipe refresh and load-more, which
     * the listeners in setupAdapter disable for each other, and hides the spinner 500 ms later
     * through StopRefreshRunnable.
     */
    private fun setRefreshState(refreshing: Boolean) {
        if (refreshing) {
            swipeRefreshLayout?.isRefreshing = true
        } else {
            swipeRefreshLayout?.isEnabled = true
            mAdapter.loadMoreModule.isEnableLoadMore = true
            swipeRefreshLayout?.let {
                it.postDelayed(
                    StopRefreshRunnable(it),
                    500
                )
            }
        }
    }

    /**
     * An Exception from the audit check is logged here, so it does not reach the caller of jump.
     */
    override fun reloadMessages(appCode: Int?, skipId: String?) {
        try {
            presenter?.checkAudit(this@SystemMessageFragment)
        } catch (err: Exception) {
            LogUtil.e(err)
        }
    }

    private fun refresh() {
        presenter?.loadMessages(this@SystemMessageFragment, true)
    }

    private fun loadMore() {
        presenter?.loadMessages(this@SystemMessageFragment, false)
    }

    private fun fetchUnreadCount() {
        presenter?.markAllRead(this)
    }


    private fun initData() {
        // Creates the presenter before the first refresh, because refresh, loadMore and the other
        // presenter calls silently do nothing while it is null.
        presenter = MessagePresenter(lxApi)
        setRefreshState(true)
        refresh()
    }

    /**
     * Replaces the whole list with the first page. A non-empty page triggers markAllRead, while an
     * empty or null one shows the no-messages text through showError.
     */
    fun onMessageListLoaded(response: MessageListResponse) {
        setRefreshState(false)
        mAdapter.setNewInstance(response.list)
        if (!response.list.isNullOrEmpty()) {
            fetchUnreadCount()
        } else {
            showError(getString(R.string.str_no_messages), true)
        }
        // The cached system message count is reset on every first-page load, including an empty
        // one.
        DriverStateCache.instance.newMessage.systemMessageCount = 0
    }

    /**
     * Appends the next page only when its list is non-null, then marks the page load as complete
     * in either case.
     */
    fun onMoreMessagesLoaded(response: MessageListResponse) {
        setRefreshState(false)
        response.list?.let {
            mAdapter.addData(it)
        }
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    /**
     * skipId must have the form first:second; for example, abc:42 gives openActivity(abc, 42,
     * activity). With no colon, parts[1] throws, the error is logged, and jump runs with type 107
     * and no id. Nothing happens while the fragment has no activity.
     */
    override fun handleSkip(appCode: Int?, skipId: String?) {
        skipId?.let {
            try {
                val parts = it.split(":")
                val context = activity
                context?.let {
                    presenter?.openActivity(parts[0], parts[1], it)
                }
            } catch (err: Exception) {
                LogUtil.e(err)
                jump(107, null)
            }
        }
    }

    private fun initView() {
        setupAdapter()
    }

    /**
     * Must run before any presenter result arrives, because mAdapter is lateinit and every result
     * method touches it; this is why onViewCreated calls initView before initData.
     */
    private fun setupAdapter() {
        mAdapter = MessageListAdapter()
        mAdapter.loadMoreModule.loadMoreView = LoadMoreView()
        // Pull-to-refresh disables load-more until setRefreshState(false) re-enables it, so a page
        // request cannot overlap the reload.
        swipeRefreshLayout?.setOnRefreshListener {
            refresh()
            mAdapter.loadMoreModule.isEnableLoadMore = false
        }
        // Likewise, a page load disables swipe refresh until its request ends.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
            swipeRefreshLayout?.isEnabled = false
        }
        // The empty view shows the notification icon and the no-messages text, with the text
        // lifted 100 dp; showError later rewrites the same tv_empty text.
        val viewEmpty =
            LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        val iv = viewEmpty?.findViewById<ImageView>(R.id.iv_empty)
        val tv = viewEmpty?.findViewById<TextView>(R.id.tv_empty)

        val params = tv?.layoutParams as LinearLayout.LayoutParams?
        params?.bottomMargin = dp2px(100f)
        tv?.layoutParams = params
        tv?.text = getString(R.string.str_no_messages)

        iv?.setImageResource(R.drawable.ic_empty_notify)
        mAdapter.setEmptyView(viewEmpty)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = mAdapter
    }

    /**
     * Stops refreshing and puts load-more into its end state, rather than the complete or failed
     * state the other result methods set.
     */
    fun finishLoading() {
        setRefreshState(false)
        mAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Publishing this fragment here makes it the target of jump's MESSAGE_SKIP and
        // RELOAD_MESSAGES branches until onDestroy.
        instance = this
        return inflater.inflate(R.layout.fragment_system_msg, null)
    }

    /**
     * Pairs with the registration in onViewCreated; clearing instance stops static jump calls from
     * reaching this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        instance = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Any other status is ignored, and nothing happens once the fragment
     * is detached from its activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(info: UserInfoAudit) { // 审核状态 2 关闭页面，3、4 跳转到司机资料页面
        activity?.run {
            when (info.status) {
                3, 4 -> {
                    this@SystemMessageFragment.activity?.let {
                        AppRouter.getInstance().build("/person/user")
                            .navigation(it, CompleteInfoNavigationCallback(it))
                    }
                }

                2 -> {
                    this.finish()
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    /**
     * A static nested class holding only the layout, posted with a delay by setRefreshState to
     * hide the spinner.
     */
    class StopRefreshRunnable(private val layout: SwipeRefreshLayout) : Runnable {
        override fun run() {
            layout.isRefreshing = false
        }

    }


    /**
     * Passed to the navigation to the user page. Only arrival does anything: it opens the
     * configured completeInfo URL in WebViewActivity when one is set.
     */
    class CompleteInfoNavigationCallback(private val activity: FragmentActivity) : NavigationCallback {
        override fun onFound(postcard: Postcard?) {
            // do nothing
        }

        override fun onLost(postcard: Postcard?) {
        }

        override fun onArrival(postcard: Postcard?) {
            CommonCacheModel.instance.commonConfig.completeInfo?.let {
                WebViewActivity.startUrlActivity(activity, it, null, false, 256)
            }
        }

        override fun onInterrupt(postcard: Postcard?) {
            // do nothing
        }

    }
}
