/*
 * Both public calls share saveFrame, which reads the frame at time 0 with MediaMetadataRetriever,
 * writes it as a quality-85 JPEG to <dir>/<video name>_frame.jpg and returns that path.
 * getLocalVideoImage writes into the cache's video_image folder on the caller's thread.
 * saveVideoImage writes beside the video on the IO dispatcher.
 */
package com.bralevex.library.takephoto.camera.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.bralevex.library.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Thumbnails of recorded or picked videos: the first frame saved as a JPEG.
 */
object CameraUtil {

    /** Saves the video's first frame under the cache dir; its path, or null when none is read. */
    fun getLocalVideoImage(context: Context, videoPath: String): String? {
        return saveFrame(videoPath, File(context.cacheDir, "video_image"))
    }

    /** Saves the video's first frame next to the video, off the main thread. */
    suspend fun saveVideoImage(videoPath: String): String? = withContext(Dispatchers.IO) {
        saveFrame(videoPath, File(videoPath).absoluteFile.parentFile)
    }

    private fun saveFrame(videoPath: String, dir: File?): String? {
        if (dir == null) return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            // getFrameAtTime uses its default option, a sync frame near the given time; a null
            // frame makes the whole call return null.
            val frame = retriever.getFrameAtTime(0) ?: return null
            if (!dir.exists()) dir.mkdirs()
            // For /a/b/trip.mp4 the frame goes to <dir>/trip_frame.jpg, and a second call
            // overwrites it.
            val target = File(dir, File(videoPath).nameWithoutExtension + "_frame.jpg")
            FileOutputStream(target).use { frame.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            frame.recycle()
            target.absolutePath
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        } finally {
            // release is wrapped so an exception there cannot replace the path or null already
            // chosen.
            try {
                retriever.release()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }
}
