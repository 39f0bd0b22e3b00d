/*
 * Checks whether the account may be cancelled and adapts the screen to the answer. initData calls
 * lxApi.canLogoff() and stores the answer in canLogoff, then shows or hides the reason views and
 * sets the hint and button text. The button listener reads the same flag when tapped. If the flag
 * is true, it asks for confirmation and then calls lxApi.logout(). On success it shows a toast and
 * posts TokenExpiredEvent(false) on EventBus. If the flag is false, it goes to the main activity
 * instead.
 */
package com.dorrenor.module.personmodule

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.util.format.SDLangHelper
import org.greenrobot.eventbus.EventBus

class AccountCancelResultActivity : BaseKoinActivity() {

    /**
     * Stays false until a non-null response arrives, and a null isCanLogoff also counts as false.
     * A tap before the answer arrives therefore takes the main-activity branch.
     */
    private var canLogoff = false

    override fun getBarTitle(): String = "账号注销"

    override fun getNavigationIcon(): Int = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = {
        onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.activity_account_cancel_result

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        val phone = UserCacheModel.instance.user.phone
        findViewById<TextView>(R.id.account_cancel_phone).text = "当前账号绑定手机：" + SDLangHelper.formatPhone(phone)

        // Only the first callback handles the result and the other two are empty. Any other
        // outcome leaves the layout's default views and the flag false.
        lxApi.canLogoff().exec(this, { bean ->
            bean?.let {
                canLogoff = it.isCanLogoff ?: false
                val reasonsTV = findViewById<TextView>(R.id.reasons_tv)
                reasonsTV.visibility = if (canLogoff) View.GONE else View.VISIBLE
                // This is the same view that is restyled below as the cause heading when
                // cancellation is refused.
                val tag = findViewById<View>(R.id.account_cancel_cause)
                tag.visibility = if (canLogoff) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.hint_tv).text = if (canLogoff) "注销后账号信息无法恢复，请谨慎" else "抱歉，无法注销账号"
                findViewById<TextView>(R.id.account_cancel_ok).text = if (canLogoff) "确认注销" else "知道了"

                // When cancellation is refused, null entries are dropped before numbering, so
                // reasons [A, null, B] become "1. A" and "2. B" on separate lines. A null list
                // sets the text to null.
                if (!canLogoff) {
                    val tv1 = findViewById<AppCompatTextView>(R.id.account_cancel_cause)
                    tv1.setTextColor(Color.parseColor("#333333"))
                    tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tv1.text = "以下原因导致账号无法注销："
                    // One numbered reason per line
                    findViewById<TextView>(R.id.reasons_tv).text = bean.reasons?.filterNotNull()?.mapIndexed { index, reason ->
                        (index + 1).toString() + ". " + reason.reason
                    }?.joinToString("\n")
                }
            }
        }, {
        }, {
        })
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.account_cancel_ok).setOnClickListener {
            // The flag is read at click time, so it reflects the latest canLogoff response.
            if (canLogoff) {
                SkioAlertDialog.SkioAlertDialogBuilder(this).setMessage(getString(R.string.str_log_out_confirm))
                    .setPositiveText(getString(R.string.str_ok))
                    .setPositiveListener(object : SkioAlertDialog.SkioAlertPositiveListener {
                        override fun onClick(t: String?, dialog: SkioAlertDialog?) {
                            // The logout request is sent only from the dialog's positive button.
                            // Cancelling the dialog sends nothing.
                            lxApi.logout().exec(this@AccountCancelResultActivity, {
                                ToastUtils.showToast("注销成功")
                                // The event is posted only after the logout call reports success,
                                // right after the toast.
                                EventBus.getDefault().post(TokenExpiredEvent(false))
                            }, {
                            }, {
                            })
                        }
                    }).setNegativeText(getString(R.string.str_cancel)).build().show()
            } else {
                // This branch also runs when the check failed or has not yet answered.
                JumpUtil.gotoMainActivity()
            }
        }
    }
}
