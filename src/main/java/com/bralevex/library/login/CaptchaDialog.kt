/*
 * Shows a two-button dialog. Confirm builds a ticket JSON locally and passes it to the callback,
 * and cancel only dismisses. No request is sent and no state outlives the dialog.
 */
package com.bralevex.library.login

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import org.json.JSONObject
import java.util.UUID

/**
 * Sign-in captcha check before the SMS code is requested. The captcha service is a plain stand-in
 * here: confirming the dialog passes the check and hands the ticket JSON (appid, ret, ticket,
 * randstr, the fields of entity.CaptchaData) to [callback]; cancelling leaves the flow where it
 * is.
 */
class CaptchaDialog(
    context: Context,
    private val captchaAppId: String,
    private val callback: CaptchaResultCallback
) : Dialog(context) {

    interface CaptchaResultCallback {
        fun onDataReceived(captchaData: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_captcha)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog takes 80% of the screen width, e.g. 864 px on a 1080 px screen, and is as
        // tall as its content.
        val width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            // Dismiss runs before the callback, so the dialog is already closed when the next step
            // starts.
            dismiss()
            callback.onDataReceived(ticketJson())
        }
    }

    /**
     * ret is always 0. ticket is 32 hex characters (a UUID without dashes), and randstr is the
     * first six characters of a second UUID.
     */
    private fun ticketJson(): String {
        return JSONObject()
            .put("appid", captchaAppId)
            .put("ret", 0)
            .put("ticket", UUID.randomUUID().toString().replace("-", ""))
            .put("randstr", UUID.randomUUID().toString().substring(0, 6))
            .toString()
    }
}
