/*
 * Each public starter launches this activity with an action code and an optional crop size.
 * onCreate sends the code to the system camera or to PickUtil. onActivityResult turns the answer
 * into a Uri, optionally runs it through the system crop screen, and passes it to TakePhotoHelper.
 * The camera and crop targets live in photoFile and cropFile and go into the saved state, since
 * this activity can be recreated while another app is in front. Camera actions double as their
 * request codes, and results are routed by request code.
 */
package com.bralevex.library.takephoto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.bralevex.library.fileprovider.FileProviderUtil
import com.bralevex.library.fileprovider.FileUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.takephoto.util.PickUtil
import java.io.File

/**
 * Window-less screen behind TakePhotoHelper: it opens the camera or a picker, crops when asked,
 * hands the resulting Uri to TakePhotoHelper.updateResult and finishes. A cancelled or failed
 * request finishes without a result.
 */
class TakePhotoActivity : AppCompatActivity() {

    companion object {
        /**
         * Read back in onCreate and crop; width and height stay 0 unless a crop size was given.
         */
        private const val EXTRA_ACTION = "take_photo_action"
        private const val EXTRA_WIDTH = "take_photo_width"
        private const val EXTRA_HEIGHT = "take_photo_height"
        private const val EXTRA_OCR_TYPE = "take_photo_ocr_type"
        private const val STATE_PHOTO_FILE = "take_photo_file"
        private const val STATE_CROP_FILE = "take_photo_crop_file"

        private const val REQUEST_TAKE_PHOTO = 1
        private const val REQUEST_TAKE_PHOTO_WITH_CROP = 2
        private const val REQUEST_CUSTOM_CAMERA = 3

        // 4 to 8 are the codes PickUtil chooses its picker by.
        private const val REQUEST_PICK_GALLERY = 4
        private const val REQUEST_PICK_GALLERY_WITH_CROP = 5
        private const val REQUEST_PICK_FILE = 6
        private const val REQUEST_PICK_FILE_WITH_CROP = 7
        private const val REQUEST_PICK_VIDEO = 8

        private const val REQUEST_CUSTOM_CAMERA_WITH_CROP = 9
        private const val REQUEST_FRONT_CAMERA = 10
        private const val REQUEST_OCR_CAMERA = 11
        private const val REQUEST_CROP = 20

        /**
         * Served by the system camera, so their image is read from photoFile rather than from the
         * returned Intent.
         */
        private val CAMERA_REQUESTS = setOf(
            REQUEST_TAKE_PHOTO, REQUEST_TAKE_PHOTO_WITH_CROP, REQUEST_CUSTOM_CAMERA,
            REQUEST_CUSTOM_CAMERA_WITH_CROP, REQUEST_FRONT_CAMERA, REQUEST_OCR_CAMERA
        )
        /**
         * Routed through crop before delivery; REQUEST_CROP itself is absent, so a crop result is
         * delivered directly.
         */
        private val CROP_REQUESTS = setOf(
            REQUEST_TAKE_PHOTO_WITH_CROP, REQUEST_CUSTOM_CAMERA_WITH_CROP,
            REQUEST_PICK_GALLERY_WITH_CROP, REQUEST_PICK_FILE_WITH_CROP
        )

        /**
         * Only launches the screen; the image arrives later through TakePhotoHelper.
         */
        private fun start(activity: Activity, action: Int, width: Int = 0, height: Int = 0, ocrType: Int = 0) {
            val intent = Intent(activity, TakePhotoActivity::class.java)
                .putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_WIDTH, width)
                .putExtra(EXTRA_HEIGHT, height)
                .putExtra(EXTRA_OCR_TYPE, ocrType)
            activity.startActivity(intent)
        }

        fun takePhoto(activity: Activity) = start(activity, REQUEST_TAKE_PHOTO)

