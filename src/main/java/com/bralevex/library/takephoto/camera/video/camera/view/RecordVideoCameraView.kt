/*
 * Builds a full-screen camera widget on a FrameLayout: a SurfaceView preview, a tip line, a
 * shutter label and a back label. The host calls onResume to open the camera and onPause or
 * onDestory to close it. Preview starts only once both the camera is open and the surface exists,
 * in whichever order those happen. Shutter taps and long presses are routed by features and by
 * whether a recorder is running. A recording lends the camera to a MediaRecorder, and stopRecord
 * relocks it, then either delivers the file with its first frame or deletes it.
 */
package com.bralevex.library.takephoto.camera.video.camera.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralevex.library.log.LogUtil
import com.bralevex.library.takephoto.camera.video.camera.listener.ClickListener
import com.bralevex.library.takephoto.camera.video.camera.listener.ErrorListener
import com.bralevex.library.takephoto.camera.video.camera.listener.RecordVideoCameraListener
import java.io.File

/**
 * Camera preview with a shutter and a back button, on android.hardware.Camera and MediaRecorder.
 * Features: BUTTON_STATE_ONLY_CAPTURE (257) takes pictures, BUTTON_STATE_ONLY_RECORDER (258)
 * records videos (tap to start, tap again or reach the time limit to stop), BUTTON_STATE_BOTH (259)
 * takes a picture on a tap and records on a long press.
 */
@Suppress("DEPRECATION")
class RecordVideoCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    companion object {
        private const val TAG = "RecordVideoCameraView"
        /**
         * Values for setFeatures. A tap captures for every value except
         * BUTTON_STATE_ONLY_RECORDER, and a long press records only under BUTTON_STATE_BOTH, so an
         * unknown value acts like BUTTON_STATE_ONLY_CAPTURE.
         */
        const val BUTTON_STATE_ONLY_CAPTURE = 257
        const val BUTTON_STATE_ONLY_RECORDER = 258
        const val BUTTON_STATE_BOTH = 259

