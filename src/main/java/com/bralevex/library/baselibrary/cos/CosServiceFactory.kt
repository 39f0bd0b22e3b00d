/*
 * Each call builds a new CosXmlService whose credential provider gets a validity window starting
 * at that moment.
 */
package com.bralevex.library.baselibrary.cos

import android.content.Context
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig

/**
 * Builds the Tencent COS service for the configured region. Credentials come from the app's STS
 * endpoint through MySessionCredentialProvider; objects are answered under the file host.
 */
object CosServiceFactory {

    /**
     * STS credentials are taken as valid for 21000 s (5 h 50 min) from the moment the service is
     * built, the same window OssFactory uses.
     */
    private const val CREDENTIAL_SECONDS = 21000L

    fun getCosXmlServiceByGetService(context: Context): CosXmlService {
        // Seconds since the epoch, the unit of the start and end times passed to the credential
        // provider.
        val now = System.currentTimeMillis() / 1000
        // A null regionId is passed as an empty region string.
        val config = CosXmlServiceConfig.Builder()
            .setRegion(EnvConfigManager.regionId ?: "")
            .setHost(EnvConfigManager.fileUrl)
            .builder()
        // e.g. built at 1,000,000 s, the credentials are taken as valid until 1,021,000 s.
        return CosXmlService(context, config, MySessionCredentialProvider(now, now + CREDENTIAL_SECONDS))
    }
}
