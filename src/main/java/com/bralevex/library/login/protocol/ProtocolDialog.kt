/*
 * Shows a consent text with clickable links and two buttons. The companion's show skips activities
 * that are going away, and agreeing writes a preference before the callback runs.
 */
package com.bralevex.library.login.protocol

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralevex.library.login.R
import com.bralevex.library.util.storage.SPUtil

/**
 * First-run consent dialog. Agreeing records the protocol's key (so ProtocolUtil returns no
 * protocol on later starts), closes the dialog and runs the callback. Disagreeing only closes the
 * dialog: nothing is recorded, so it is shown again on the next start. The dialog cannot be
 * dismissed any other way.
 */
class ProtocolDialog(
    private val activity: Activity,
    private val protocol: Protocol,
    private val callback: (() -> Unit)?
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_protocol)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 85% of the screen width, e.g. 918 px on a 1080 px screen.
        val width = (activity.resources.displayMetrics.widthPixels * 0.85f).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tv_content)?.apply {
            // LinkMovementMethod makes ClickableSpans in the text respond to taps. The transparent
            // highlight hides the tint shown while a link is pressed.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(activity, R.color.transparent)
            text = protocol.protocol
        }

        findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            // The flag is written before dismiss and the callback, so it is stored even if the
            // callback throws. A null key skips the write.
            protocol.key?.let { SPUtil.putBoolean(it, true) }
            dismiss()
            callback?.invoke()
        }
        findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, protocol: Protocol, callback: (() -> Unit)?) {
            // Showing a dialog for a finishing or destroyed activity throws
            // WindowManager.BadTokenException, so the call is dropped instead and the callback
            // never runs.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            ProtocolDialog(activity, protocol, callback).show()
        }
    }
}
