/*
 * Hosts a camera preview in an OpenGL ES 2.0 surface that renders continuously through a
 * CameraGLRenderer. initRenderer must run first: it builds the renderer, points the renderer's
 * previewHost back at this view and applies touch offsets from the face config. onPreviewFrame
 * later uses the renderer without a null check. Pausing or detaching queues a ReleaseTask on the
 * GL thread, while the calling thread clears the renderer's size and releases its SurfaceTexture.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.megvii.detect.CameraGLRenderer;
import com.megvii.detect.DetectCallback;
import com.megvii.detect.FaceConfig;
import com.megvii.detect.ModelLoader;
import com.megvii.detect.ReleaseTask;

public class CameraGLSurfaceView  extends GLSurfaceView {

    public Context mAppContext;
    public CameraGLRenderer renderer;
    public CameraGLRenderer.TextureReadyListener previewSize;
    public DetectCallback mCallback;
    /**
     * Handed to the renderer as previewHost so the renderer can reach this view instance.
     */
    public PreviewListener listener =new PreviewListener() {
        public CameraGLSurfaceView view() { return CameraGLSurfaceView.this; }
    };

    public CameraGLSurfaceView(Context context) {
        super(context);
        // Keeps the application context rather than the caller's; it is used later to load the
        // face config.
        mAppContext = context.getApplicationContext();
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAppContext = context.getApplicationContext();
    }

    public void initRenderer(CameraGLRenderer.TextureReadyListener previewSize, DetectCallback callback) {
        this.previewSize = previewSize;
        this.mCallback = callback;
        renderer = new CameraGLRenderer(null, null,
                previewSize, callback);
        renderer.previewHost = listener;
        // Asks GLSurfaceView to keep the EGL context across onPause, which devices may not honor.
        setPreserveEGLContextOnPause(true);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        FaceConfig config = ModelLoader.getFaceConfig(mAppContext);

        // Offsets are applied only when flip is set; renderer is non-null here because it was just
        // created.
        if (config.flip)
            setTouchPoint(config.gain, config.bias);
    }

    public final void releaseRenderer() {
        if (renderer != null) {
            // ReleaseTask runs later on the GL thread, while the fields below are reset right away
            // on this thread.
            queueEvent(new ReleaseTask(renderer));
            CameraGLRenderer render = renderer;
            render.viewWidth = 0;
            render.viewHeight = 0;
            SurfaceTexture texture = render.surfaceTexture;
            if (texture != null) {
                texture.release();
                // Nulling the field stops a second call from releasing the same texture again.
                render.surfaceTexture = null;
            }
        }
    }

    public void setTouchPoint(float offsetXIn, float offsetYIn) {
        if (renderer != null) {
            renderer.offsetX = offsetXIn;
            renderer.offsetY = offsetYIn;
            String info = "x: " + offsetXIn + "y:" + offsetYIn;
        }
    }

    public CameraGLRenderer getCameraRender(){
        return  renderer;
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
        // Throws NullPointerException if initRenderer has not run yet.
        CameraGLRenderer render = renderer;
        if (data != null) {
            render.frameAvailable.set(true);
        }
        // room for one YUV 4:2:0 frame
        render.frameBuffer = new byte[width * height * 3 / 2];
        // Frames are dropped once the renderer's frameCount reaches 2, but a render is still requested.
        if (render.frameCount < 2) {
            render.processFrame(data, width, height, null);
        }
        requestRender();
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach and pause both release, so releaseRenderer can run twice; its null checks cover
        // the repeat.
        releaseRenderer();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseRenderer();
    }

    public interface PreviewListener {
        CameraGLSurfaceView view();
    }
}
