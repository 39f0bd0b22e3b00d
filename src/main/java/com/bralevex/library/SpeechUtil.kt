/*
 * Speaks non-blank text in SpeechManager's push scene; blank or empty text is dropped without a
 * call.
 */
package com.bralevex.library

import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene

/**
 * Speaks the text of a message action (a pushed notice), through SpeechManager's push scene.
 */
object SpeechUtil {

    fun speak(text: String) {
        if (text.isNotBlank()) {
            SpeechManager.speak(text, Scene.Push)
        }
    }
}
