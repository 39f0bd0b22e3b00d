/*
 * An image view with its scale type fixed to FIT_CENTER. It is set in init, after the super
 * constructor has read the XML attributes, so an android:scaleType there is overridden.
 */
package com.dorrenor.widget.image.preview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The full-screen picture of PreviewViewActivity: the whole image, fitted to the screen.
 */
class PreviewImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
