package com.torsavio.module.basecommon.extens

import android.animation.ObjectAnimator
import android.widget.TextView

/**
 * Flips the arrows (compound drawables) of a picker label a moment after the tap, so the
 * arrow points down while the picker is open and back up when it closes.
 */
fun TextView.delayReset(delay: Long = 100L) {
    postDelayed({
        compoundDrawables.forEach { drawable ->
            drawable ?: return@forEach
            val animator = if (drawable.level == 10000) {
                ObjectAnimator.ofInt(drawable, "level", 10000, 0)
            } else {
                ObjectAnimator.ofInt(drawable, "level", 0, 10000)
            }
            animator.start()
        }
    }, delay)
}
