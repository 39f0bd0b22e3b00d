/*
 * One-method callback the emoji views use to load a picture from a URL into an ImageView.
 */
package com.dorrenor.emoji

import android.content.Context
import android.widget.ImageView

/**
 * Loads an emoji picture from url into image; the app supplies it (EmojiImageLoader, Glide).
 */
interface ImageLoader {
    fun loadImage(context: Context, url: String, image: ImageView)
}
