/*
 * Handles a notification tap. It decodes the pushed message JSON and may speak its broadcast text.
 * It then hands the message to the top tracked activity or, with no activity on the stack, starts
 * MainActivity carrying the same JSON.
 */
package com.torsavio.module.business.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torsavio.module.basecommon.entity.MessageEntityJsonAdapter
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.utils.EventMessageRouter
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.json.MoshiFactory

class NotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val messageJson = intent?.getStringExtra("KEY_MESSAGE_PUSH")
        val isSpeechSpeak = intent?.getBooleanExtra("KEY_MESSAGE_IS_SPEECH", false)
        messageJson?.let {
            val messageEntity = MessageEntityJsonAdapter(MoshiFactory.build()).fromJson(it)
            messageEntity?.let {

                // Speech plays when the flag is false or absent; a true flag skips it.
                if (isSpeechSpeak == false) {
                    // 播放语音
                    messageEntity.broadcastText?.let {
                        SpeechManager.speak(it, Scene.Push)
                    }
                }

                if (ActivityLifecycleManager.activityStack.isNotEmpty()) {
                    // The message is routed against the activity at the top of the tracked stack
                    // rather than a new screen.
                    ActivityLifecycleManager.activityStack.peek()?.let { activity ->
                        EventMessageRouter.handleMessageEntity(messageEntity, activity)
                    }
                } else if (context != null) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("KEY_MESSAGE_PUSH", messageJson)
                    // NEW_TASK is required because the receiver's context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }
}
