/*
 * Fetches the app config from the server at most once per session flag and caches it, and
 * refreshes Tencent Cloud upload credentials when no bucket name is set. loadConfig calls
 * getAppConfig and hands the response to updateAppConfig, which saves it and sets
 * canSwitchAppOnline. That shared flag blocks later loads unless enforce is true.
 */
package com.torsavio.module.basecommon.config

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.cos.TencentCloudUploader
import com.bralevex.library.baselibrary.entity.AppConfigResponse
import com.bralevex.library.baselibrary.http.exec

object ConfigHelper {
    private fun updateAppConfig(data: AppConfigResponse?) {
        data?.let {
            // The flag is set only for a non-null response, so a null body leaves loadConfig free
            // to fetch again on its next call.
            DriverStateCache.instance.canSwitchAppOnline = true
            CommonCacheModel.instance.saveCommonConfig(it)
        }
    }

    fun loadConfig(
        lxApi: LxApi,
        enforce: Boolean = false,
        loadedCallback: (() -> Unit)? = null
    ) {
        // With enforce false, a fetch happens only while canSwitchAppOnline is still false.
        if (enforce || !DriverStateCache.instance.canSwitchAppOnline) {
            lxApi.getAppConfig().exec(null, {
                updateAppConfig(it)
                loadedCallback?.invoke()
            }, {

            }) {

            }
        }
    }

    fun updateSts(call: (() -> Unit)? = {}) {
        // If a bucket name is already set, no STS refresh runs and call is never invoked.
        if (EnvConfigManager.ossBucketName.isEmpty()) {
            TencentCloudUploader.updateSts(
                { call?.invoke() },
                { },
                { }
            )
        }
    }
}
