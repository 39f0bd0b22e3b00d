/*
 * Reads the media stream volume and broadcasts it, as a low or normal state, to this app only.
 */
package com.bralevex.library

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.bralevex.library.baselibrary.base.BaseApplication
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.business.toptip.TopTipManager

/**
 * Watches the media volume the announcements play on: a muted stream is reported as
 * TopTipManager.VOLUME_LOW through the media-volume broadcast AppLifecycleMonitor listens to,
 * any other volume as VOLUME_NORMAL.
 */
class SystemVolumeHelper private constructor() {

    companion object {
        /**
         * One instance, created on first access.
         */
        val instance: SystemVolumeHelper by lazy { SystemVolumeHelper() }
    }

    fun checkSystemVolume() {
        val context = BaseApplication.appContext
        // Without an AudioManager the check ends quietly and nothing is broadcast.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Only 0 counts as low: a volume of 0 gives VOLUME_LOW, and 1 or more gives VOLUME_NORMAL.
        val state = if (volume <= 0) TopTipManager.VOLUME_LOW else TopTipManager.VOLUME_NORMAL
        val intent = Intent(Constant.BroadcastActions.MEDIA_VOLUME_CHANGED)
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(context.packageName)
        // The extra carries the state constant, not the raw volume level.
        intent.putExtra("volume", state)
        context.sendBroadcast(intent)
    }
}
