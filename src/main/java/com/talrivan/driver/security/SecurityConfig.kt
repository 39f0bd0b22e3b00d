package com.talrivan.driver.security

/**
 * Switch of the anti-tamper checks started by AppInitTask.initSecurity.
 */
object SecurityConfig {
    /**
     * Security checks are on in every build.
     */
    private const val SECURITY_ENABLED = true

    /**
     * Seconds between two periodic checks of SecurityMonitor.
     */
    const val CHECK_INTERVAL_SECONDS = 10L

    @JvmStatic
    fun shouldEnableSecurity(): Boolean = SECURITY_ENABLED
}
