/*
 * Shows an incoming order in a dialog with its distance, addresses, order type and a flag icon,
 * then counts down five seconds and opens the order operation page. onCreate inflates and sizes
 * the layout and may make the window a system overlay. It then fills the views, starts the timer
 * and registers with EventBus, in that order. While the dialog is shown, a cancellation event with
 * a status outside 1..4 replaces it with a confirm alert. onDetachedFromWindow cancels the timer
 * and unregisters.
 */
package com.dorrenor.ordermodule.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.OrderCancelledProcessingEvent
import com.torsavio.module.basecommon.extens.convertMeter2Km
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.AppRouter
import com.bralevex.library.OverlayUtils
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.util.span.SpanUtils

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Takes an OrderEntity that may be null; with null, populateViews fills nothing, but the countdown
 * still runs and navigates with a null order number.
 */
class OrdersDialog(context: Context, mOrderAccept: OrderEntity?) :
    Dialog(context, R.style.BottomDialog) {
    private var orderEntity: OrderEntity? = mOrderAccept
    /**
     * Length of the countdown in seconds; it sets the first text shown and the timer total of 5000
     * ms.
     */
    private val countdownSeconds = 5
    /**
     * Kept so onDetachedFromWindow can cancel it; stays null until startCountdown runs.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        // ownerActivity is only set when the dialog was built from an Activity context.
        if (context is Activity) {
            ownerActivity = context
        }
    }

    private fun populateViews() {
        val layMain = findViewById<ConstraintLayout>(R.id.ll_main)
        // Clips children to the background's outline, so they follow the background's shape.
        layMain.outlineProvider = ViewOutlineProvider.BACKGROUND
        layMain.clipToOutline = true
        // The clipping above applies even when there is no order.
        val orderEntity = this.orderEntity ?: return
        if (orderEntity.containsServiceFee()) {
            addServerFeeView()
        }
        // "--" stays as the value when the distance string is empty; emptying it marks that a
        // distance is present.
        var plannedDistance = "--"
        var plannedDistanceUnit = "km"
        val distanceStr = orderEntity.distance
        if (!TextUtils.isEmpty(distanceStr)) {
            plannedDistance = ""
        }
        if (plannedDistance.isEmpty()) {
            // BigDecimal throws NumberFormatException if the distance is not numeric; e.g. "320.7"
            // is under 500, so it shows "320" with unit "m".
            val decimal = BigDecimal(distanceStr)
            // Distances under 500 are shown in meters, longer ones in kilometers
            plannedDistance = if (decimal < BigDecimal(500)) {
                plannedDistanceUnit = "m"
                decimal.toInt().toString()
            } else {
                convertMeter2Km(decimal).toString()
            }
        }
        findViewById<TextView>(R.id.tv_distance_km)?.let {
            it.text = SpanUtils(context)
                .append(plannedDistance)
                .setFontSize(28, true)
                .append(plannedDistanceUnit)
                .setFontSize(20, true)
                .create()
        }
        findViewById<TextView>(R.id.tv_starting_point_address)?.let {
            it.text = orderEntity.startAddr
        }
        findViewById<TextView>(R.id.tv_ending_point_address)?.let { it.text = orderEntity.endAddr }
        val isDeduct = orderEntity.isDeduct
        // The no-load label and two spaces prefix the order type text only when isDeduct is true.
        val deduct = if (isDeduct) "${context.getString(R.string.str_no_load)}  " else ""
        // One-time price orders use the orange badge and progress bar; all other orders use blue.
        if (orderEntity.isOneTimePrice) {
            findViewById<TextView>(R.id.tv_order_type)?.let {
                val oneTimePriceOrder = context.getString(R.string.str_one_time_price_order)
                val text = "${deduct}${oneTimePriceOrder}"
                it.text = text
            }
            findViewById<FrameLayout>(R.id.ll_order_type)
                ?.let { it.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_main_dialog_orange) }
            findViewById<ProgressBar>(R.id.progressBar)
                ?.let { it.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progressbar_horizontal_orange) }
        } else {
            findViewById<TextView>(R.id.tv_order_type)?.let {
                val realTimeOrder = context.getString(R.string.str_real_time_order)
                val text = "${deduct}${realTimeOrder}"
                it.text = text
            }
            findViewById<FrameLayout>(R.id.ll_order_type)?.let {
                it.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_main_dialog_blue)
            }
            findViewById<ProgressBar>(R.id.progressBar)?.let { it.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progressbar_horizontal_blue) }
        }
        // Assumes the parent is a FrameLayout; the 9dp and 8dp offsets make room for the flag
        // image.
        val params = layMain.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = if (orderEntity.isShowFlag) 9f.dp2px() else 0
        params.topMargin = if (orderEntity.isShowFlag) 8f.dp2px() else 0
        layMain.layoutParams = params
        findViewById<ImageView>(R.id.flag_img).run {
            visibility = if (orderEntity.isShowFlag) View.VISIBLE else View.GONE
            setImageDrawable(
                when (orderEntity.sendOrderType) {
                    3 -> ContextCompat.getDrawable(context, R.drawable.ic_order_driver_con)
                    else -> when (orderEntity.helpTheElderlyFlag) {
                        1 -> ContextCompat.getDrawable(context, R.drawable.ic_order_elderly)
                        else -> when (orderEntity.mixedDispatchOrder) {
                            1 -> ContextCompat.getDrawable(context, R.drawable.ic_order_mixed_scheduling)
                            else -> null
                        }
                    }
                }
            )
        }
    }

    private fun addServerFeeView() {
        // The fee row is 42dp high and is inserted into ll_main at runtime.
        val rh = 42f.dp2px()
        val view: View = View.inflate(context, R.layout.layout_server_fee, null)
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            rh
        )
        // The row is anchored below the addresses and spans ll_main; its id is set so the
        // countdown text can be re-anchored to it.
        layoutParams.topToBottom = R.id.ll_addresses
        layoutParams.startToStart = R.id.ll_main
        layoutParams.endToEnd = R.id.ll_main
        layoutParams.topMargin = 12f.dp2px()
        layoutParams.leftMargin = 16.5f.dp2px()
        layoutParams.rightMargin = 13.5f.dp2px()
        view.id = R.id.rl_server_fee
        // The countdown text is moved below the inserted fee row
        (findViewById<TextView>(R.id.tv_start_the_trip_after_seconds).layoutParams as ConstraintLayout.LayoutParams).topToBottom =
            R.id.rl_server_fee
        val ll_main = findViewById<ConstraintLayout>(R.id.ll_main)
        ll_main.addView(view, layoutParams)
    }

    private fun startCountdown() {
        setCountdownText(countdownSeconds)
        // The total is 5000 ms, and the timer ticks every 10 ms.
        val total = countdownSeconds * 1000
        countDownTimer = object : CountDownTimer(total.toLong(), 10) {
            override fun onTick(millisUntilFinished: Long) {
                // Progress is elapsed time divided by total/100 (50 ms); e.g. 3500 ms left gives
                // 1500/50 = 30.
                findViewById<ProgressBar?>(R.id.progressBar)?.let { it.progress = ((total - millisUntilFinished) / (total / 100)).toInt() }
                // Adding 1 rounds up, so 4999 ms shows 5 and 999 ms shows 1; the text never shows
                // 0 during ticks.
                val secondsRemaining = (millisUntilFinished / 1000).toInt() + 1
                setCountdownText(secondsRemaining)
            }

            override fun onFinish() {
                // The last tick may land before 100, so onFinish fills the bar before navigating.
                findViewById<ProgressBar?>(R.id.progressBar)?.progress = 100
                goToOperationPage()
            }
        }
        countDownTimer?.start()
    }

    private fun showCancelledAlert(event: OrderCancelledProcessingEvent) {
        // The alert cannot be dismissed by back or an outside touch. Confirm posts ACTION_STOP if
        // RECORD_AUDIO is not granted, otherwise ACTION_START_DIRECTLY, and then closes the alert.
        SkioAlertDialog.SkioAlertDialogBuilder(context)
            .setMessage(event.msg)
            .setPositiveText(context.getString(R.string.btn_confirm))
            .setCancelable(false)
            .setCancelOnTouchOutside()
            .setPositiveListener(object : SkioAlertDialog.SkioAlertPositiveListener {
                override fun onClick(text: String?, dialog: SkioAlertDialog) {
                    if (!PermissionManager.getInstance()
                            .hasPermission(context, Manifest.permission.RECORD_AUDIO)
                    ) {
                        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
                    } else {
                        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
                    }
                    dialog.dismiss()
                }
            })
            .build()
            .show()
    }

    private fun setCountdownText(seconds: Int) {
        findViewById<TextView>(R.id.tv_start_the_trip_after_seconds)?.let {
            // The string resource is formatted with the seconds value.
            val goingAfterSeconds = context.getString(R.string.placeholder_start_the_trip_after_seconds, seconds)
            it.text = goingAfterSeconds
        }
    }

    private fun goToOperationPage() {
        // Opens the operation route with the order number as an extra, then dismisses, which leads
        // to the cleanup in onDetachedFromWindow.
        AppRouter.getInstance()
            .build("/order/operation")
            .withString("ORDER_NO_EXTRA", orderEntity?.orderNo)
            .navigation()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_orders, null)
        setContentView(view)
        // Width is the screen width minus 20dp on each side; e.g. 1080 px with a 60 px margin
        // gives 960 px. The left margin shrinks to 11dp when the flag is shown.
        val params = view.layoutParams as FrameLayout.LayoutParams
        val margin = 20f.dp2px()
        params.width = context.resources.displayMetrics.widthPixels.minus(2 * margin)
        params.leftMargin = if (this.orderEntity?.isShowFlag == true) 11f.dp2px() else margin
        params.rightMargin = margin
        view.layoutParams = params

        window?.setGravity(Gravity.CENTER)

        // Show as a system overlay window when allowed
        if (OverlayUtils.canDrawOverlays(BaseApplication.appContext)) {
            when {
                // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
                // TYPE_SYSTEM_ALERT.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                }
                else -> {
                    window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                }
            }
        }

        // Back and outside touches cannot close it; it ends only by countdown or cancellation.
        setCancelable(false)
        // Must follow setContentView, because populateViews looks up views by id.
        populateViews()
        startCountdown()
        // Pairs with the unregister in onDetachedFromWindow; an event arriving earlier in onCreate
        // is not received.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops onFinish from navigating after the dialog has gone.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets this handler touch views whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderCancelled(event: OrderCancelledProcessingEvent) {
        val status = event.orderStatus
        // Only statuses outside 1..4 show the cancellation alert
        if (status != 1
            && status != 2
            && status != 3
            && status != 4) {
            // The alert is a separate dialog, so it stays on screen after this one is dismissed.
            showCancelledAlert(event)
            dismiss()
        }
    }
}