        fun takePhotoWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, REQUEST_TAKE_PHOTO_WITH_CROP, width, height)

        fun pickPictureFromFile(activity: Activity) = start(activity, REQUEST_PICK_FILE)

        fun pickPictureFromFileWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, REQUEST_PICK_FILE_WITH_CROP, width, height)

        fun pickVideoFromFile(activity: Activity) = start(activity, REQUEST_PICK_VIDEO)

        /** The app has no camera screen of its own for photos, so the system camera takes it. */
        fun takePhotoByCustomCamera(activity: Activity) = start(activity, REQUEST_CUSTOM_CAMERA)

        fun openFrontCamera(activity: Activity) = start(activity, REQUEST_FRONT_CAMERA)

        /**
         * Opens the same system camera as takePhoto; ocrType only travels as an extra.
         */
        fun openOcrCamera(activity: Activity, ocrType: Int) =
            start(activity, REQUEST_OCR_CAMERA, ocrType = ocrType)

        fun pickPictureFromGallery(activity: Activity) = start(activity, REQUEST_PICK_GALLERY)

        fun pickPictureFromGalleryWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, REQUEST_PICK_GALLERY_WITH_CROP, width, height)

        fun takePhotoByCustomCameraWithCrop(activity: Activity, width: Int, height: Int) =
            start(activity, REQUEST_CUSTOM_CAMERA_WITH_CROP, width, height)
    }

    private var photoFile: File? = null
    private var cropFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation a request is already in flight, so only the targets are restored and
        // nothing is launched again.
        if (savedInstanceState != null) {
            photoFile = savedInstanceState.getString(STATE_PHOTO_FILE)?.let { File(it) }
            cropFile = savedInstanceState.getString(STATE_CROP_FILE)?.let { File(it) }
            return
        }
        try {
            // A missing action reads as -1 and ends in finish.
            when (val action = intent.getIntExtra(EXTRA_ACTION, -1)) {
                in CAMERA_REQUESTS -> openCamera(action)
                REQUEST_PICK_GALLERY, REQUEST_PICK_GALLERY_WITH_CROP,
                REQUEST_PICK_FILE, REQUEST_PICK_FILE_WITH_CROP -> PickUtil.pickPicture(this, action)
                REQUEST_PICK_VIDEO -> PickUtil.pickVideo(this, action)
                else -> finish()
            }
        } catch (e: Exception) {
            // For example, an intent no app can handle throws here, and the screen simply closes.
            LogUtil.e(e)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let { outState.putString(STATE_PHOTO_FILE, it.absolutePath) }
        cropFile?.let { outState.putString(STATE_CROP_FILE, it.absolutePath) }
    }

    private fun newPhotoFile(prefix: String): File {
        // Names carry the current time in ms, e.g. IMG_1765700000000.jpg, so captures a
        // millisecond apart get distinct files.
        val dir = File(FileUtil.getImageDir(this), TakePhotoConfig.getPhotoDirectoryName())
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "${prefix}_${System.currentTimeMillis()}.jpg")
    }

    /**
     * A Uri other apps may write to: the app's FileProvider when it is declared, else a file Uri.
     */
    private fun shareableUri(context: Context, file: File): Uri {
        // getUriForFile throws IllegalArgumentException when the provider's paths do not cover the
        // file; only then is a file Uri used.
        return try {
            FileProvider.getUriForFile(context, FileProviderUtil.getFileProviderName(context), file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
    }

    private fun openCamera(requestCode: Int) {
        val file = newPhotoFile("IMG")
        photoFile = file
        // Both grant flags let the camera app write to the provider Uri; the image goes into
        // photoFile, which is why the result is read from there.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(this, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (requestCode == REQUEST_FRONT_CAMERA) {
            // Asks the camera app to start with the front lens.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * Crops to width x height through the system crop screen; without one the picture is
     * delivered uncropped.
     */
    private fun crop(source: Uri) {
        val width = intent.getIntExtra(EXTRA_WIDTH, 0)
        val height = intent.getIntExtra(EXTRA_HEIGHT, 0)
        val file = newPhotoFile("CROP")
        cropFile = file
        // A file source, as from the camera, is re-wrapped through shareableUri so the crop app
        // can open it with the granted flags. return-data false makes the crop write into cropFile
        // instead of returning a bitmap.
        val cropIntent = Intent("com.android.camera.action.CROP")
            .setDataAndType(if (source.scheme == "file") shareableUri(this, File(source.path!!)) else source, "image/*")
            .putExtra("crop", "true")
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(this, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // E.g. 300 by 300 fixes a 1:1 ratio and a 300-pixel square output; a 0 in either skips
        // both.
        if (width > 0 && height > 0) {
            cropIntent.putExtra("aspectX", width).putExtra("aspectY", height)
                .putExtra("outputX", width).putExtra("outputY", height)
        }
        try {
            // With no activity for the crop action, or if launching it throws, control falls
            // through to deliver the uncropped source.
            if (cropIntent.resolveActivity(packageManager) != null) {
                startActivityForResult(cropIntent, REQUEST_CROP)
                return
            }
        } catch (e: RuntimeException) {
            LogUtil.e(e)
        }
        deliver(source)
    }

    private fun deliver(uri: Uri) {
        TakePhotoHelper.getInstance().updateResult(uri)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancel or failure ends the request without calling deliver, so the caller hears nothing.
        if (resultCode != Activity.RESULT_OK) {
            finish()
            return
        }
        // A camera result counts only when photoFile exists with a nonzero length; pick results
        // take the Uri from the returned Intent, which is null if absent.
        val result: Uri? = when (requestCode) {
            REQUEST_CROP -> cropFile?.let { Uri.fromFile(it) }
            in CAMERA_REQUESTS -> photoFile?.takeIf { it.exists() && it.length() > 0 }?.let { Uri.fromFile(it) }
            else -> data?.data
        }
        when {
            result == null -> finish()
            // E.g. action 2 takes the photo, then runs crop under REQUEST_CROP, whose result then
            // goes to deliver.
            requestCode in CROP_REQUESTS -> crop(result)
            else -> deliver(result)
        }
    }
}
