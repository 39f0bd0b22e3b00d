/*
 * Asks the driver to type the ending digits of the passenger's phone number, and returns RESULT_OK
 * to the calling activity when they match. It may also run an epidemic health check for the order
 * at the same time. Callers open it through start, which passes the phone and order number as
 * extras and leaves the suffix in a companion field for the health dialog. On startup the page
 * queries the epidemic rule for the order, and the rule's flags decide whether a HealthCheckDialog
 * or a plain notice appears. The dialog answers through onConfirm or onDeny, which submit a log.
 * EventBus registration in registerListener is paired with unregistration in onDestroy, because
 * events can replace the phone being checked.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.entity.UpdatePassengerPhoneEntity
import com.torsavio.module.basecommon.extens.nullToEmpty
import com.torsavio.module.basecommon.request.SaveEpidemicLogRequest
import com.torsavio.module.basecommon.response.order.EpidemicResponse
import com.dorrenor.ordermodule.dialog.HealthCheckDialog
import com.dorrenor.widget.toast.ToastUtils
import com.dorrenor.widget.viewgroup.VerificationCodeInputView
import com.bralevex.library.DialogHelper
import com.bralevex.library.DriverStateCache
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.device.KeyboardUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 校验乘客手机号的页面
 */
class VerifyPassengerPhoneActivity : BaseKoinActivity(), HealthCheckDialog.CheckCallback {

    /**
     * Read lazily from the intent and may be null, in which case the rule query falls back to the
     * cached order.
     */
    private val orderNo by lazy { intent.getStringExtra(PARAM_ORDER_NO) }

    /**
     * Phone whose suffix is checked; set from the intent and later overwritten by
     * UpdatePassengerPhoneEntity events.
     */
    private var passengerPhone: String? = null

    override fun dealIntent(intent: Intent) {
        passengerPhone = intent.getStringExtra(PARAM_PHONE)
        // A missing or empty phone leaves nothing to verify, so the page closes right away.
        if (passengerPhone.isNullOrEmpty()) {
            finish()
        }
    }

    override fun isBarDarkMode(): Boolean = false

    override fun getBarTitle(): String? = null

