/*
 * Shows an Alipay binding tip that cannot be cancelled, sized to 72% of the display width and
 * closed by its agree button; its text depends on mNeedVerify.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.dialog.base.BaseDialog

class BindAlipayTipsDialog(context: Context, private val mNeedVerify: Boolean) :
	BaseDialog(context) {

	init {
		// ownerActivity is set only when the context is an Activity; any other context leaves it
		// unset.
		if (context is Activity) ownerActivity = context
	}

	override fun getContentViewResId(): Int = R.layout.dialog_bind_alipay_tips

	override fun initView() {
		findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
			dismiss()
		}
		findViewById<TextView>(R.id.tv_content)?.text = context.resources.getString(if (mNeedVerify) R.string.str_bind_ali_pay_trip2 else R.string.str_bind_ali_pay_trip1)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val window = window!!
		val windowManager = window.windowManager
		val defaultDisplay = windowManager.defaultDisplay
		val attributes = window.attributes
		// Example: a 1080 px wide display gives 777.6, truncated to 777 px.
		attributes.width = (defaultDisplay.width * 0.72).toInt()
		window.attributes = attributes
		setCancelable(false)
	}
}
