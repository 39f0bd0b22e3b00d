/*
 * Routes camera, gallery, file and video requests from app code to the static launchers of
 * TakePhotoActivity and hands the resulting Uri back to the caller. Each entry method first stores
 * a fresh ResultBuilder holding the caller's callbacks in the singleton's one listener slot.
 * Camera requests check the CAMERA permission. Without it, they pack the request code, plus any
 * crop size or OCR type, into a Bundle and give it to the needConfirmation callback instead of
 * launching. The caller later passes that Bundle to next, which replays the same launch, and
 * results arrive through updateResult.
 */
package com.bralevex.library.takephoto

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.bralevex.library.permission.PermissionManager

/**
 * 拍照、张图辅助类
 */
class TakePhotoHelper private constructor() {

    /**
     * The single listener shared by every request. Each entry method replaces it, so a result
     * reaches only the callbacks of the most recent request. onDestroy clears it.
     */
    private var mListener: ResultBuilder? = null

    companion object {

        /**
         * Bundle keys written before needConfirmation and read back in next. Both sides must use
         * the same keys, or a deferred request can't be replayed.
         */
        private const val ACTION_REQUEST_CODE: String = "request_code"
        private const val ACTION_OCR_TYPE: String = "ocr_type"

        // 调用默认相机拍照
        private const val REQUEST_CODE_TAKE_PHOTO: Int = 1

        // 调用默认相机拍照并裁剪
        private const val REQUEST_CODE_TAKE_PHOTO_WITH_CROP: Int = 2

        // 调用自带相机拍照
        private const val REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA: Int = 3

        // 调用自带相机拍照并裁剪
        private const val REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA_WITH_CROP: Int = 4
        // 打开前置摄像头
        private const val REQUEST_CODE_OPEN_FRONT_CAMERA: Int = 5
        // 打开OCR识别
        private const val REQUEST_CODE_OPEN_OCR_CAMERA: Int = 6

        private const val REQUEST_CODE_DEFAULT: Int = -1

        /**
         * Crop size keys. They are only written for the crop variants; next reads them only for
         * those request codes.
         */
        private const val ACTION_WIDTH: String = "width"
        private const val ACTION_HEIGHT: String = "height"

        /**
         * Renames the JVM getter of this property so it does not clash with the getInstance()
         * function declared below.
         */
        @get:JvmName("instanceValue")
        private val instance: TakePhotoHelper by lazy { TakePhotoHelper() }
        /**
         * by lazy uses synchronized initialization by default, so every caller gets the same
         * instance.
         */
        fun getInstance(): TakePhotoHelper {
            return instance
        }
    }

    /**
     * Drops the callbacks so the singleton no longer holds the caller's lambdas, which may capture
     * an Activity. Afterwards updateResult does nothing until a new request sets a listener.
     */
    fun onDestroy() {
        mListener = null
    }

    /**
     * Checks CAMERA only. The gallery, file and video pickers never call this and launch directly.
     */
    private fun hasCameraPermission(activity: Activity): Boolean {
        return PermissionManager.instance.hasPermission(activity, Manifest.permission.CAMERA)
    }

