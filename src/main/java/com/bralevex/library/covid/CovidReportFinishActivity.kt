/*
 * Shows the result screen of a health declaration. onCreate injects the route extra, and initData
 * builds the presenter with that id, shows a loading dialog and asks it to load the status. The
 * presenter answers through renderView, which fills the icon, title and description and chooses
 * between the complain button and the failure-reason block, or through onError, which offers retry
 * or exit. The complain count stored by renderView is reused later by the complain dialog's text.
 * The buttons lead to the detail page, the main activity or the edit page, and the back key does
 * nothing.
 */
package com.bralevex.library.covid

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.AppRouter
import com.bralevex.library.DialogHelper
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.covid.contract.CovidReportSuccessView
import com.bralevex.library.covid.entity.ReportFinish
import com.bralevex.library.covid.presenter.CovidReportFinishPresenter

@Route(path = "/covid/result")
class CovidReportFinishActivity : BaseBarActivity(), CovidReportSuccessView {


    /**
     * Stays 0 until renderView runs, so a complain click before the first render formats the hint
     * with 0.
     */
    private var mComplainCount = 0
    private var mPresenter: CovidReportFinishPresenter? = null

    /**
     * Filled by AppRouter.inject in onCreate and null when the route carried no "EXTRA_DATA".
     */
    @Autowired(name = "EXTRA_DATA")
    @JvmField
    var id: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_report_finish
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter = CovidReportFinishPresenter(this, id, this)
        showLoadingDialog()
        // A null id is sent as an empty string here, while the presenter's constructor receives
        // the raw nullable id.
        mPresenter?.loadStatus(id ?: "")
    }

    override fun navigationBarColor(): Int {

        return ContextCompat.getColor(this, R.color.dark_title_bar);

    }

    override fun registerListener() {
        findViewById<TextView>(R.id.goToDetail)?.let {
            ViewClickHelper.setOnClick(it) {
                // The local copy lets the null check smart-cast the mutable property; with no id,
                // the detail page opens without extras.
                val id = id
                if (id != null) {
                    JumpUtil.gotoPath(
                        "/covid/detail", params = hashMapOf(
                            "EXTRA_DATA" to id
                        )
                    )
                } else {
                    JumpUtil.gotoPath("/covid/detail")
                }
            }
        }
        findViewById<TextView>(R.id.goToHomePage)?.let {
            ViewClickHelper.setOnClick(it) {
                JumpUtil.gotoMainActivity(this)
            }
        }
        findViewById<TextView>(R.id.complain)?.let {
            ViewClickHelper.setOnClick(it) {
                // The dialog text embeds the current complain count. Confirm opens the edit page
                // with report type "1", and cancel does nothing.
                DialogHelper.instance.showSkioConfirm(
                    this,
                    getString(R.string.report_complain_hint, mComplainCount),
                    "申诉",
                    "取消",
                    {
                        JumpUtil.gotoPath(
                            "/covid/edit", params = hashMapOf(
                                "EXTRA_REPORT_TYPE" to "1"
                            )
                        )
                    },
                    {}
                )
            }
        }
    }

    /**
     * Not calling super suppresses the default finish, so the screen is left only through its
     * buttons or the error dialog's exit.
     */
    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that any setup the base class runs inside
        // onCreate already sees id.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getBarTitle(): String {
        return "健康申报"
    }

    override fun isGradientStatusBar(): Boolean {
        return true
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun renderView(state: ReportFinish) {
        dismissLoading()
        //title
        findViewById<ImageView>(R.id.state_icon)?.let { ViewClickHelper.visible(it) }
        findViewById<ImageView>(R.id.state_icon)?.setImageResource(state.iconRes())
        findViewById<TextView>(R.id.state_title)?.let { ViewClickHelper.visible(it) }
        findViewById<TextView>(R.id.state_title)?.text = state.state()
        //content
        findViewById<TextView>(R.id.state_desc)?.let { ViewClickHelper.visible(it) }
        findViewById<TextView>(R.id.state_desc)?.text = state.stateDesc()
        // Only a one-line description is centred; longer text keeps the gravity from the layout.
        if (findViewById<TextView>(R.id.state_desc)?.lineCount == 1) {
            findViewById<TextView>(R.id.state_desc)?.gravity = Gravity.CENTER_HORIZONTAL
        }


        //button
        mComplainCount = state.complain()
        // A count of zero or less hides the complain button.
        findViewById<TextView>(R.id.complain)?.visibility =
            if (mComplainCount > 0) View.VISIBLE else View.GONE

        //失败原因
        if (mComplainCount <=0 && state.status() ==2){
            findViewById<LinearLayout>(R.id.reasonContainer)?.visibility= View.VISIBLE
            findViewById<TextView>(R.id.failed_reason)?.text = state.remark()
        }

    }

    /**
     * The dialog can't be cancelled, so the user must pick retry, which runs the callback if one
     * was given, or exit, which finishes the activity.
     */
    override fun onError(msg: String, function: (() -> Unit)?) {
        DialogHelper.instance.showSkioConfirmNotCancelable(
            this,
            msg,
            "重试",
            "退出",
            {
                function?.invoke()
            },
            {
                finish()
            }
        )
    }
}
