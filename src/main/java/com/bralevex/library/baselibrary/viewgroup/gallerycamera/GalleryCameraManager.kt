/*
 * Entry point for the image and video slots of GalleryCameraView. Photo capture and picking go
 * through TakePhotoHelper, which pauses a camera request at its needConfirmation hook until the
 * CAMERA permission is granted and then resumes it with next. Recording goes through
 * TakeVideoHelp. Photos come back as Uris and videos as file paths, with a picked video first
 * turned into a path by TakePhotoUtil. Previews open PreviewViewActivity or an external video
 * player. Every capture and pick entry casts its Context to Activity, or to FragmentActivity for
 * recording, so it must be called with one.
 */
package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.bralevex.library.fileprovider.FileProviderUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.takephoto.TakePhotoHelper
import com.bralevex.library.takephoto.TakePhotoUtil
import com.bralevex.library.takephoto.camera.record.utils.TakeVideoHelp
import com.dorrenor.widget.glide.ImageLoader
import com.dorrenor.widget.image.preview.activity.PreviewViewActivity
import java.io.File

/**
 * Capture, pick and preview for GalleryCameraView: the bottom-dialog entries of each mode, the
 * capture and pick actions (photos come back as a Uri, videos as a file path) and the previews,
 * plus the result codes a GalleryCameraView callback reports (state, path, adapter position).
 */
object GalleryCameraManager {
    /**
     * Codes for a slot's callback: started, progress, success, failure, error, and the deletion of
     * the slot's file.
     */
    const val RESULT_STARTED = 0
    const val RESULT_PROGRESS = 1
    const val RESULT_SUCCESS = 2
    const val RESULT_FAILURE = 3
    const val RESULT_ERROR = 4
    const val RESULT_DEL = 5

    /**
     * Dialog labels shared by the entry lists below, so changing one changes every dialog that
     * shows it.
     */
    private const val GALLERY = "从相册选择"
    private const val CAMERA = "拍照"
    private const val VIDEO_RECODE = "录制视频"
    private const val PREVIEW_IMAGE = "预览大图"
    private const val PREVIEW_VIDEO = "预览视频"

    /**
     * Entry lists for each slot mode, in display order. Where a preview entry is present, it comes
     * first.
     */
    val galleryCameraContent = listOf(CAMERA, GALLERY)
    val galleryVideoRecodeContent = listOf(VIDEO_RECODE, GALLERY)
    val previewGalleryCameraContent = listOf(PREVIEW_IMAGE, CAMERA, GALLERY)
    val previewGalleryVideoRecodeContent = listOf(PREVIEW_VIDEO, VIDEO_RECODE, GALLERY)
    val previewCameraContent = listOf(PREVIEW_IMAGE, CAMERA)
    val previewVideoRecodeContent = listOf(PREVIEW_VIDEO, VIDEO_RECODE)
    val previewGalleryContent = listOf(PREVIEW_IMAGE, GALLERY)
    val previewGalleryVideoContent = listOf(PREVIEW_VIDEO, GALLERY)

    /**
     * Continues a camera request TakePhotoHelper deferred for want of the camera permission, once
     * it is granted.
     */
    private fun TakePhotoHelper.ResultBuilder.withCameraPermission(activity: Activity, result: (Uri) -> Unit) {
        // The photo result goes straight to the caller as a Uri.
        onTakePhoto(result)
        // needConfirmation hands over the paused request as a bundle. The request resumes through
        // next only if CAMERA is granted, so a denial ends it without a result.
        needConfirmation { bundle: Bundle ->
            PermissionManager.instance.requestPermission(activity, Manifest.permission.CAMERA, false) {
                onGranted { TakePhotoHelper.getInstance().next(activity, bundle) }
            }
        }
    }

    fun cameraClick(context: Context, result: (Uri) -> Unit) {
        // Throws ClassCastException for a context that is not an Activity, such as the application
        // context.
        val activity = context as Activity
        TakePhotoHelper.getInstance().takePhoto(activity) { withCameraPermission(activity, result) }
    }

    fun frontCameraClick(context: Context, result: (Uri) -> Unit) {
        val activity = context as Activity
        TakePhotoHelper.getInstance().openFrontCamera(activity) { withCameraPermission(activity, result) }
    }

    fun galleryImageClick(context: Context, result: (Uri) -> Unit) {
        TakePhotoHelper.getInstance().pickPictureFromGallery(context as Activity) { onTakePhoto(result) }
    }

    /** Picks a video and hands on its local path (content is copied to a file first). */
    fun galleryVideoClick(context: Context, result: (String) -> Unit) {
        TakePhotoHelper.getInstance().pickVideoFromFile(context as Activity) {
            // A Uri that uri2FilePath can't turn into a path is dropped, and result is never
            // called.
            onTakePhoto { uri -> TakePhotoUtil.uri2FilePath(context, uri)?.let(result) }
        }
    }

    /** Records a video with the back camera and hands on its path. */
    fun videoClick(context: Context, result: (String) -> Unit) {
        TakeVideoHelp.getInstance().recordVideo(context as FragmentActivity, result)
    }

    /** Records a video (the record screen has one camera) and hands on its path. */
    fun frontVideoClick(context: Context, result: (String) -> Unit) {
        TakeVideoHelp.getInstance().recordVideo(context as FragmentActivity, result)
    }

    fun previewImageClick(context: Context, path: String) {
        // The path, local or remote, is loaded by ImageLoader into the view that the preview
        // activity supplies.
        PreviewViewActivity.start(context) { ImageLoader.loadImage(it, path) }
    }

    /** Plays the video in the system player: a URL as it is, a local file through the FileProvider. */
    fun previewVideoClick(context: Context, path: String) {
        // Anything starting with http, https included, is treated as a remote URL and passed on
        // unchanged.
        val uri = if (path.startsWith("http")) {
            Uri.parse(path)
        } else {
            try {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // roots configured for that provider.
                FileProvider.getUriForFile(context, FileProviderUtil.getFileProviderName(context), File(path))
            } catch (e: IllegalArgumentException) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LogUtil.e(e)
                    return
                }
                Uri.fromFile(File(path))
            }
        }
        // The read grant lets the player open a content Uri from this app's provider. For http or
        // file Uris it has no effect.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "video/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // With no app that can play video installed, the error is only logged and nothing is shown
        // to the user.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.e(e)
        }
    }
}
