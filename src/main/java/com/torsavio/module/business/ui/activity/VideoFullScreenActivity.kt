/*
 * Plays a remote video full screen, starting at a position in seconds passed by the caller, and
 * sends a position back to the caller when the user leaves or the counter reaches the end. A check
 * box toggles play and pause, a Runnable on the main Handler advances a seconds counter about once
 * per second and shows it against the duration, and a seek bar sets the music stream volume. The
 * ticker is built only in onInfo, and the started flag keeps a second copy from being posted.
 * VolumeChangeHelper callbacks keep the seek bar in step with the stream, and onDestroy clears the
 * handler, unregisters and stops playback.
 */
package com.torsavio.module.business.ui.activity

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.torsavio.module.business.R
import com.torsavio.module.business.utils.VolumeChangeHelper
import com.bralevex.library.DriverStateCache
import com.bralevex.library.util.app.ActivityLifecycleManager

class VideoFullScreenActivity : AppCompatActivity(), MediaPlayer.OnInfoListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, VolumeChangeHelper.VolumeChangeListener {
    private var videoView: VideoView? = null
    private var statusCheckBox: CheckBox? = null
    var progressText: TextView? = null
    private var voiceSeekBar: SeekBar? = null
    private var audioManager: AudioManager? = null
    private var volumeChangeHelper: VolumeChangeHelper? = null

    private var statusChecked = false
    private var progress = 1
    /**
     * Video length in whole seconds, set in onInfo from the player's millisecond duration.
     */
    var duration = 0
    /**
     * True while a tick chain is posted on the handler, so no second chain is started.
     */
    private var started = false
    val handler = Handler()
    var progressRunnable: Runnable? = null

    /**
     * Formats whole seconds as minutes and two-digit seconds; for example 7 gives "0:07", 42 gives
     * "0:42", and 125 splits into 2 and 5, giving "2:05". Minutes are not padded and there is no
     * hour field.
     */
    private fun formatTime(videoProgress: Int): String {
        if (videoProgress < 10) {
            return "0:0" + videoProgress
        }
        if (videoProgress < 60) {
            return "0:$videoProgress"
        }
        val timePart = videoProgress / 60
        val stepPart = videoProgress % 60
        if (stepPart < 10) {
            return "$timePart:0$stepPart"
        } else {
            return "$timePart:$stepPart"
        }
    }

    /**
     * Checking resumes the video and posts the ticker only when no chain is running; unchecking
     * removes the pending tick, pauses and clears started so a later check can post again. Before
     * onInfo has run, progressRunnable is null, so checking starts the video but no ticker.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        statusChecked = isChecked
        if (isChecked) {
            if (!videoView!!.isPlaying) {
                videoView?.start()
            }
            if (!started) {
                progressRunnable?.let {
                    handler.removeCallbacks(it)
                    handler.post(it)
                    started = true
                }
            }
        } else {
            progressRunnable?.let { handler.removeCallbacks(it) }
            videoView?.pause()
            started = false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        setContentView(R.layout.activity_video_full_screen)
        // Seconds, the same unit the ticker counts in; it is multiplied by 1000 when seeking.
        progress = intent.getIntExtra("videoProgress", 0)
        videoView = findViewById<View>(R.id.videoView) as VideoView
        statusCheckBox = findViewById<View>(R.id.video_status) as CheckBox
        progressText = findViewById<View>(R.id.video_progress) as TextView
        voiceSeekBar = findViewById<View>(R.id.seekbar_voice) as SeekBar
        // Leaves full screen and hands the current position back to the caller
        findViewById<ImageView>(R.id.video_small).setOnClickListener {
            progressRunnable?.let { handler.removeCallbacks(it) }
            intent.putExtra("videoProgress", progress)
            setResult(272, intent)
            finish()
        }

        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        val uri = Uri.parse("https://file-store.example/" + DriverStateCache.instance.securityVideoPath)
        videoView?.setMediaController(mediaController)
        videoView?.setVideoURI(uri)
        videoView?.start()
        videoView?.setOnInfoListener(this)
        // Set before the listener is attached, so this first check does not run onCheckedChanged.
        statusCheckBox?.isChecked = true
        statusCheckBox?.setOnCheckedChangeListener(this)

        audioManager = ActivityLifecycleManager.currentActivity()!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val current = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The bar's range matches the music stream, so each bar step is one volume step.
        voiceSeekBar?.max = max!!
        voiceSeekBar?.progress = current!!
        voiceSeekBar?.setOnSeekBarChangeListener(this)

        volumeChangeHelper = VolumeChangeHelper(this)
        volumeChangeHelper?.registerVolumeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending tick and message on this handler.
        handler.removeCallbacksAndMessages(null)
        volumeChangeHelper?.unregisterVolumeListener()
        videoView?.stopPlayback()
        videoView = null
    }

    /**
     * Seeks to the caller's position, reads the duration in seconds and rebuilds the ticker;
     * removing before the started check keeps at most one tick chain running.
     */
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        videoView?.seekTo(progress * 1000)
        duration = mp?.duration!! / 1000
        // Ticks once per second; at the end the position is returned to the caller
        progressRunnable = Runnable {
            progressText?.text = formatTime(progress) + "/" + formatTime(duration)
            progress++
            if (progress > duration) {
                progress = duration
                handler.removeCallbacks(progressRunnable!!)
                intent.putExtra("videoProgress", progress)
                setResult(272, intent)
                finish()
                return@Runnable
            }
            handler.postDelayed(progressRunnable!!, 999)
        }

        handler.removeCallbacks(progressRunnable!!)
        if(!started) {
            handler.post(progressRunnable!!)
        }
        started = true
        return true
    }

    /**
     * Back returns the same extra as the small-screen button, then still hands the key to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            intent.putExtra("videoProgress", progress)
            setResult(272, intent)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When the box was checked, unchecking it here also runs onCheckedChanged, which pauses and
     * removes the tick.
     */
    override fun onPause() {
        super.onPause()
        statusCheckBox?.isChecked = false
        started = false

        videoView?.pause()
        progressRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Every change, including ones set from code in the volume callbacks, is written to the music
     * stream with no flags, so no system volume panel appears.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Rereads the stream's maximum and current level so the bar shows changes made outside it.
     */
    override fun onVolumeZero() {
        val max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val current = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        voiceSeekBar?.max = max!!
        voiceSeekBar?.progress = current!!
    }

    /**
     * Same refresh as onVolumeZero.
     */
    override fun onVolumeNonZero() {
        val max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val current = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        voiceSeekBar?.max = max!!
        voiceSeekBar?.progress = current!!
    }
}
