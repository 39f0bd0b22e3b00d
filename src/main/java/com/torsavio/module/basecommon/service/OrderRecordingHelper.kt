package com.torsavio.module.basecommon.service

import com.bralevex.library.recoder.AudioRecorderManager
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on EventBus by MainPresenter for the whole session: ends the trip recording of an
 * order cancelled while no order screen may be open (the order screens start and stop it
 * themselves). The stop is reported to the recorder's listeners, which upload the recording.
 */
object OrderRecordingHelper {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCancelled(event: OrderCancelledEvent) {
        val recorder = AudioRecorderManager.getInstance()
        if (recorder.isRunning() && recorder.token == event.orderNo) {
            recorder.stopRecorder(event.orderNo)
        }
    }
}
