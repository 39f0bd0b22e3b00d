/*
 * Callback contract through which the record view hands back either a decoded still picture or a
 * finished video path with its first frame; each argument may be null.
 */
package com.bralevex.library.takephoto.camera.video.camera.listener

import android.graphics.Bitmap

/** Results of the record screen: a still picture, or a video file with its first frame. */
interface RecordVideoCameraListener {
    fun captureSuccess(bitmap: Bitmap?)

    fun recordSuccess(url: String?, firstFrame: Bitmap?)
}
