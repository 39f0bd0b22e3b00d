/*
 * A Material checkbox that refuses touches while it is not in the activated state: a down press
 * calls touchDisabled and returns false, so the gesture never reaches the checkbox.
 */
package com.dorrenor.module.personmodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.checkbox.MaterialCheckBox

class CustomMaterialCheckBox(context: Context?, attrs: AttributeSet?) : MaterialCheckBox(context, attrs) {

	var touchDisabled: (() -> Unit)? = null

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		return if (event?.action == MotionEvent.ACTION_DOWN && !isActivated) {
			touchDisabled?.invoke()
			 false
		} else {
			super.onTouchEvent(event)
		}
	}
}
