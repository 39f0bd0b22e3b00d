/*
 * The message lives in a field so it can be set before the layout exists. The constructor stores
 * it, initView applies it once BaseDialog.onCreate has set the layout, and setMessage updates both
 * field and view at any time. Cancelling is turned off after super.onCreate, once layout and text
 * are in place.
 */
package com.dorrenor.widget.dialog.loading

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dorrenor.widget.R
import com.dorrenor.widget.dialog.base.BaseDialog

/**
 * Spinner with an optional line of text below it. It cannot be cancelled by the user: the code
 * that shows it dismisses it.
 */
class LoadingDialog(context: Context, private var message: String? = null) : BaseDialog(context) {

    override fun getContentViewResId(): Int = R.layout.dialog_loading

    override fun initView() {
        setMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * A null or empty message hides the text line.
     */
    fun setMessage(msg: String?) {
        message = msg
        // Before the layout is set no view is found and only the field changes; initView applies
        // it later.
        findViewById<TextView>(R.id.loading_text)?.apply {
            text = msg
            // A message of only spaces still shows the line.
            visibility = if (TextUtils.isEmpty(msg)) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /**
         * Creates the dialog and shows it at once.
         */
        @JvmStatic
        fun show(context: Context, msg: String?): LoadingDialog {
            val dialog = LoadingDialog(context, msg)
            dialog.show()
            return dialog
        }
    }
}
