package com.torsavio.module.basecommon.config

import android.content.Context
import android.text.TextUtils
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.R

/**
 * Fills EnvConfigManager with the service addresses. Each value is taken from, in this order:
 * the system property "env.<key>", the SharedPreferences value under <key> (SPUtil), and the
 * string resource env_<...>. "host_url" is the same key ApiManager2 reads for the base URL.
 */
object EnvConfig {
    const val KEY_BASE_URL = "host_url"
    const val KEY_WEB_URL = "web_url"
    const val KEY_FILE_URL = "file_url"
    const val KEY_INTEGRAL_URL = "integral_url"
    const val KEY_UPDATE_URL = "update_url"
    const val KEY_TCP_HOST = "tcp_host"
    const val KEY_TCP_PORT = "tcp_port"
    const val KEY_OSS_BUCKET = "oss_bucket"
    const val KEY_OSS_REGION = "oss_region"
    const val KEY_FACE_URL = "face_url"

    private const val PROPERTY_PREFIX = "env."

    /**
     * SPUtil must be initialised first (AppInitTask does so before calling this).
     */
    @JvmStatic
    fun init() {
        val context = BaseApplication.appContext
        EnvConfigManager.baseUrl = read(context, KEY_BASE_URL, R.string.env_base_url)
        EnvConfigManager.webUrl = read(context, KEY_WEB_URL, R.string.env_web_url)
        EnvConfigManager.fileUrl = read(context, KEY_FILE_URL, R.string.env_file_url)
        EnvConfigManager.integralUrl = read(context, KEY_INTEGRAL_URL, R.string.env_integral_url)
        EnvConfigManager.updateUrl = read(context, KEY_UPDATE_URL, R.string.env_update_url)
        EnvConfigManager.tcpHost = read(context, KEY_TCP_HOST, R.string.env_tcp_host)
        EnvConfigManager.tcpPort = read(context, KEY_TCP_PORT, R.string.env_tcp_port).toIntOrNull()
            ?: context.getString(R.string.env_tcp_port).toInt()
        EnvConfigManager.ossBucketName = read(context, KEY_OSS_BUCKET, R.string.env_oss_bucket)
        EnvConfigManager.regionId = read(context, KEY_OSS_REGION, R.string.env_oss_region)
        EnvConfigManager.faceUrl = read(context, KEY_FACE_URL, R.string.env_face_url)
    }

    private fun read(context: Context, key: String, defaultRes: Int): String {
        val property = System.getProperty(PROPERTY_PREFIX + key)
        if (!TextUtils.isEmpty(property)) return property!!
        val saved = SPUtil.getString(key)
        if (!TextUtils.isEmpty(saved)) return saved!!
        return context.getString(defaultRes)
    }
}
