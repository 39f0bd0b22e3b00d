/*
 * Builds intents for the system pickers: ACTION_PICK over the external image store, and
 * ACTION_GET_CONTENT with an image or video type filter. The caller starts them.
 */
package com.bralevex.library.takephoto.util

import android.content.Intent
import android.provider.MediaStore

/**
 * Intents of the system pickers used by PickUtil.
 */
object IntentUtil {

    /** Images from the gallery app. */
    fun getPickIntentWithGallery(): Intent {
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .setType("image/*")
    }

    /** Images from the documents picker. */
    fun getPickIntentWithDocuments(): Intent {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream through
        // the content resolver.
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
    }

    /** Videos from the documents picker. */
    fun getPickIntentWithVideo(): Intent {
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("video/*")
    }
}
