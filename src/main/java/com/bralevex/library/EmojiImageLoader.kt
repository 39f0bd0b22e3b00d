/*
 * Lets EmojiManager load emoji images through Glide, bound to the given context's lifecycle.
 */
package com.bralevex.library

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorrenor.emoji.ImageLoader

internal object EmojiImageLoader : ImageLoader {
    @SuppressLint("CheckResult")
    override fun loadImage(context: Context, url: String, image: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(image)
    }
}
