/*
 * Shows the signed-in user's registration audit state and sends them to the matching next step.
 * initData starts a driver-info request through the view model. The initView observers then call
 * fillData on success, or retry once on error. fillData branches on the cached user's auditStatus.
 * An unaudited user is sent to the registration webview, and a RESULT_OK return from it refetches.
 * A processing or rejected user gets a status screen with a sign-out menu. An approved user goes
 * to the main screen. retryCounts is shared by the observers, the webview launches and the
 * register button.
 */
package com.bralevex.library.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.AppRouter
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.login.http.ApiManager
import com.bralevex.library.login.model.RegisterRepository
import com.bralevex.library.login.model.RegisterViewModel
import org.greenrobot.eventbus.EventBus
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Route(path = "/login/register")
class RegisterActivity : BaseBarActivity() {
    companion object {
        /**
         * Tags the webview launch so onActivityResult can tell its result apart from others.
         */
        const val REQUEST_CODE_LAUNCH_WEBVIEW = 1
    }

    /**
     * Zero means the next error triggers one silent refetch. For example, a first error sets it to
     * 1 and refetches, and a second error shows a toast. It is reset after each success and before
     * each webview launch.
     */
    private var retryCounts = 0

    /**
     * Built on first access, from the login API held by ApiManager.
     */
    private val mRegisterViewModel by lazy {
        RegisterViewModel(RegisterRepository(ApiManager.instance.loginApi))
    }

