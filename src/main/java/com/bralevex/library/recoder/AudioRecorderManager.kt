/*
 * Coordinates one recording at a time: token holds the order being recorded, VenusRecorder holds
 * the actual recorder state, and start and stop run under the instance lock so both stay in step.
 * Events are posted to listeners on the main thread. Uploads pick a delete or keep mask from the
 * strategy and from whether the order still records, then go to the COS or OSS uploader chosen on
 * each call.
 */
package com.bralevex.library.recoder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.entity.UploadMask
import com.bralevex.library.recoder.entity.UploadStrategy
import com.bralevex.library.recoder.interfaces.AudioEventListener
import com.bralevex.library.recoder.recorder.VenusRecorder
import com.bralevex.library.recoder.uploader.cos.VenusCosUploader
import com.bralevex.library.recoder.uploader.oss.VenusOssUploader
import com.bralevex.library.util.file.FileHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Trip audio of the current order: one recording at a time, kept per order under RecordUtil's
 * folder and uploaded to COS or OSS (as the common config chooses), after which the uploaders
 * report its URL. Listeners hear each recording event on the main thread: 1 started, 2 stopped,
 * 3 failed to start, 4 failed to stop.
 */
class AudioRecorderManager private constructor() {

    companion object {
        private const val TAG = "AudioRecorderManager"
        private const val EVENT_START = 1
        private const val EVENT_STOP = 2
        private const val EVENT_START_FAILED = 3
        private const val EVENT_STOP_FAILED = 4

        private val manager by lazy { AudioRecorderManager() }

        /**
         * The getter is renamed to avoid a JVM clash with getInstance(); both give the same lazy
         * instance.
         */
        @get:JvmName("instance")
        @JvmStatic
        val instance: AudioRecorderManager
            get() = manager

        @JvmStatic
        fun getInstance(): AudioRecorderManager = manager
    }

    /**
     * Copy-on-write lets notification iterate while listeners register, and addIfAbsent keeps each
     * listener only once.
     */
    private val listeners = CopyOnWriteArrayList<AudioEventListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Order number being recorded, null when nothing records. */
    @Volatile
    var token: String? = null
        private set

    /**
     * The getter is named running because the isRunning() function below already takes the default
     * name.
     */
    @get:JvmName("running")
    val isRunning: Boolean
        get() = VenusRecorder.isStarted()

    fun isRunning(): Boolean = VenusRecorder.isStarted()

    fun registerEventListener(listener: AudioEventListener) {
        listeners.addIfAbsent(listener)
    }

    private fun notifyEvent(orderNo: String, eventCode: Int) {
        // Always posted, even from the main thread, so listeners run after the calling method
        // returns.
        mainHandler.post { listeners.forEach { it.onEvent(orderNo, eventCode) } }
    }

    /**
     * Starts recording orderNo; belongTime (the order's time, ms) dates its object key. Recording
     * another order stops that one first. Without the microphone permission it is asked for (from
     * an Activity) and nothing records.
     */
    @Synchronized
    fun startRecorder(context: Context, orderNo: String, belongTime: Long) {
        if (orderNo.isEmpty()) return
        val current = token
        if (isRunning()) {
            // This order is already recording, so nothing changes.
            if (current == orderNo) return
            // Example: while A records, starting B stops A (event 2) before B starts (event 1).
            // The lock is reentrant, so this nested call works.
            if (current != null) stopRecorder(current)
        }
        // Checked after stopping, so a missing permission still ends the previous recording.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.i(TAG, "no record permission, order $orderNo not recorded")
            if (context is Activity) RecordPermissionManager.request(context)
            return
        }
        val file = RecordUtil.newRecordFile(orderNo, belongTime)
        if (VenusRecorder.start(file)) {
            token = orderNo
            LogUtil.i(TAG, "recording $orderNo into ${file.absolutePath}")
            notifyEvent(orderNo, EVENT_START)
        } else {
            // The unused file is deleted and token keeps its value.
            FileHelper.deleteFile(file)
            notifyEvent(orderNo, EVENT_START_FAILED)
        }
    }

    /** Stops the recording of orderNo; another order's recording goes on. */
    @Synchronized
    fun stopRecorder(orderNo: String) {
        if (!isRunning() || token != orderNo) return
        val stopped = VenusRecorder.stop()
        // Cleared even when stop fails, so a failed stop cannot block the next start.
        token = null
        LogUtil.i(TAG, "stopped $orderNo, ok=$stopped")
        notifyEvent(orderNo, if (stopped) EVENT_STOP else EVENT_STOP_FAILED)
    }

    /**
     * SPECIFY uploads the order's recordings and deletes them once reported; SPECIFY_APPEND (and
     * SPECIFY while the order still records) sends what is recorded so far and keeps the files.
     */
    fun uploadAudio(strategy: UploadStrategy, orderNo: String?) {
        if (orderNo.isNullOrEmpty()) return
        val stillRecording = isRunning() && token == orderNo
        // Example: SPECIFY for order A while A records gives UPLOAD_ONLY; once A has stopped it
        // gives DELETE_AFTER_UPLOAD.
        val mask = if (strategy == UploadStrategy.SPECIFY && !stillRecording) {
            UploadMask.DELETE_AFTER_UPLOAD
        } else {
            UploadMask.UPLOAD_ONLY
        }
        if (CommonCacheModel.instance.commonConfig.isUseTencentCloud) {
            VenusCosUploader.uploadOrderAudio(orderNo, mask)
        } else {
            VenusOssUploader.uploadOrderAudio(orderNo, mask)
        }
    }

    /**
     * Uploads every order's recordings; those of orderIds (orders still going) and of the order
     * recording now are kept after upload.
     */
    fun uploadAllAudio(orderIds: List<String>) {
        // Example: orderIds [A] while B records gives except equal to [A, B].
        val except = orderIds + listOfNotNull(token)
        if (CommonCacheModel.instance.commonConfig.isUseTencentCloud) {
            VenusCosUploader.uploadAllAudio(except)
        } else {
            VenusOssUploader.uploadAllAudio(except)
        }
    }

    /** Ends a running recording (listeners still hear it) and drops the listeners. */
    fun release() {
        token?.let { stopRecorder(it) }
        // Posted after the stop event on the same handler, so listeners hear the stop before they
        // are cleared.
        mainHandler.post { listeners.clear() }
    }
}
