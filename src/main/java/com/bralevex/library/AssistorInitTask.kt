/*
 * An init task that configures TTSLogger: the tag is fixed, and debug output follows the
 * FLAG_DEBUGGABLE bit of the application info.
 */
package com.bralevex.library

import android.content.pm.ApplicationInfo
import com.bralevex.library.baselibrary.init.task.Task
import com.bralevex.library.tts.TTSLogger

/**
 * Sets up the log of the speech helper (SpeechManager and its task queue): its tag, and debug
 * output only in a debuggable build.
 */
class AssistorInitTask : Task() {
    override fun run() {
        TTSLogger.init("SpeechManager", (mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    }
}