    /**
     * Reads the cached user from UserCacheModel rather than the value delivered to the observer.
     */
    private fun fillData() {
        val user = UserCacheModel.instance.user
        val auditStatus = user.auditStatus
        if (auditStatus == UserEntity.AuthStatus.NO_AUTH.state) {
            retryCounts = 0
            // The webview is opened for a result with request code 1, so finishing it with
            // RESULT_OK leads back to getDriverInfo.
            AppRouter.getInstance().build("/app/webview")
                .withString(
                    "url",
                    CommonCacheModel.instance.commonConfig.registerUrl + "&appName=" + getString(
                        R.string.app_name
                    )
                )
                .withInt("r_page_from_type", 2)
                .navigation(this@RegisterActivity, REQUEST_CODE_LAUNCH_WEBVIEW)
        } else if (auditStatus == UserEntity.AuthStatus.AUTH_PROCESSING.state) {
            showTitle()
            findViewById<ImageView>(R.id.iv_register_bg).setImageResource(R.drawable.ic_register_processing)
            findViewById<TextView>(R.id.tv_content).text =
                getString(R.string.str_register_content_3)
            // Uses the device locale, and falls back to the current time when submitTime is null.
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            val text =
                sdf.format(UserCacheModel.instance.user.submitTime ?: Date())
            val summary =
                MessageFormat.format(getString(R.string.str_register_summary_3), text)
            val ssb = SpannableStringBuilder()
            // The formatted time is used as a regex with limit 2, which splits around its first
            // occurrence only. Its '/' and ':' characters are not regex metacharacters, so they
            // match literally. A summary "A{time}B" yields ["A", "B"].
            val array = summary.split(Regex(text), 2)
            val colorText = SpannableString(text)
            colorText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_register
                    )
                ), 0, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // If the template does not contain the time, the split gives one part and the summary
            // is shown uncoloured.
            if (array.size > 1) {
                ssb.append(array[0]).append(colorText).append(array[1])
            } else {
                ssb.append(summary)
            }
            findViewById<TextView>(R.id.tv_summary).text = ssb
            findViewById<TextView>(R.id.tv_summary).visibility = View.VISIBLE
            // While an audit is pending, the user cannot submit again.
            findViewById<Button>(R.id.btn_register).visibility = View.GONE
            // The menu starts empty because getMenuText returns null. Setting its text here
            // exposes the logout action from getMenuListener.
            this@RegisterActivity.mToolbar?.setMenuText(getString(R.string.str_sign_out))
        } else if (auditStatus == UserEntity.AuthStatus.AUTH_FAIL.state) {

            showTitle()
            findViewById<ImageView>(R.id.iv_register_bg).setImageResource(R.drawable.ic_register_rejected)
            findViewById<TextView>(R.id.tv_content).text =
                getString(R.string.str_register_content_4)
            // A null failMsg becomes an empty string, so the template never shows "null".
            val summary = MessageFormat.format(
                getString(R.string.str_register_summary_4),
                user.failMsg ?: ""
            )
            findViewById<TextView>(R.id.tv_summary).text = summary
            findViewById<TextView>(R.id.tv_summary).visibility = View.VISIBLE

            // The button is relabelled here, and its click is handled in registerListener, which
            // reopens the registration webview.
            findViewById<Button>(R.id.btn_register).text = getString(R.string.str_register_btn_4)
            findViewById<Button>(R.id.btn_register).visibility = View.VISIBLE

            this@RegisterActivity.mToolbar?.setMenuText(getString(R.string.str_sign_out))

        } else if (auditStatus == UserEntity.AuthStatus.AUTH_SUCCESS.state) {
            // finish removes this screen, so pressing back from the main screen does not return
            // here.
            JumpUtil.gotoMainActivity()
            finish()
        } else {
            // Any auditStatus outside the four known states closes the screen after a toast.
            ViewClickHelper.showToast(this, "司机状态无效：${user.driverStatus}")
            finish()
        }
    }

    private fun getDriverInfo() {
        // The loading dialog is dismissed by whichever observer in initView fires.
        showLoadingDialog()
        mRegisterViewModel.getDriverInfo(this)
    }

    private fun logout() {
        // Only the positive button posts TokenExpiredEvent(false) on the default EventBus, and
        // cancel just closes the dialog.
        SkioAlertDialog.SkioAlertDialogBuilder(this)
            .setMessage(getString(R.string.str_sign_out_confirm))
            .setPositiveText(getString(R.string.str_ok))
            .setPositiveListener(SkioAlertDialog.SkioAlertPositiveListener { _, _ ->
                // 通知退出登录
                EventBus.getDefault().post(TokenExpiredEvent(false))
            })
            .setNegativeText(getString(R.string.str_cancel))
            .build().show()
    }

    private fun showTitle() {
        mToolbar?.setTitle(getString(R.string.app_name))
        findViewById<TextView>(R.id.tv_support).visibility = View.VISIBLE
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initData(savedInstanceState: Bundle?) {
        getDriverInfo()
    }

    override fun initView() {

        // On success the retry budget is restored, so a later failure again gets one silent retry.
        mRegisterViewModel.getDriverInfoResult.observe(this) {
            dismissLoading()
            fillData()
            retryCounts = 0
        }
        mRegisterViewModel.errorResult.observe(this) {
            dismissLoading()
            // A null error message is not toasted.
            if (retryCounts > 0) {
                it?.also {
                    ViewClickHelper.showToast(this, it)
                }
            } else {
                ++retryCounts
                getDriverInfo()
            }
        }
    }

    override fun getNavigationIcon(): Int? {
        return null
    }

    override fun getNavigationListener(): () -> Unit = {

    }

    override fun getBarTitle(): String? {
        return null
    }

    override fun isBarDarkMode(): Boolean {
        return false
    }

    override fun getMenuText(): String? {
        return null
    }

    override fun getMenuListener(): () -> Unit = {
        logout()
    }

    override fun isGradientStatusBar(): Boolean {
        return false
    }

    /**
     * A cancelled or non-OK return from the webview leaves the screen as it was, without
     * refetching.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LAUNCH_WEBVIEW) {
            getDriverInfo()
        }
    }

    override fun registerListener() {
        ViewClickHelper.setOnClick(findViewById<Button>(R.id.btn_register)) {
            // Resetting retryCounts gives the refetch after the webview returns a fresh silent
            // retry.
            retryCounts = 0
            AppRouter.getInstance().build("/app/webview")
                .withString(
                    "url",
                    CommonCacheModel.instance.commonConfig.registerUrl + "&appName=" +
                            getString(R.string.app_name)
                )
                .navigation(this@RegisterActivity, REQUEST_CODE_LAUNCH_WEBVIEW)
        }
        // Dials the support number held in the common config. The tv_support view is made visible
        // only by showTitle.
        ViewClickHelper.setOnClick(findViewById<TextView>(R.id.tv_support)) {
            ViewClickHelper.callPhone(
                this@RegisterActivity,
                CommonCacheModel.instance.commonConfig.supportPhone
            )
        }
    }

    override fun dealIntent(intent: Intent) {
    }
}
