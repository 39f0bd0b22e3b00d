/*
 * Singleton cache for the app configuration. The first read loads it from SPUtil storage, and
 * later reads come from memory. Saving writes to storage and also replaces the in-memory copy.
 */
package com.bralevex.library.baselibrary.cache

import com.bralevex.library.baselibrary.entity.AppConfigResponse
import com.bralevex.library.util.storage.SPUtil

class CommonCacheModel private constructor(){

    companion object{
        const val COMMON_CONFIG = "common_config"
        @JvmStatic
        val instance: CommonCacheModel by lazy { CommonCacheModel() }
    }

    private var data: AppConfigResponse? = null

    /**
     * The fallback AppConfigResponse is only held in memory and is not persisted, so it is rebuilt
     * on the next process start.
     */
    val commonConfig: AppConfigResponse get() {
        if (data == null) {
            val config = SPUtil.getObject(COMMON_CONFIG, AppConfigResponse::class.java)
            if (config != null) {
                data = config
            } else {
                data = AppConfigResponse()
            }
        }
        return data!!
    }


    fun saveCommonConfig(commonConfigEntity: AppConfigResponse) {
        // The config is persisted first, then the cached reference is replaced.
        SPUtil.saveObject(COMMON_CONFIG, commonConfigEntity)
        data = commonConfigEntity
    }


}
