/*
 * Schedules speech through one Tencent TTS player as a singly linked list of SpeechTask, headed by
 * mRunningTask and ordered from highest to lowest priority. onSpeechCreate builds a pending task,
 * and enqueueTask then starts it, drops it as a repeat of the head's message, makes it the new
 * head, or inserts it after tasks of equal or higher priority. The player listener turns begin and
 * end events into onSpeechStart and onSpeechFinish, which mark the head and advance to its next.
 * Scene barriers make execute skip tasks whose scene is barred, and setting a barrier also drops a
 * head that is now barred.
 */
package com.bralevex.library.tts

import android.util.Log
import com.tencent.navix.tts.DefaultTTSPlayer
import com.tencent.navix.tts.api.TTSPlayListener
import com.bralevex.library.tts.SpeechTask.Companion.LEVEL_HIGH
import com.bralevex.library.tts.SpeechTask.Companion.LEVEL_NORMAL
import com.bralevex.library.tts.SpeechTask.Companion.LEVEL_SYSTEM
import com.bralevex.library.tts.SpeechTask.Companion.STATE_IDLE
import com.bralevex.library.tts.SpeechTask.Companion.STATE_PENDING
import com.bralevex.library.tts.SpeechTask.Companion.STATE_RUNNING
import com.bralevex.library.tts.config.Scene
import java.util.HashMap

class SpeakTaskExecutor private constructor() : SpeechLifecycleCallback {
    companion object {
        fun newInstance(): SpeakTaskExecutor {
            return SpeakTaskExecutor()
        }
    }

    /**
     * True from execute until the head finishes, is skipped or is replaced; enqueueTask starts
     * playback itself only when this is false.
     */
    @Volatile
    private var mIsRunning: Boolean = false

    private var mRunningTask: SpeechTask? = null

    /**
     * Id of the message the player last reported as begun; onEnd treats an end as a finish only
     * when the id matches.
     */
    private var msgId: Int = -1

    /**
     * Created on first use with this executor's listener attached, so the player's begin and end
     * events reach the queue logic below.
     */
    private val tencentTTSPlayer: DefaultTTSPlayer by lazy {
        DefaultTTSPlayer().apply {
            addTTSPlayListener(ttsPlayListener)
        }
    }

    /**
     * Keyed by Scene.value; a task whose scene value is present here is not played.
     */
    private val mBarrier = HashMap<Int, Scene>()

    private fun debugPrintTask(task: SpeechTask?) {
        if (!TTSLogger.debug) return
        var task = task
        if (task != null) {
            TTSLogger.debug("--------SPEECH TASK QUEUE-------")
            while (task != null) {
                TTSLogger.debug("priority[" + task.priority + "] - state[" + task.state + "] - msg[" + task.message + "]")
                task = task.next
            }
            TTSLogger.debug("------------- OVER -------------")
        }
    }

    private fun enqueueTask(task: SpeechTask?) {
        if (task == null) return
        // A system-priority task discards the whole queue: it becomes the sole head with next
        // cleared and starts at once. Any task does the same when the queue is empty.
        if (mRunningTask == null || task.priority == LEVEL_SYSTEM) {
            task.next = null
            mRunningTask = task
            execute(mRunningTask)
            return
        }

        // skip the same message
        if (task.message == mRunningTask?.message) {
            return
        }

        // replace running task directly if priority level is higher
        if (task.priority > mRunningTask!!.priority) {
            mIsRunning = false
            mRunningTask = task
            task?.next = null
        } else {
            // enqueue pending task
            var p: SpeechTask? = mRunningTask
            var q: SpeechTask? = mRunningTask

            // Walks past every task whose priority is at least the new one, so equal priorities
            // keep their arrival order. Example: with a queue of 20 then 10, a new 20 stops at the
            // 10 and lands between them. This branch runs only when the new priority is at most
            // the head's, so the loop always advances at least once and q is never left before the
            // head.
            while (p != null && task.priority <= p.priority) {
                q = p
                p = p.next
            }

            task.next = p
            q?.next = task
        }

        debugPrintTask(mRunningTask)

        if (!mIsRunning) {
            execute(mRunningTask)
        }
    }

