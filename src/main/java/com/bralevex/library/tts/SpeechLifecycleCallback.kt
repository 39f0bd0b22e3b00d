/*
 * Callback contract for speech events. onSpeechCreate reports a queued text with its priority and
 * Scene, start, finish and error report by id, and the last four follow the speaker's own state.
 */
package com.bralevex.library.tts

import com.bralevex.library.tts.config.Scene

/**
 * Steps of speaking: a text is created (queued), starts, finishes or fails; the speaker can be
 * paused, resumed, stopped and released.
 */
interface SpeechLifecycleCallback {
    fun onSpeechCreate(msg: String?, priority: Int, scene: Scene)

    fun onSpeechStart(id: String?)

    fun onSpeechFinish(id: String?)

    fun onSpeechError(id: String?, msg: String?, errCode: Int)

    fun onPause()

    fun onResume()

    fun onStop()

    fun onRelease()
}
