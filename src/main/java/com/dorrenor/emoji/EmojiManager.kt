/*
 * Keeps the application context and the ImageLoader that init sets. getImageLoader returns null
 * until init has run.
 */
package com.dorrenor.emoji

import android.content.Context

/**
 * Holds the application context and the picture loader the emoji views use.
 */
object EmojiManager {
    private var appContext: Context? = null
    private var imageLoader: ImageLoader? = null

    @JvmStatic
    fun init(context: Context, loader: ImageLoader) {
        // Keeping the application context rather than the passed one avoids holding an activity.
        // The fallback covers a context whose applicationContext is null.
        appContext = context.applicationContext ?: context
        imageLoader = loader
    }

    @JvmStatic
    fun getImageLoader(): ImageLoader? = imageLoader
}
