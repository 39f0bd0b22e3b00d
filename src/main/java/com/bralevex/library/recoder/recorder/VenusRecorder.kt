/*
 * Owns a single MediaRecorder shared by the whole app: start builds one and starts it into the
 * given file, and stop ends and releases it. Both are synchronized, and started is volatile so
 * isStarted reads the latest state without the lock. A start while already recording returns false
 * and leaves the running recorder in place.
 */
package com.bralevex.library.recoder.recorder

import android.media.MediaRecorder
import com.bralevex.library.log.LogUtil
import java.io.File

/**
 * The one trip-audio recorder of the app: the microphone into an AAC (ADTS) file, a format that
 * can be uploaded piecewise while it grows.
 */
object VenusRecorder {
    private const val TAG = "VenusRecorder"

    /** 32 kbit/s mono at 16 kHz: speech, about 14 MB an hour. */
    private const val BIT_RATE = 32000
    private const val SAMPLE_RATE = 16000

    private var recorder: MediaRecorder? = null

    @Volatile
    private var started = false

    fun getBitRate(): Int = BIT_RATE

    fun isStarted(): Boolean = started

    /** Starts recording into file; false when the microphone could not be used. */
    @Synchronized
    fun start(file: File): Boolean {
        if (started) return false
        @Suppress("DEPRECATION")
        val mediaRecorder = MediaRecorder()
        return try {
            // MediaRecorder needs the source, then the format, then the encoder and its
            // parameters, then the output path, all before prepare; called out of this order it
            // throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setAudioEncodingBitRate(BIT_RATE)
            mediaRecorder.setAudioSamplingRate(SAMPLE_RATE)
            mediaRecorder.setAudioChannels(1)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            started = true
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, "start failed", e)
            // A failed setup releases the half-built recorder and leaves recorder and started
            // untouched, so a later start can try again.
            mediaRecorder.release()
            false
        }
    }

    /** Stops the recording; false when it ended with an error (the file may be incomplete). */
    @Synchronized
    fun stop(): Boolean {
        val mediaRecorder = recorder ?: return false
        // State is cleared before stop, so even a throwing stop leaves the object ready for a new
        // start.
        recorder = null
        started = false
        return try {
            mediaRecorder.stop()
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, "stop failed", e)
            false
        } finally {
            mediaRecorder.release()
        }
    }
}