    /**
     * Playback stops first so a new head cuts off whatever is speaking. A task that is not pending
     * or whose scene is barred is skipped, and the next one is tried recursively until the list
     * runs out.
     */
    private fun execute(task: SpeechTask?) {
        if (task == null) return
        mIsRunning = true
        tencentTTSPlayer.stop()
        if (task.state == STATE_PENDING
                && !mBarrier.containsKey(task.scene?.value)) {
            // The three known levels pass through unchanged; any other priority is sent to the
            // player as LEVEL_NORMAL.
            tencentTTSPlayer.play(task.message, when(task.priority) { LEVEL_HIGH-> LEVEL_HIGH;LEVEL_NORMAL->LEVEL_NORMAL;LEVEL_SYSTEM-> LEVEL_SYSTEM;else-> LEVEL_NORMAL} )
        } else {
            TTSLogger.error("Speech State Error")
            mIsRunning = false
            mRunningTask = task.next
            execute(mRunningTask)
        }
    }

    private val ttsPlayListener = object : TTSPlayListener {
        override fun onBegin(messageId: Int, text: String?) {
            if (text != null) {
                msgId = messageId
                onSpeechStart(null)
                Log.e("TtsPlayer", "onBegin")
            }
        }

        override fun onEnd(messageId: Int, text: String?, interrupt: Boolean) {
            // Only an uninterrupted end of the message last begun advances the queue; interrupted
            // ends and ends of other messages are ignored.
            if ((text != null) && (messageId == msgId) && !interrupt) {
                msgId = -1
                onSpeechFinish(null)
                Log.e("TtsPlayer", "onEnd")
            }
        }
    }

    /**
     * Clears the queue, the barriers and the running flag, and detaches the listener from the
     * player.
     */
    private fun reset() {
        tencentTTSPlayer.stop()
        tencentTTSPlayer.removeTTSPlayListener(ttsPlayListener)
        mRunningTask = null
        mIsRunning = false
        mBarrier.clear()
    }

    private fun tryReScheduleTask() {
        // Only the head is checked here; barred tasks deeper in the list are skipped later, when
        // execute reaches them.
        if (mRunningTask != null && mRunningTask?.scene != null && mBarrier.containsKey(mRunningTask?.scene?.value)) {
            tencentTTSPlayer.stop()
            mIsRunning = false
            mRunningTask = mRunningTask?.next
            execute(mRunningTask)
        }
    }

    fun setBarrierForScene(scene: Scene) {
        mBarrier[scene.value] = scene
        TTSLogger.debug("mBarrier:${mBarrier}")
        tryReScheduleTask()
    }

    fun clearBarrierForScene(scene: Scene) {
        // Lifting a barrier does not replay anything; tasks skipped while it was set are already
        // unlinked.
        if (mBarrier[scene.value] != null) {
            mBarrier.remove(scene.value)
        }
        TTSLogger.debug("mBarrier:${mBarrier}")
    }

    override fun onPause() {
        TTSLogger.debug("onPause")
    }

    override fun onRelease() {
        reset()
    }

    override fun onResume() {
        TTSLogger.debug("onResume")
    }

    override fun onSpeechCreate(msg: String?, priority: Int, scene: Scene) {
        if (msg != null) {
            val task = SpeechTask(msg).apply {
                state = STATE_PENDING
                this.priority = priority
                this.scene = scene
            }
            enqueueTask(task)
            TTSLogger.debug("onSpeechCreate：${task}")
        }
    }

    override fun onSpeechError(id: String?, msg: String?, errCode: Int) {
        TTSLogger.debug("onSpeechError：${msg}")
    }

    /**
     * The finished head is marked idle and unlinked by moving the head to its next, which then
     * starts if present.
     */
    override fun onSpeechFinish(id: String?) {
        mIsRunning = false
        mRunningTask?.state = STATE_IDLE
        TTSLogger.debug("onSpeechFinish : task = ${mRunningTask}")
        mRunningTask = mRunningTask?.next
        if (mRunningTask != null) {
            execute(mRunningTask)
        }
    }

    override fun onSpeechStart(id: String?) {
        mRunningTask?.state = STATE_RUNNING
        TTSLogger.debug("onSpeechStart: task = ${mRunningTask}")
    }

    /**
     * Drops the whole queue reference and clears the flag without stopping the player.
     */
    override fun onStop() {
        TTSLogger.debug("onStop")
        mRunningTask = null
        mIsRunning = false
    }
}
