/*
 * Holds one speech request's message, scene, priority and state, plus a next link that lets
 * SpeakTaskExecutor chain tasks into its priority-ordered list.
 */
package com.bralevex.library.tts

import com.bralevex.library.tts.config.Scene

/**
 * Speech task entity
 */
class SpeechTask(var message: String) {
    companion object {
        /**
         * Higher values take precedence: system 30 over high 20 over normal 10.
         */
        const val LEVEL_SYSTEM = 30

        const val LEVEL_HIGH = 20

        const val LEVEL_NORMAL = 10

        const val STATE_PENDING = 0

        const val STATE_RUNNING = 1

        const val STATE_IDLE = 2
    }

    var scene: Scene? = null

    /**
     * Starts at 0, which equals STATE_PENDING.
     */
    var state: Int = 0

    var priority: Int = 0

    var next: SpeechTask? = null

    override fun toString(): String {
        return "Task{" +
                "priority=" + priority +
                ", state=" + state + "" +
                ", message='" + message + '\'' +
                '}'
    }
}
