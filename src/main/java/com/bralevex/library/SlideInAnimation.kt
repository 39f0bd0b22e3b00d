/*
 * Builds one 400 ms animator that slides a view horizontally into place, decelerating as it
 * arrives.
 */
package com.bralevex.library

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideInAnimation : AnimatorFactory {
    override fun createAnimators(view: View): Array<Animator> {
        // It starts shifted left by the root view's width and ends at its laid-out position.
        val animatorX = ObjectAnimator.ofFloat(
            view,
            "translationX",
            -view.rootView.width.toFloat(),
            0f
        )
        animatorX.duration = 400L
        animatorX.interpolator = DecelerateInterpolator(1.8f)
        return arrayOf(animatorX)
    }
}
