/*
 * Keeps a process-wide, in-memory map of build configuration strings. It is filled either from the
 * application's manifest meta-data or from a caller-supplied map. Each load merges into the map
 * and never clears it. Reads return a placeholder or an empty string when a key is absent.
 */
package com.bralevex.library.baselibrary.cache

import android.content.Context
import android.content.pm.PackageManager
import com.bralevex.library.log.LogUtil

/**
 *
 * 描述：缓存打包配置信息
 */
class BuildInfoCacheModel private constructor(){

    /**
     * Never cleared; later loads overwrite matching keys and keep the others.
     */
    private val mBuildInfo = HashMap<String, String>()

    companion object{
        @JvmStatic
        val instance: BuildInfoCacheModel by lazy{
            // Created lazily on the first access of instance, and the same object is returned
            // after that.
            BuildInfoCacheModel()
        }
    }

    /**
     * crash bugly
     * BUGLY_APP_VERSION bugly version
     */
    fun getAppVersionByBugly() : String {
        // Returns a fixed placeholder rather than null when the key was never loaded.
        return mBuildInfo["BUGLY_APP_VERSION"] ?: "BUGLY_APP_VERSION_EMPTY"
    }


    /**
     * crash bugly
     * BUGLY_APP_CHANNEL bugly channel
     */
    fun getBrandNameByBugly(): String {
        return mBuildInfo["BUGLY_APP_CHANNEL"] ?: "BUGLY_APP_CHANNEL_EMPTY"
    }

    /**
     * 初始化build 基础信息
     * @param context
     */
    fun initBuildInfo(context: Context) {
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // An application without any meta-data yields an empty key set instead of a null
            // error.
            val keys: Set<String> = applicationInfo.metaData?.keySet() ?: emptySet()
            val config: MutableMap<String, String> = LinkedHashMap()
            for (key in keys) {
                // The string template turns every meta-data value into text, whatever its type;
                // for example, an Int 5 is stored as "5".
                config[key] = "${applicationInfo.metaData[key]}"
            }
            // An empty result is only logged; the merge below still runs and leaves the map
            // unchanged.
            if (config.isEmpty()) {
                LogUtil.e("apk打包三方KEY信息为空")
            }
            // Insertion order from the LinkedHashMap plays no part once the entries are copied
            // into the HashMap.
            initBuildInfo(config)
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, the cache keeps whatever it held before.
            LogUtil.e(e)
        }
    }

    /**
     * 初始化build 基础信息
     * @param config
     */
    fun initBuildInfo(config: Map<String, String>) {
        mBuildInfo.putAll(config)
    }

    /**
     * 获取build 基础信息
     * @param key
     * @return
     */
    fun getBuildInfo(key: String): String {
        // Callers cannot tell a missing key from a key whose value is an empty string.
        return mBuildInfo[key] ?: ""
    }

}