        /** Longest recording, in ms. */
        private const val MAX_DURATION = 10_000
    }

    /**
     * Preview target. Its holder callbacks drive surfaceReady, and MediaRecorder also draws its
     * preview onto the same surface while recording.
     */
    private val surfaceView = SurfaceView(context)
    private val tipView = TextView(context)
    private val shutterView = TextView(context)
    private val leftView = TextView(context)

    private var features = BUTTON_STATE_BOTH
    /**
     * Default bit rate of 1,600,000 bits per second. It is read only when a recording starts, so a
     * change applies to the next recording.
     */
    private var mediaQuality = 1600000
    /**
     * Defaults to the app cache folder. startRecord creates the folder if it is missing.
     */
    private var saveVideoPath: String = context.cacheDir.absolutePath
    private var recordListener: RecordVideoCameraListener? = null
    private var errorListener: ErrorListener? = null
    private var leftClickListener: ClickListener? = null

    private var camera: Camera? = null
    /**
     * recorder and videoFile are set together after a recording really started and are cleared
     * together in stopRecord, so recorder != null is the one test for "recording".
     */
    private var recorder: MediaRecorder? = null
    private var videoFile: File? = null
    /**
     * startPreview does nothing until this is true. That lets the preview start from whichever
     * comes last: openCamera or surfaceCreated.
     */
    private var surfaceReady = false

    init {
        setBackgroundColor(Color.BLACK)
        surfaceView.holder.addCallback(this)
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        tipView.setTextColor(Color.WHITE)
        addView(tipView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = dp(140) })

        shutterView.text = "拍摄"
        shutterView.gravity = Gravity.CENTER
        shutterView.setTextColor(Color.BLACK)
        shutterView.setBackgroundColor(Color.WHITE)
        addView(shutterView, LayoutParams(dp(72), dp(72),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = dp(48) })
        shutterView.setOnClickListener { onShutterClick() }
        // Returning true consumes the long press, so the click listener does not also fire and
        // take a picture after a recording starts.
        shutterView.setOnLongClickListener {
            if (features == BUTTON_STATE_BOTH && recorder == null) startRecord()
            true
        }

        leftView.text = "返回"
        leftView.setTextColor(Color.WHITE)
        leftView.setPadding(dp(16), dp(16), dp(16), dp(16))
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.START).apply { bottomMargin = dp(56) })
        leftView.setOnClickListener {
            // Any running recording is discarded before the host is told, so no half-written file
            // is delivered after leaving.
            stopRecord(deliver = false)
            leftClickListener?.onClick()
        }
    }

    /**
     * Converts dp to pixels by the display density and truncates the result; for example, 72 dp at
     * density 2.75 gives 198 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    fun setFeatures(features: Int) {
        // features is read on every tap, so a change applies at once, even during a recording.
        this.features = features
    }

    /** Video bit rate in bits per second. */
    fun setMediaQuality(quality: Int) {
        this.mediaQuality = quality
    }

    fun setTip(tip: String) {
        tipView.text = tip
    }

    /** Folder the recorded videos are written to. */
    fun setSaveVideoPath(path: String) {
        this.saveVideoPath = path
    }

    fun setRecordVideoCameraListener(listener: RecordVideoCameraListener) {
        this.recordListener = listener
    }

    fun setErrorLisenter(listener: ErrorListener) {
        this.errorListener = listener
    }

    fun setLeftClickListener(listener: ClickListener) {
        this.leftClickListener = listener
    }

    fun onResume() {
        // Nothing else in this view opens the camera, so the host must call this from its own
        // onResume.
        openCamera()
    }

    /** A recording still running is discarded. */
    fun onPause() {
        // The recording is stopped before the camera is released, because stopRecord relocks the
        // camera the recorder was using.
        stopRecord(deliver = false)
        releaseCamera()
    }

    fun onDestory() {
        // Calling this after onPause does nothing more, because stopRecord returns early when no
        // recorder is running and releaseCamera skips a null camera.
        stopRecord(deliver = false)
        releaseCamera()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Restarts the preview after a size or format change of the surface.
        startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        // Only the preview stops and the camera stays open; the next surfaceCreated starts the
        // preview again.
        camera?.stopPreview()
    }

    private fun openCamera() {
        // A second call while the camera is open does nothing.
        if (camera != null) return
        camera = try {
            // Camera.open() without an id opens the first back-facing camera and returns null when
            // the device has none; the null check below treats that case like an exception.
            Camera.open()
        } catch (e: Exception) {
            LogUtil.e(TAG, "open camera failed", e)
            null
        }
        if (camera == null) {
            errorListener?.onError()
            return
        }
        startPreview()
    }

    private fun startPreview() {
        // Needs both an open camera and a ready surface. A failure is only logged, and
        // errorListener is not told.
        val camera = camera ?: return
        if (!surfaceReady) return
        try {
            // The fixed 90-degree rotation matches the orientation hint given to the recorder in
            // startRecord.
            camera.setDisplayOrientation(90)
            camera.setPreviewDisplay(surfaceView.holder)
            camera.startPreview()
        } catch (e: Exception) {
            LogUtil.e(TAG, "preview failed", e)
        }
    }

    private fun releaseCamera() {
        camera?.let {
            try {
                it.stopPreview()
                it.release()
            } catch (e: Exception) {
                LogUtil.e(TAG, "release camera failed", e)
            }
        }
        // camera is cleared even when release threw, so a later onResume opens a new camera.
        camera = null
    }

    private fun onShutterClick() {
        // A tap while recording always stops the recording and delivers it, whatever features
        // says.
        when {
            recorder != null -> stopRecord(deliver = true)
            features == BUTTON_STATE_ONLY_RECORDER -> startRecord()
            else -> capture()
        }
    }

    private fun capture() {
        // Without an open camera, errorListener.onError is called and no picture is taken.
        val camera = camera ?: run { errorListener?.onError(); return }
        try {
            camera.takePicture(null, null) { data, _ ->
                val bitmap = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                // bitmap is null when the camera gave no JPEG data or the data could not be
                // decoded.
                recordListener?.captureSuccess(bitmap)
                // The camera stops its preview after takePicture, so the preview is restarted once
                // the picture has been delivered.
                startPreview()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "capture failed", e)
            errorListener?.onError()
        }
    }

    private fun startRecord() {
        // The microphone permission is checked before the camera is touched, so a missing
        // permission leaves the preview running untouched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            errorListener?.AudioPermissionError()
            return
        }
        val camera = camera ?: run { errorListener?.onError(); return }
        val dir = File(saveVideoPath)
        if (!dir.exists()) dir.mkdirs()
        // The name carries the start time in milliseconds, for example video_1700000000000.mp4.
        val file = File(dir, "video_${System.currentTimeMillis()}.mp4")
        val mediaRecorder = MediaRecorder()
        try {
            // unlock must come before setCamera so that the recorder can take over the camera; the
            // catch below locks it again.
            camera.unlock()
            mediaRecorder.setCamera(camera)
            // The order follows MediaRecorder's state machine: sources first, then the output
            // format, then encoders, bit rate and file, and prepare only after all of them.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setVideoEncodingBitRate(mediaQuality)
            mediaRecorder.setOrientationHint(90)
            // At MAX_DURATION (10,000 ms) the recorder stops writing and reports
            // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to the info listener.
            mediaRecorder.setMaxDuration(MAX_DURATION)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.setPreviewDisplay(surfaceView.holder.surface)
            mediaRecorder.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // post defers stopRecord to the view's message queue, so the recorder is not
                    // stopped and released from inside its own callback.
                    post { stopRecord(deliver = true) }
                }
            }
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            LogUtil.e(TAG, "start record failed", e)
            // Cleanup on failure: release the recorder, give the camera back, drop the partial
            // file. recorder stays null, so the view is left in the not-recording state.
            mediaRecorder.release()
            camera.lock()
            file.delete()
            errorListener?.onError()
            return
        }
        // These fields are set only after start() succeeded, which keeps recorder != null true
        // only while a recording is running.
        recorder = mediaRecorder
        videoFile = file
        shutterView.text = "停止"
    }

    /**
     * Ends a running recording; with deliver the file and its first frame go to the listener,
     * else the file is deleted.
     */
    private fun stopRecord(deliver: Boolean) {
        val mediaRecorder = recorder ?: return
        // The fields are cleared before stopping, so a second call (a back tap racing the time
        // limit) finds recorder null and returns.
        recorder = null
        shutterView.text = "拍摄"
        val file = videoFile
        videoFile = null
        var stopped = true
        try {
            mediaRecorder.stop()
        } catch (e: Exception) {
            // stop() throws when nothing usable was recorded (e.g. stopped at once).
            LogUtil.e(TAG, "stop record failed", e)
            stopped = false
        } finally {
            // The recorder is released and the camera relocked even when stop() threw, so the
            // camera can be used for preview and capture again.
            mediaRecorder.release()
            try {
                camera?.lock()
            } catch (e: Exception) {
                LogUtil.e(TAG, "lock camera failed", e)
            }
        }
        // Without deliver, the file is deleted silently. With deliver but a failed stop or a
        // missing file, the file is deleted and recordSuccess(null, null) tells the host that no
        // video came out. For example, a stop tap right after the start makes stop() throw and
        // leads to that null result.
        if (!deliver || !stopped || file == null || !file.exists()) {
            file?.delete()
            if (deliver) recordListener?.recordSuccess(null, null)
            return
        }
        // The path is delivered even when the first frame could not be read; firstFrame returns
        // null in that case.
        recordListener?.recordSuccess(file.absolutePath, firstFrame(file))
    }

    /**
     * Reads the frame at time 0 µs. Any failure gives null instead of an exception, and the
     * retriever is released in every case.
     */
    private fun firstFrame(file: File): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            retriever.getFrameAtTime(0)
        } catch (e: Exception) {
            LogUtil.e(TAG, "first frame failed", e)
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                LogUtil.e(TAG, "release retriever failed", e)
            }
        }
    }
}
