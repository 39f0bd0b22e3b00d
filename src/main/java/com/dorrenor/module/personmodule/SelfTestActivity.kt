/*
 * Runs an on-device self check and shows its progress and outcome across four tabs: network,
 * location service, account and work status, addressed by index 0 to 3. initData builds a
 * SelfTestPresenter from the API, a weakly-referencing handler and this activity, then starts the
 * test at once. The public methods resetTab, markSuccess, markFailed, markWarning, showTesting and
 * showResults change the tab states and the screen mode, and all of them use the same index
 * mapping. Only tabs left in the warning state (3) get a visible result panel; if none do, the
 * plain tab list stays on screen.
 */
package com.dorrenor.module.personmodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.callSupportPhone
import com.dorrenor.module.personmodule.presenter.SelfTestPresenter
import com.dorrenor.module.personmodule.view.SelfTestTabLayout
import com.dorrenor.module.personmodule.view.TestingView
import com.dorrenor.widget.tag.TagView
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.permission.utils.ManuallyPermission
import java.lang.ref.WeakReference

@Route(path = "/person/selftest")
class SelfTestActivity : BaseKoinActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SelfTestActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Null until initData runs; the retry button reaches it through getPresenter, so a click
     * before then does nothing.
     */
    private var presenter: SelfTestPresenter? = null

    private var handler: Handler? = null

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = {
        onBackPressed()
    }

    override fun getBarTitle(): String? = getString(R.string.order_detection)

    override fun getLayoutId() = R.layout.activity_self_test

    override fun getMenuText(): String {
        return getString(R.string.str_contact_customer_service)
    }

    override fun getMenuListener(): (() -> Unit)? = {
        UmengUtil.stat(R.string.umeng_click_service_trip)
        callSupportPhone()
    }

    override fun initView() {
    }

    /**
     * The handler must exist before the presenter, which receives it in its constructor; Handler()
     * binds to the Looper of the calling thread, here the main thread.
     */
    override fun initData(savedInstanceState: Bundle?) {
        handler = ActivityHandler(this)
        presenter = SelfTestPresenter(lxApi, handler, this)
        presenter?.let {
            it.startSelfTest()
        }
    }

    override fun registerListener() {
        // Opens the system settings screen; if starting it throws, the exception is caught and a
        // toast asks the user to connect to the network.
        findViewById<TagView>(R.id.loginTabResultNetBtn).setOnClickListener {
            try {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            } catch (e: Exception) {
                ToastUtil.showToast(this, "请连接网络，否则无法正常使用功能")
            }
        }

        // A false result from gotoLocationSetting leads to a toast asking the user to turn on
        // location service.
        findViewById<TagView>(R.id.loginTabResultLocationBtn).setOnClickListener {
            if (!ManuallyPermission.gotoLocationSetting(this)) {
                ToastUtil.showToast(this, "请开启位置服务，否则无法正常使用功能")
            }
        }

        findViewById<TagView>(R.id.loginTabResultAccountBtn).setOnClickListener {
            callSupportPhone()
        }

        // Jumps to the main activity; if that throws, the same network-connection toast as the
        // network button is shown.
        findViewById<TagView>(R.id.loginTabResultWorkBtn).setOnClickListener {
            try {
                JumpUtil.gotoMainActivity(this)
            } catch (e: Exception) {
                ToastUtil.showToast(this, "请连接网络，否则无法正常使用功能")
            }
        }

        // Reruns the self test on the existing presenter rather than creating a new one.
        findViewById<Button>(R.id.btn_check_again)?.setOnClickListener {
            getPresenter()?.let {
                it.startSelfTest()
            }
        }
    }

    /**
     * Index 0 to 3 selects the network, location, account or work tab; any other value matches no
     * branch and is ignored, as in every index-based method here.
     */
    fun resetTab(type: Int) {
        when (type) {
            0 ->
                findViewById<SelfTestTabLayout>(R.id.ll_network_connection)?.init()
            1 ->
                findViewById<SelfTestTabLayout>(R.id.ll_location_server)?.init()
            2 ->
                findViewById<SelfTestTabLayout>(R.id.ll_account_status)?.init()
            3 ->
                findViewById<SelfTestTabLayout>(R.id.ll_work_status)?.init()
        }
    }

    /**
     * Status codes used in this class: 1 success, 2 failed, 3 warning; updateTabResult adds 4 for
     * a warning tab after its result panel has been shown.
     */
    private fun setTabStatus(type: Int, status: Int) {
        when (type) {
            0 ->
                findViewById<SelfTestTabLayout>(R.id.ll_network_connection)?.status = status
            1 ->
                findViewById<SelfTestTabLayout>(R.id.ll_location_server)?.status = status
            2 ->
                findViewById<SelfTestTabLayout>(R.id.ll_account_status)?.status = status
            3 ->
                findViewById<SelfTestTabLayout>(R.id.ll_work_status)?.status = status
        }
    }

    fun markSuccess(type: Int) {
        setTabStatus(type, 1)
    }

    fun markFailed(type: Int) {
        setTabStatus(type, 2)
    }

    fun markWarning(type: Int) {
        setTabStatus(type, 3)
    }

    /**
     * A tab in warning (3) gets its result panel made visible and, when updateStatus is true, is
     * moved to 4; every other status hides the panel. Because 4 no longer equals 3, a second
     * showResults without a new markWarning hides it: network marked 3 is shown on the first call,
     * becomes 4, and is hidden on the next.
     */
    private fun updateTabResult(type: Int, layout: SelfTestTabLayout?, updateStatus: Boolean) {
        if (layout?.status == 3) {
            if (updateStatus) {
                layout.status = 4
            }

            when (type) {
                0 ->
                    findViewById<LinearLayout>(R.id.loginTabResultNet)?.visibility = View.VISIBLE
                1 ->
                    findViewById<LinearLayout>(R.id.loginTabResultLocation)?.visibility = View.VISIBLE
                2 ->
                    findViewById<LinearLayout>(R.id.loginTabResultAccount)?.visibility = View.VISIBLE
                3 ->
                    findViewById<LinearLayout>(R.id.loginTabResultWork)?.visibility = View.VISIBLE
            }
        } else {
            when (type) {
                0 ->
                    findViewById<LinearLayout>(R.id.loginTabResultNet)?.visibility = View.GONE
                1 ->
                    findViewById<LinearLayout>(R.id.loginTabResultLocation)?.visibility = View.GONE
                2 ->
                    findViewById<LinearLayout>(R.id.loginTabResultAccount)?.visibility = View.GONE
                3 ->
                    findViewById<LinearLayout>(R.id.loginTabResultWork)?.visibility = View.GONE
            }
        }
    }

    fun getPresenter(): SelfTestPresenter? = presenter

    /**
     * selftest deal handler
     */
    internal class ActivityHandler(activity: SelfTestActivity) : Handler() {
        /**
         * Held weakly so a pending message does not keep a finished activity from being collected.
         */
        private val activityRef: WeakReference<SelfTestActivity> = WeakReference(activity)
    }

    /**
     * Builds the final screen: updateTabResult shows or hides each tab's result panel first, and
     * the containers are then switched according to those panels.
     */
    fun showResults() {
        findViewById<Button>(R.id.btn_check_again)?.visibility = View.VISIBLE
        updateTabResult(0, findViewById<SelfTestTabLayout>(R.id.ll_network_connection), true)
        updateTabResult(1, findViewById<SelfTestTabLayout>(R.id.ll_location_server), true)
        // The account tab keeps status 3 after its panel is shown, so repeated showResults calls
        // keep revealing it until its status changes.
        updateTabResult(2, findViewById<SelfTestTabLayout>(R.id.ll_account_status), false)
        updateTabResult(3, findViewById<SelfTestTabLayout>(R.id.ll_work_status), true)
        val networkResult = findViewById<LinearLayout>(R.id.loginTabResultNet)
        val locationResult = findViewById<LinearLayout>(R.id.loginTabResultLocation)
        val accountResult = findViewById<LinearLayout>(R.id.loginTabResultAccount)
        val workResult = findViewById<LinearLayout>(R.id.loginTabResultWork)
        // With no panel visible the tab list stays on screen; if at least one tab warned, the list
        // is swapped for the result container. A missing panel view gives null, which is not equal
        // to GONE and also selects the result container.
        if (networkResult?.visibility == View.GONE && locationResult?.visibility == View.GONE
                && accountResult?.visibility == View.GONE && workResult?.visibility == View.GONE) {
            findViewById<LinearLayout>(R.id.loginTabContainer)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loginTabResultContainer)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.loginTabContainer)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.loginTabResultContainer)?.visibility = View.VISIBLE
        }

        // Stops the progress animation that showTesting started.
        findViewById<TestingView>(R.id.TestingView)?.stop()
        findViewById<TextView>(R.id.tv_test_status)?.text = getString(R.string.detection_complete)
    }

    /**
     * Returns the screen to its in-progress state: tab list visible, result container and retry
     * button hidden, animation running.
     */
    fun showTesting() {
        findViewById<LinearLayout>(R.id.loginTabContainer)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.loginTabResultContainer)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_check_again)?.visibility = View.GONE
        findViewById<TestingView>(R.id.TestingView)?.start()
        findViewById<TextView>(R.id.tv_test_status)?.text = getString(R.string.detection_progress)
    }
}
