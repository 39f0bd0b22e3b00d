package com.bralevex.library.tts

/**
 * Told when a spoken text starts and finishes.
 */
interface SpeechLifecycleCallback {
    fun onSpeechStart(id: String?)

    fun onSpeechFinish(id: String?)
}
