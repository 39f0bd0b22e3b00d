/*
 * Starts another activity for result so the user can pick an image or a video, choosing among
 * IntentUtil's intents by request code. Codes 4 and 5 select the gallery intent, 6 and 7 the
 * documents intent, and 8 the video intent. When there is no matching intent or no activity
 * resolves it, each method falls back to a fixed intent. The methods differ only in how they
 * handle a failed start.
 */
package com.bralevex.library.takephoto.util

import android.app.Activity
import android.content.Intent

object PickUtil {


    fun pickPicture(activity: Activity, requestCode: Int) {
        // The request code both selects the intent and comes back in onActivityResult, so the
        // caller must match results on the same value.
        var pickIntent = when (requestCode) {
            in listOf(4, 5) -> {
                IntentUtil.getPickIntentWithGallery()
            }
            in listOf(6, 7) -> {
                IntentUtil.getPickIntentWithDocuments()
            }
            else -> {
                null
            }
        }
        try {
            // resolveActivity returns null when no installed activity handles the intent, which
            // sends control to the fallback.
            if (pickIntent != null && pickIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(pickIntent, requestCode)
            } else {
                pickIntent = IntentUtil.getPickIntentWithDocuments()
                activity.startActivityForResult(pickIntent, requestCode)
            }
        } catch (exception: Exception) {
            // This retry is outside the try, so if the documents intent also fails to start, the
            // exception reaches the caller.
            pickIntent = IntentUtil.getPickIntentWithDocuments()
            activity.startActivityForResult(pickIntent, requestCode)
        }
    }

    /**
     * Selection and fallback are the same as in pickPicture, but here a failed start is not
     * retried.
     */
    fun pickPicture1(activity: Activity, requestCode: Int) {
        var pickIntent = when (requestCode) {
            in listOf(4, 5) -> {
                IntentUtil.getPickIntentWithGallery()
            }
            in listOf(6, 7) -> {
                IntentUtil.getPickIntentWithDocuments()
            }
            else -> {
                null
            }
        }
        try {
            if (pickIntent != null && pickIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(pickIntent, requestCode)
            } else {
                pickIntent = IntentUtil.getPickIntentWithDocuments()
                activity.startActivityForResult(pickIntent, requestCode)
            }
        } catch (exception: Exception) {
            // failures are ignored here
        }
    }

    fun pickVideo(activity: Activity, requestCode: Int) {
        // Every request code ends up with the video intent, so both the fallback and the retry in
        // the catch start the same intent again.
        var pickIntent = when (requestCode) {
            in listOf(8) -> {
                IntentUtil.getPickIntentWithVideo()
            }

            else -> {
                null
            }
        }
        try {
            if (pickIntent != null && pickIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(pickIntent, requestCode)
            } else {
                pickIntent = IntentUtil.getPickIntentWithVideo()
                activity.startActivityForResult(pickIntent, requestCode)
            }
        } catch (exception: Exception) {
            pickIntent = IntentUtil.getPickIntentWithVideo()
            activity.startActivityForResult(pickIntent, requestCode)
        }
    }

}
