/*
 * Opens the Matisse media picker with settings from MatisseParams and sends its result to the
 * given callback through the host activity's result launcher. It builds a selection creator from
 * the activity or the fragment, applies fixed picker settings, and then starts MatisseActivity.
 */
package com.bralevex.library

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.torsavio.module.basecommon.utils.result.getActivityResultLauncher
import com.dorrenor.ordermodule.R
import com.bralevex.library.baselibrary.base.BaseApplication
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.ui.MatisseActivity

object MatisseLauncher {
    fun launch(params: MatisseParams,result: ActivityResultCallback<ActivityResult>) {

        // When both are set, the activity is used; when neither is set, an
        // IllegalArgumentException is thrown before any picker setup.
        val matisse = params.activity?.let { Matisse.from(it) } ?: params.fragment?.let { Matisse.from(it) }
        ?: throw IllegalArgumentException("Activity或者Frgament至少给一个")
        val selectionCreator = matisse.choose(params.mimeTypes, true)
        selectionCreator.countable(true)
        selectionCreator.theme(R.style.matisse_theme)
        selectionCreator.capture(true)
        selectionCreator.addFilter(MimeTypeFilter(params.mimeTypes))
        selectionCreator.restrictOrientation(1)
        // One media type is shown unless MP4 is in the list, so images only gives true and images
        // plus MP4 gives false.
        selectionCreator.showSingleMediaType(!params.mimeTypes.contains(MimeType.MP4))
        // The capture authority is the package name plus ".fileprovider", so a FileProvider with
        // that authority must be declared for capture to work.
        selectionCreator.captureStrategy(
            CaptureStrategy(
                true,
                "${BaseApplication.appContext.packageName}.fileprovider"
            )
        )
        selectionCreator.maxSelectable(params.maxSelectable)
        selectionCreator.thumbnailScale(0.85f)
        selectionCreator.imageEngine(MatisseImageEngine())
        // The picker result is delivered through the hosting activity's launcher.
        val activity = params.activity
        if (activity != null) {
            val intent = Intent(activity, MatisseActivity::class.java)
            activity.getActivityResultLauncher()?.launch(intent, null, result)
        } else {
            // This branch runs only when a fragment is set, because of the earlier throw; if no
            // launcher is found, nothing starts and the callback is never called.
            params.fragment?.let {
                val intent = Intent(it.requireContext(), MatisseActivity::class.java)
                it.requireActivity().getActivityResultLauncher()?.launch(intent, null, result)
            }
        }
    }
}
