/*
 * Plays text directly on its own lazily created Tencent player, with no queue, and suppresses text
 * whose scene has a barrier set. These barriers are separate from those kept by SpeakTaskExecutor.
 */
package com.bralevex.library.tts

import com.tencent.navix.tts.DefaultTTSPlayer
import com.bralevex.library.tts.config.Scene
import java.util.HashMap

object SpeechManager {
    private val tencentTTSPlayer: DefaultTTSPlayer by lazy { DefaultTTSPlayer() }
    private val mBarrier = HashMap<Int, Scene>()

    fun setBarrierForScene(scene: Scene) {
        mBarrier[scene.value] = scene
        TTSLogger.debug("mBarrier:${mBarrier}")
    }

    fun clearBarrierForScene(scene: Scene) {
        if (mBarrier[scene.value] != null) {
            mBarrier.remove(scene.value)
        }
        TTSLogger.debug("mBarrier:${mBarrier}")
    }

    /**
     * JvmOverloads lets Java callers omit priority, which then defaults to LEVEL_HIGH.
     */
    @JvmOverloads
    fun speak(text: String, scene: Scene, priority: Int = SpeechTask.LEVEL_HIGH) {
        // Text for a barred scene is discarded, not deferred.
        if (!mBarrier.containsKey(scene.value)) {
            tencentTTSPlayer.play(text, priority)
        }
    }

    fun stop() {
        tencentTTSPlayer.stop()
    }
}
