package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import com.bralevex.library.DensityUtil
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.oss.OssServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Looks up the video's thumbnail URL and shows it at the given adapter position on the main thread.
fun runVideoAdapterUpdate(view: GalleryCameraView, filePath: String, adapterPosition: Int) {
    val testFile = view.subOssObj(filePath)  ?: return
    // An empty object key leaves nothing to look up, so the thumbnail is skipped.
    if (testFile.length == 0) return
    // The thumbnail is requested at 95dp square in pixels; with no OSS service the URL is null.
    val ossObj = OssServiceManager.getInstance().createOssService()?.getVideoImageUrl(EnvConfigManager.ossBucketName, testFile, (DensityUtil.dp2px(
        view.mContext, 95f)), (DensityUtil.dp2px(view.mContext, 95f)))
    GlobalScope.launch(Dispatchers.Main) {
        // A null URL becomes an empty string, so the adapter still gets an update.
        view.updateImgAdapter(filePath, ossObj ?: "", adapterPosition)
    }
}