    /**
     * 拍照
     *
     * @param activity 当前activity
     */
    fun takePhoto(activity: Activity, resultBuilder: (ResultBuilder.() -> Unit)) {
        // The listener is stored before the permission check so that both the needConfirmation
        // branch and a later result can reach it.
        this.mListener = ResultBuilder().apply(resultBuilder)
        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhoto(activity)
        } else {
            val bundle = Bundle()
            bundle.putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO)
            // If the caller set no needConfirmation callback, this null-safe call does nothing and
            // the request is silently dropped.
            this.mListener?.mNeedConfirmationAction?.invoke(bundle)
        }

    }

    /**
     * 拍照并返回裁剪后的图片
     *
     * @param activity 当前activity
     * @param width    裁剪宽
     * @param height   裁剪高
     */
    fun takePhotoWithCrop(activity: Activity, width: Int, height: Int, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhotoWithCrop(activity, width, height)
        } else {
            val bundle = Bundle()
            // Example: takePhotoWithCrop(a, 300, 400) without permission yields {request_code=2,
            // width=300, height=400}. next turns that back into takePhotoWithCrop(a, 300, 400).
            bundle.putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO_WITH_CROP)
            bundle.putInt(ACTION_WIDTH, width)
            bundle.putInt(ACTION_HEIGHT, height)
            this.mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    /**
     * 选择图片
     *
     * @param activity 当前activity
     */
    fun pickPictureFromFile(activity: Activity, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        // No permission check here; the picker is launched at once.
        TakePhotoActivity.pickPictureFromFile(activity)
    }

    /**
     * 选择图片并裁剪
     *
     * @param activity 当前activity
     * @param width    裁剪宽
     * @param height   裁剪高
     */
    fun pickPictureFromFileWithCrop(activity: Activity, width: Int, height: Int, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        TakePhotoActivity.pickPictureFromFileWithCrop(activity, width, height)
    }


    /**
     * 选择录像
     *
     * @param activity 当前activity
     */
    fun pickVideoFromFile(activity: Activity, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        TakePhotoActivity.pickVideoFromFile(activity)
    }

    /**
     * 调用自带相机
     *
     * @param activity 当前activity
     */
    fun takePhotoByCustomCamera(activity: Activity, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhotoByCustomCamera(activity)
        } else {
            val bundle = Bundle()
            // Same deferral pattern as takePhoto; only the request code differs.
            bundle.putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA)
            this.mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    /**
     * 打开前置摄像头
     *
     * @param activity 当前activity
     */
    fun openFrontCamera(activity: Activity, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        if (hasCameraPermission(activity)) {
            TakePhotoActivity.openFrontCamera(activity)
        } else {
            val bundle = Bundle()
            bundle.putInt(ACTION_REQUEST_CODE, REQUEST_CODE_OPEN_FRONT_CAMERA)
            this.mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    /**
     * ocrType is passed through unchanged. In the deferred branch it is also stored in the Bundle
     * so next can restore it.
     */
    fun openOcrCamera(activity: Activity, ocrType: Int, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        if (hasCameraPermission(activity)) {
            TakePhotoActivity.openOcrCamera(activity, ocrType)
        } else {
            val bundle = Bundle()
            bundle.putInt(ACTION_REQUEST_CODE, REQUEST_CODE_OPEN_OCR_CAMERA)
            bundle.putInt(ACTION_OCR_TYPE, ocrType)
            this.mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    /**
     * 选择图片
     *
     * @param activity 当前activity
     */
    fun pickPictureFromGallery(activity: Activity, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        TakePhotoActivity.pickPictureFromGallery(activity)
    }

    /**
     * 选择图片并裁剪
     *
     * @param activity 当前activity
     * @param width    裁剪宽
     * @param height   裁剪高
     */
    fun pickPictureFromGalleryWithCrop(activity: Activity, width: Int, height: Int, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        TakePhotoActivity.pickPictureFromGalleryWithCrop(activity, width, height)
    }

    /**
     * 调用自带相机拍照并返回裁剪后的图片
     *
     * @param activity 当前activity
     * @param width    裁剪宽
     * @param height   裁剪高
     */
    fun takePhotoByCustomCameraWithCrop(activity: Activity, width: Int, height: Int, resultBuilder: (ResultBuilder.() -> Unit)) {
        this.mListener = ResultBuilder().apply(resultBuilder)
        if (hasCameraPermission(activity)) {
            TakePhotoActivity.takePhotoByCustomCameraWithCrop(activity, width, height)
        } else {
            val bundle = Bundle()
            bundle.putInt(ACTION_REQUEST_CODE, REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA_WITH_CROP)
            bundle.putInt(ACTION_WIDTH, width)
            bundle.putInt(ACTION_HEIGHT, height)
            this.mListener?.mNeedConfirmationAction?.invoke(bundle)
        }
    }

    /**
     * Delivers a result to the onTakePhoto callback of the latest request. Nothing happens after
     * onDestroy or if no onTakePhoto was set.
     */
    internal fun updateResult(data: Uri) {
        mListener?.mTakePhotoAction?.invoke(data)
    }

    /**
     * Replays a request deferred through needConfirmation. It neither rechecks the permission nor
     * touches mListener, so the callbacks from the original call still receive the result.
     */
    fun next(activity: Activity, bundle: Bundle) {
        // A Bundle without request_code gives -1. That value matches no branch and falls through
        // to the log-only else case.
        val requestCode = bundle.getInt(ACTION_REQUEST_CODE, -1)
        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                TakePhotoActivity.takePhoto(activity)
            }
            REQUEST_CODE_TAKE_PHOTO_WITH_CROP -> {
                // getInt returns 0 for a missing key. A Bundle built elsewhere without width or
                // height would launch the crop with a size of 0.
                val width = bundle.getInt(ACTION_WIDTH)
                val height = bundle.getInt(ACTION_HEIGHT)
                TakePhotoActivity.takePhotoWithCrop(activity, width, height)
            }
            REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA -> {
                TakePhotoActivity.takePhotoByCustomCamera(activity)
            }
            REQUEST_CODE_TAKE_PHOTO_BY_CUSTOM_CAMERA_WITH_CROP -> {
                val width = bundle.getInt(ACTION_WIDTH)
                val height = bundle.getInt(ACTION_HEIGHT)
                TakePhotoActivity.takePhotoByCustomCameraWithCrop(activity, width, height)
            }
            REQUEST_CODE_OPEN_FRONT_CAMERA -> {
                TakePhotoActivity.openFrontCamera(activity)
            }
            REQUEST_CODE_OPEN_OCR_CAMERA -> {
                val ocrType = bundle.getInt(ACTION_OCR_TYPE)
                TakePhotoActivity.openOcrCamera(activity, ocrType)
            }
            else -> {
                Log.e("===", "===requestCode = $requestCode")
            }
        }

    }

    /**
     * Receiver of the caller's configuration lambda, created only by the entry methods. As an
     * inner class it holds a reference to the singleton.
     */
    inner class ResultBuilder {

        /**
         * Set by onTakePhoto and invoked from updateResult; null until the caller sets it.
         */
        internal var mTakePhotoAction: ((result: Uri) -> Unit)? = null

        internal var mNeedConfirmationAction: ((bundle: Bundle) -> Unit)? = null

        fun onTakePhoto(action: ((result: Uri) -> Unit)) {
            mTakePhotoAction = action
        }

        /**
         * Receives the Bundle the caller must pass to next once the permission has been granted.
         */
        fun needConfirmation(action: ((result: Bundle) -> Unit)) {
            mNeedConfirmationAction = action
        }
    }
}