    override fun isGradientStatusBar(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_verify_passenger_phone

    override fun getNavigationIcon(): Int? = R.drawable.ic_black_back

    override fun getNavigationListener(): (() -> Unit)? = {
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        ConfigHelper.updateSts {}

        queryEpidemicRule2()
    }

    override fun initView() {
        // Posted so focus is requested after the input view has laid out its children, and only if
        // the keyboard is not already showing.
        findViewById<VerificationCodeInputView>(R.id.verifyNumber).post {
            if (!KeyboardUtils.isSoftInputVisible(this)) {
                try {
                    (findViewById<VerificationCodeInputView>(R.id.verifyNumber).getChildAt(0) as EditText).requestFocus()
                } catch (e: Exception) {
                    // Thrown if the first child is missing or is not an EditText; the page stays
                    // usable, only without auto focus.
                    LogUtil.e(e)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * [UpdatePassengerPhoneEntity] 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPassengerPhoneChanged(event: UpdatePassengerPhoneEntity) {
        // Delivered on the main thread; the next completed input is checked against the phone set
        // here.
        this.passengerPhone = event.passengerVirtualMobile
    }

    override fun registerListener() {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back)?.run {
            ViewClickHelper.onClick(this) {
                // The back icon sets an explicit cancel result before closing.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        findViewById<VerificationCodeInputView>(R.id.verifyNumber)?.let {
            it.setListener(object : VerificationCodeInputView.InputListener {
                override fun onInputIsComplete(complete: Boolean) = Unit

                override fun onComplete(content: String) {
                    val phone = passengerPhone
                    // Matching is by suffix: with phone "13800001234", entering "1234" returns
                    // RESULT_OK, while "1243" shows an error toast and keeps the page open.
                    if (phone != null && phone.endsWith(content)) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        ViewClickHelper.showToast(this@VerifyPassengerPhoneActivity, getString(R.string.str_passenger_phone_suffix_error))
                    }
                }
            })
        }
    }

    override fun statusBarColor(): Int = ContextCompat.getColor(this, R.color.white)

    private var healthDialog: Dialog? = null

    private fun handleEpidemicRule(rule: EpidemicResponse?) {
        // Both flags equal to 1 shows the interactive health dialog and stops here; only
        // epidemicPrevent equal to 1 shows a plain notice; a null rule or any other values show
        // nothing.
        if (rule?.epidemicPrevent == 1 && rule.inTheFence == 1) {
            // Kept so submitEpidemicLog can dismiss it once the log is saved.
            healthDialog = HealthCheckDialog.show(
                this,
                orderNo.nullToEmpty(),
                this,
                pendingSuffix,
            )
            return
        }

        if (rule?.epidemicPrevent == 1) {
            DialogHelper.showMessageNotCancelable(
                this, getString(R.string.str_confirm_passenger_health_state_hint), getString(R.string.btn_confirmed)
            ) {
            }
        }
    }

    private fun submitEpidemicLog(
        allowed: Boolean, temperature: Double? = null, picUrl: String? = null
    ) {
        val request = SaveEpidemicLogRequest().apply {
            orderNo = this@VerifyPassengerPhoneActivity.orderNo
        }

        // Allowed logs carry type 1 with driver number, picture and temperature; refusals carry
        // type 0 and a fixed remark.
        if (allowed) {
            request.apply {
                type = 1
                driverNo = DriverStateCache.instance.user2.driverNo
                healthCodePictureUrl = picUrl
                passengerBodyTemperature = temperature
            }
        } else {
            request.apply {
                type = 0
                remark = "乘客不配合"
            }
        }

        // The first callback closes the dialog if it is showing and toasts only for allowed logs;
        // the other two show the message from their argument and leave the dialog open.
        exec(lxApi.saveEpidemicLog(request), this, true, {
            healthDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            if (allowed) {
                ToastUtils.show(getString(R.string.str_health_submit_success))
            }
        }, {
            ToastUtils.show(it.msg)
        }, {
            ToastUtils.show(it.msg)
        })
    }

    private fun queryEpidemicRule2() {
        // Falls back to the cached current order; if both are null no query is made and no health
        // prompt appears.
        val orderNo = this.orderNo ?: DriverStateCache.instance.getOrder()?.orderNo

        if (orderNo != null) {
            exec(lxApi.queryEpidemicRule(orderNo), this, true, {
                handleEpidemicRule(it)
            }, {
                // Failures pass null, which handleEpidemicRule treats as no rule.
                handleEpidemicRule(null)
            }, {
                handleEpidemicRule(null)
            })
        }
    }

    override fun onConfirm(temperature: Double, picUrlOnOss: String) {
        submitEpidemicLog(
            allowed = true,
            temperature,
            picUrl = picUrlOnOss,
        )
    }

    override fun onDeny() {
        submitEpidemicLog(allowed = false)
    }

    companion object {
        const val PARAM_PHONE = "phone"
        const val PARAM_ORDER_NO = "order_no"

        /**
         * Static, so it is shared across instances and holds whatever the most recent start call
         * passed.
         */
        private var pendingSuffix: String? = null

        fun start(ctx: Activity, pendingSuffix: String?, currentPhone: String?, orderNo: String?, requestCode: Int) {
            ctx.startActivityForResult(Intent(ctx, VerifyPassengerPhoneActivity::class.java).apply {
                putExtra(PARAM_PHONE, currentPhone)
                putExtra(PARAM_ORDER_NO, orderNo)
                // Set before startActivityForResult runs, so the new activity has this value when
                // it shows the health dialog.
                VerifyPassengerPhoneActivity.pendingSuffix = pendingSuffix
            }, requestCode)
        }
    }
}
