/*
 * Watches system volume-change broadcasts and reports whether the media stream is silent.
 * registerVolumeListener stores the listener and registers an inner receiver, and
 * unregisterVolumeListener removes that receiver. Each broadcast for STREAM_MUSIC re-reads that
 * stream's current volume from AudioManager, then calls onVolumeZero or onVolumeNonZero.
 */
package com.torsavio.module.business.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

class VolumeChangeHelper(private val context: Context) {
    private val audioManager: AudioManager? =
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    private var listener: VolumeChangeListener? = null

    private var receiver: VolumeBroadCastReceiver? = null

    /**
     * Pair this with unregisterVolumeListener on the same Context once events are no longer
     * wanted.
     */
    fun registerVolumeListener(volumeChangeListener: VolumeChangeListener) {
        listener = volumeChangeListener
        receiver = VolumeBroadCastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        receiver?.let { context.registerReceiver(it, intentFilter) }
    }

    fun unregisterVolumeListener() {
        receiver?.let {
            context.unregisterReceiver(it)
            receiver = null
        }
    }

    interface VolumeChangeListener {
        /**
         * 音量为0
         */
        fun onVolumeZero()

        /**
         * 音量非0
         */
        fun onVolumeNonZero()
    }

    inner class VolumeBroadCastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                val type = intent?.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                if (type == AudioManager.STREAM_MUSIC) {
                    // If AudioManager was unavailable the volume is -1, which matches neither
                    // branch, so no callback fires. Broadcasts for other stream types are ignored
                    // as well.
                    val audioVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
                    if (audioVolume > 0) {
                        listener?.onVolumeNonZero()
                    } else if (audioVolume == 0) {
                        listener?.onVolumeZero()
                    }
                }
            }
        }
    }

    companion object
}
