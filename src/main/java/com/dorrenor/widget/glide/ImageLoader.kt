/*
 * Each call builds fresh RequestOptions and hands the url, null included, to a Glide request tied
 * to the image view's context. Glide's into replaces whatever that view was loading before.
 * loadImage only forwards to the first load.
 */
package com.dorrenor.widget.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads pictures from a URL or path into image views with Glide. A placeholder, when given, shows
 * while loading and on error.
 */
object ImageLoader {

    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, url: String?, placeholder: Int? = null) {
        val options = RequestOptions()
        // One drawable resource serves both as loading image and as error image.
        placeholder?.let { options.placeholder(it).error(it) }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }

    /**
     * Same as load, with the picture turned by [rotate] degrees first (0 leaves it as it is).
     */
    @JvmStatic
    fun load(imageView: ImageView, url: String?, rotate: Float, placeholder: Int?) {
        var options = RequestOptions()
        // At 0 the options stay as plain as in the first load.
        if (rotate != 0f) options = options.transform(RotateTransformation(rotate))
        placeholder?.let { options = options.placeholder(it).error(it) }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(imageView: ImageView, url: String?, placeholder: Int? = null) =
        load(imageView, url, placeholder)
}
