/*
 * Keeps the listener of the latest recordVideo call in a single instance, asks for camera and
 * microphone, and then launches RecordVideoCameraActivity through an activity-result launcher. The
 * path extra from the result goes to whatever listener is stored when the result comes back. So a
 * newer call replaces an older listener, and onDestroy silences both.
 */
package com.bralevex.library.takephoto.camera.record.utils

import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.takephoto.camera.video.activity.RecordVideoCameraActivity
import com.torsavio.module.basecommon.utils.result.getActivityResultLauncher

/**
 * 录像辅助类. Like TakePhotoHelper it keeps one callback at a time; activities release it in
 * onDestroy (see SkioActivity), after which a late result is dropped.
 */
class TakeVideoHelp private constructor() {

    /**
     * Read when the result arrives, not captured at launch, so clearing it before then drops the
     * result.
     */
    private var mListener: ((path: String) -> Unit)? = null

    companion object {
        /** Extra RecordVideoCameraActivity puts the recorded file's path in. */
        private const val VIDEO_PATH_KEY = "video_path_key"

        @get:JvmName("instanceValue")
        private val instance: TakeVideoHelp by lazy { TakeVideoHelp() }
        fun getInstance(): TakeVideoHelp {
            return instance
        }
    }

    fun onDestroy() {
        mListener = null
    }

    /**
     * Records a video with RecordVideoCameraActivity once camera and microphone are granted, and
     * hands the file's path on. A screen left without a recording reports nothing.
     */
    fun recordVideo(activity: FragmentActivity, listener: (path: String) -> Unit) {
        mListener = listener
        PermissionManager.instance.requestPermission(
            activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), false
        ) {
            // Only onGranted is handled, so a denial leaves the listener stored but never called.
            onGranted {
                // A null launcher skips the launch, and nothing is reported in that case.
                activity.getActivityResultLauncher()?.launch(
                    Intent(activity, RecordVideoCameraActivity::class.java), null
                ) { result ->
                    result.data?.getStringExtra(VIDEO_PATH_KEY)?.takeIf { it.isNotEmpty() }?.let {
                        mListener?.invoke(it)
                    }
                }
            }
        }
    }
}
