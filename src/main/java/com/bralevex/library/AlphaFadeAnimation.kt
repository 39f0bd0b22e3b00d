/*
 * Builds a single 300 ms linear fade that animates a view's alpha from the given start value, 0 by
 * default, up to fully opaque 1, and returns it as a one-element animator array.
 */
package com.bralevex.library

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 渐变
 *
 * @property alpha 起始的透明度
 */
class AlphaFadeAnimation(private val alpha: Float = 0f) : AnimatorFactory {

    companion object

    override fun createAnimators(view: View): Array<Animator> {
        val animator = ObjectAnimator.ofFloat(view, "alpha", alpha, 1f).apply {
            this.duration = 300
            interpolator = LinearInterpolator()
        }
        return arrayOf(animator)
    }
}
