/*
 * Shows a full-screen PreviewImageView whose image is filled in by a callback that the caller
 * passes to start(). The callback is kept in a static field and run once in onCreate. Tapping the
 * image, like any other finish() call, fades the background view to transparent over 200 ms before
 * the activity actually closes, with no window animation.
 */
package com.dorrenor.widget.image.preview.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorrenor.widget.R
import com.dorrenor.widget.image.preview.PreviewImageView
import com.bralevex.library.StatusBarHelper

class PreviewViewActivity : Activity() {

    private var animator: ObjectAnimator? = null

    override fun finish() {
        // The field also holds the opening fade, so a finish() call during either fade is ignored
        // rather than starting a second animation.
        if (animator?.isRunning == true) return
        animator = ObjectAnimator.ofFloat(
            findViewById<View>(R.id.background),
            "alpha",
            findViewById<View>(R.id.background).alpha,
            0f
        )
        animator?.run {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // This calls Activity.finish directly, because calling this override again
                    // would just restart the fade.
                    super@PreviewViewActivity.finish()
                    overridePendingTransition(0, 0)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            start()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setLightMode(this, true, false)
        setContentView(R.layout.activity_preview_layout)
        loader?.invoke(findViewById(R.id.preview_image))
        findViewById<PreviewImageView>(R.id.preview_image).setOnClickListener {
            finish()
        }
        val previewImage = findViewById<PreviewImageView>(R.id.preview_image)
        // post defers the fade until the view is attached and laid out.
        previewImage.post {
            previewImage.alpha = 1f
            animator = ObjectAnimator.ofFloat(previewImage.background, "alpha", 0f, 1f)
            animator?.run {
                duration = 200
                start()
            }
        }
    }

    companion object {
        /**
         * Set by start() before the activity launches and read in onCreate; a later start()
         * replaces it for every instance.
         */
        private var loader: ((PreviewImageView) -> Unit)? = null
        fun start(context: Context, load: (PreviewImageView) -> Unit) {
            loader = load
            context.startActivity(Intent(context, PreviewViewActivity::class.java))
        }
    }
}
