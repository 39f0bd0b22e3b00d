/*
 * Hosts a RecordVideoCameraView that records a video into the app's cache directory and hands the
 * file path back to the caller. onCreate configures the view and registers this activity as both
 * its record listener and its error listener. The lifecycle callbacks forward pause, resume and
 * destroy to the same view, looking it up by id each time. Every exit sets RESULT_OK, so the
 * caller can only tell that a video was recorded by the "video_path_key" extra that recordSuccess
 * adds.
 */
package com.bralevex.library.takephoto.camera.video.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.takephoto.camera.R
import com.bralevex.library.takephoto.camera.video.camera.listener.ClickListener
import com.bralevex.library.takephoto.camera.video.camera.listener.ErrorListener
import com.bralevex.library.takephoto.camera.video.camera.listener.RecordVideoCameraListener
import com.bralevex.library.takephoto.camera.video.camera.view.RecordVideoCameraView

class RecordVideoCameraActivity : AppCompatActivity(), RecordVideoCameraListener, ErrorListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_vide_camera)

        val video = findViewById<RecordVideoCameraView>(R.id.record_video_view)
        video.setFeatures(258)
        video.setMediaQuality(1600000)
        video.setTip("点击拍摄")
        // The cache directory is private to the app and can be cleared by the system, so callers
        // should copy or use the file soon after getting its path.
        video.setSaveVideoPath(applicationContext.cacheDir.absolutePath)
        video.setRecordVideoCameraListener(this)
        video.setErrorLisenter(this)
        // Finishing here adds no extra, so the caller sees the same result as a failed recording.
        video.setLeftClickListener(object :ClickListener{
            override fun onClick() {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<RecordVideoCameraView>(R.id.record_video_view).onDestory();
    }

    override fun onPause() {
        super.onPause()
        findViewById<RecordVideoCameraView>(R.id.record_video_view).onPause()
    }

    override fun onResume() {
        super.onResume()

        //隐藏底部导航栏和状态栏
        findViewById<RecordVideoCameraView>(R.id.record_video_view).postDelayed(Runnable {
            kotlin.run { findViewById<RecordVideoCameraView>(R.id.record_video_view).setSystemUiVisibility(4871) }
        },1000)


        findViewById<RecordVideoCameraView>(R.id.record_video_view).onResume()
    }

    /**
     * TextUtils.isEmpty treats null and "" alike: both show a toast and finish with RESULT_OK and
     * no extra, while a non-empty path is returned under "video_path_key".
     */
    override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
        if (TextUtils.isEmpty(url)){
            setResult(Activity.RESULT_OK)
            ToastUtils.showToast("录制失败请重新录制")
        }else{
            val intent = Intent()
            intent.putExtra("video_path_key",url)
            setResult(Activity.RESULT_OK,intent)
        }
        finish()
    }

    override fun captureSuccess(bitmap: Bitmap?) {
    }

    override fun AudioPermissionError() {
        ToastUtils.showToast("请先完成授权")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onError() {
        ToastUtils.showToast("未知错误")
        setResult(Activity.RESULT_OK)
        finish()
    }
}
