/*
 * Shows a dialog that plays a remote video, counts the elapsed seconds with a handler tick, and
 * lets the user pause, change the music-stream volume, open a fullscreen screen or close. onCreate
 * finds the views, starts playback and attaches the listeners. The seconds counter is a Runnable
 * built in onInfo and reposted about every second. Pausing and going fullscreen stop it, and it
 * calls exitPlayback three seconds after the count passes the duration. Both closing and
 * exitPlayback store todayTime under "LoginTime" in the "LastLoginTime" preferences, and
 * seekAndPlay lets an outside caller resume at a given second.
 */
package com.torsavio.module.business.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.VideoFullScreenActivity
import com.torsavio.module.business.utils.VolumeChangeHelper
import com.bralevex.library.DriverStateCache
import com.bralevex.library.takephoto.camera.video.camera.util.ScreenUtils
import com.bralevex.library.util.app.ActivityLifecycleManager

class VideoDialog(ctx: Context, val todayTime:String) : Dialog(ctx),MediaPlayer.OnInfoListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
    VolumeChangeHelper.VolumeChangeListener {

    private var videoView: VideoView? = null

    private var statusCheckBox: CheckBox? = null

    var progressText: TextView? = null

    //播放进度
    var videoProgress: Int = 1

    //播放总时长
    var videoDuration: Int = 0

    /**
     * The progress tick and the delayed exit share this handler, so
     * removeCallbacksAndMessages(null) in exitPlayback clears both.
     */
    var handler:Handler = Handler()

    /**
     * Stays null until onInfo first fires, so pausing or going fullscreen before then leaves no
     * tick to stop.
     */
    var progressRunnable: Runnable? = null

    private var closeButton: ImageView? = null

    private var fullscreenButton: ImageView? = null

    private var voiceSeekBar: SeekBar? = null

    private var audioManager: AudioManager? = null

    private var volumeHelper:VolumeChangeHelper? = null

    /**
     * When checked, this resumes the video and restarts the tick after 999 ms. When unchecked, it
     * stops the tick before pausing the video.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(isChecked){
            if(!videoView!!.isPlaying && videoView!=null)
                videoView?.start()
            // The pending post is removed before reposting so only one tick chain runs; two chains
            // would double the counting rate.
            progressRunnable?.let { handler.removeCallbacks(it); handler.postDelayed(it, 999) }
        }else{
            progressRunnable?.let { handler.removeCallbacks(it) }
            videoView?.pause()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // close button or exitPlayback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_video, null)

        val width = (ScreenUtils.getScreenWidth(context) * 0.9).toInt()
        ViewGroup.LayoutParams(width, (width * 0.75).toInt())
        setContentView(R.layout.layout_dialog_video)
        videoView = findViewById(R.id.videoView)
        statusCheckBox = findViewById(R.id.video_status)
        progressText = findViewById(R.id.video_progress)
        closeButton = findViewById(R.id.video_close)
        fullscreenButton = findViewById(R.id.video_fullscreen)
        voiceSeekBar = findViewById(R.id.seekbar_voice)

        // Writes today's time before closing; exitPlayback repeats the same write and dismiss.
        closeButton?.setOnClickListener {
            SharedPreferencesUtils.getSharedPreferences(context,"LastLoginTime").apply {
                edit().putString("LoginTime",todayTime).apply()
            }
            dismiss()
            exitPlayback()
        }
        fullscreenButton?.setOnClickListener {
            // Stopping the tick freezes videoProgress at the second handed to the fullscreen
            // screen as the "videoProgress" extra.
            progressRunnable?.let { handler.removeCallbacks(it) }
            val intent = Intent(context,VideoFullScreenActivity::class.java)
            intent.putExtra("videoProgress",videoProgress)
            ActivityLifecycleManager.currentActivity()!!.startActivityForResult(intent,272)
        }
        val mc = MediaController(context)
        mc.setAnchorView(videoView)
        val uri: Uri =  Uri.parse( "https://video-store.example/" + DriverStateCache.instance.securityVideoPath)
        videoView?.setMediaController(mc)
        videoView?.setVideoURI(uri)
        videoView?.start()
        videoView?.setOnInfoListener(this)
        // The box is checked before its listener is attached, so onCheckedChanged does not fire
        // during setup.
        statusCheckBox?.isChecked = true
        statusCheckBox?.setOnCheckedChangeListener(this)
        // The seek bar's range is the music stream's maximum, and its position is the current
        // system volume.
        audioManager = ActivityLifecycleManager.currentActivity()!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume  = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume  = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        voiceSeekBar?.max = maxVolume!!
        voiceSeekBar?.progress = volume!!
        voiceSeekBar?.setOnSeekBarChangeListener(this)
        volumeHelper = VolumeChangeHelper(context)
        volumeHelper?.registerVolumeListener(this)
    }

    /**
     * 获取视频进度和总长度
     */
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Converts milliseconds to whole seconds, e.g. 95500 ms gives 95.
        videoDuration = (mp?.duration?:0) / 1000
        progressRunnable?.let { handler.removeCallbacks(it) }
        // onInfo can fire more than once. Each call removes and replaces the runnable without
        // resetting videoProgress, so the count carries on.
        progressRunnable =  object : Runnable {

            override fun run() {
                progressText?.let {
                    it.text = "${formatTime(videoProgress)}/${formatTime(videoDuration)}"
                }
                // Example with a duration of 95: at progress 95 the text shows "1:35/1:35". The
                // counter then becomes 96, which is over 95, so it is clamped back to 95, the tick
                // stops, and playback exits 3 s later.
                videoProgress ++
                if(videoProgress > videoDuration){
                    videoProgress = videoDuration
                    progressRunnable?.let { handler.removeCallbacks(it) }
                    handler.postDelayed(object :Runnable{
                        override fun run() {
                            exitPlayback()
                        }
                    },3000)
                    return
                } else {
                    progressRunnable?.let { handler.postDelayed(it, 999) }
                }
            }
        }
        handler.removeCallbacks(progressRunnable!!)
        handler.post(progressRunnable!!)
        // Returning true marks the info event as handled.
        return true
    }

    /**
     * 时间格式化
     */
    private fun formatTime(videoProgress: Int) = when {
        // Examples: 7 gives "0:07", 42 gives "0:42", and 125 gives m=2, s=5, so "2:05".
        videoProgress < 10 -> {
            "0:0" + videoProgress
        }
        videoProgress < 60 -> {
            "0:" + videoProgress
        }
        else -> {
            val m = videoProgress / 60
            val s = videoProgress % 60
             if(s < 10) "$m:0$s" else  "$m:$s"
        }
    }

    /**
     * 释放资源
     */
    fun exitPlayback() {
        SharedPreferencesUtils.getSharedPreferences(context,"LastLoginTime").apply {
            edit().putString("LoginTime",todayTime).apply()
        }
        dismiss()
        videoProgress = 1
        handler.removeCallbacksAndMessages(null)
        volumeHelper?.unregisterVolumeListener()
        videoView?.stopPlayback()
        videoView = null
    }

    fun seekAndPlay(intExtra: Int?,needStopTime:Boolean) {
        // needStopTime cancels the running tick before jumping.
        if(needStopTime)
            progressRunnable?.let { handler.removeCallbacks(it) }
        videoProgress = intExtra?:0
        // A null or zero position skips the seek. Otherwise seconds become milliseconds, e.g. 30
        // becomes 30000.
        if((intExtra?:0) > 0)
            videoView?.seekTo(videoProgress *1000)
        // If the box was unchecked, this fires onCheckedChanged, which restarts the tick.
        statusCheckBox?.isChecked = true
        videoView?.start()
    }

    /**
     * 声音大小改变
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Runs for every progress change, including the ones set in code by the volume callbacks.
        // Flag 0 shows no system volume UI.
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0 )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * 同步音量进度条
     */
    override fun onVolumeZero() {
        // Resyncs the seek bar to the system volume when the helper reports that the volume
        // reached zero.
        val maxVolume  = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume  = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        voiceSeekBar?.max = maxVolume!!
        voiceSeekBar?.progress = volume!!
    }

    override fun onVolumeNonZero() {
        val maxVolume  = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume  = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Falls back to a range of 100 and a position of 0 when audioManager is null.
        voiceSeekBar?.max = maxVolume ?: 100
        voiceSeekBar?.progress = volume ?: 0
    }
}
