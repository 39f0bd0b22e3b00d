/*
 * Holds credential strings and flags; only needNativeTts can be reassigned.
 */
package com.bralevex.library.tts.config

data class TtsConfig (
    val appId : String,
    val apiKey:String,
    val apiSecret:String,
    val ssh_sn: String,
    val debugMode:Boolean,
    var needNativeTts :Boolean
)
