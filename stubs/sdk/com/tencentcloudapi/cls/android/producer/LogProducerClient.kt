// Stand-in for the Tencent CLS Android log producer (not served here). It uploads nothing: each
// batch goes to android.util.Log and to a small in-process buffer a run can read, and the callback
// is told it succeeded.
package com.tencentcloudapi.cls.android.producer

import android.util.Log
import com.tencentcloudapi.cls.android.producer.common.LogItem

class LogProducerClient(val config: ProducerConfig) {

    class Result(val isSuccessful: Boolean, val topicId: String, val count: Int)

    fun interface Callback {
        fun onCompletion(result: Result)
    }

    fun sendLogs(topicId: String, logItems: List<LogItem>, callback: Callback?) {
        synchronized(sent) {
            for (item in logItems) {
                Log.d(TAG, "[$topicId] ${item.getContents()}")
                sent.add(item)
                while (sent.size > MAX_KEPT) sent.removeAt(0)
            }
        }
        callback?.onCompletion(Result(true, topicId, logItems.size))
    }

    companion object {
        private const val TAG = "ClsProducer"
        private const val MAX_KEPT = 500
        private val sent = ArrayList<LogItem>()

        /**
         * The entries sent so far in this process (at most the last 500).
         */
        @JvmStatic
        fun sentLogs(): List<LogItem> = synchronized(sent) { ArrayList(sent) }
    }
}
