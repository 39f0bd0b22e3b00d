/*
 * Shows a modal dialog with the given message, or a fixed default text when the message is null.
 * Only its confirm button closes it; that dismisses the dialog and then runs confirmCallback if
 * one is set.
 */
package com.torsavio.module.basecommon.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.torsavio.module.basecommon.R

class PreventTiredDialog(
    context: Context,
    private val message: String?
) : Dialog(context, R.style.common_dialog) {

    private val defaultMessage =
        "您累计服务时长已达4小时，本次行程结束请休息20分钟，谨防疲劳驾驶!"

    private var confirmCallback: (() -> Unit)? = null

    init {
        // Sets the owner Activity only when the context is an Activity.
        if (context is Activity) {
            setOwnerActivity(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = LayoutInflater.from(context).inflate(R.layout.dialog_prevent_tired, null)
        setContentView(root)
        val params = root.layoutParams as FrameLayout.LayoutParams
        // The width is 80% of the screen width, so 1080 px gives 864. It is set after
        // setContentView, once root has layout params.
        params.width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
        root.layoutParams = params

        window?.setGravity(Gravity.CENTER)

        // Back presses and outside touches do not close the dialog, which leaves the confirm
        // button as the way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            confirmCallback?.invoke()
        }

        findViewById<TextView>(R.id.tv_message)?.text = message ?: defaultMessage
    }
}
