/*
 * Draws the camera preview on a GLSurfaceView and feeds preview frames to a FrameProcessor through
 * a GLViewHost. onSurfaceChanged builds the ImageRenderer, the texture and a fresh SurfaceTexture,
 * and hands that SurfaceTexture to the SurfaceReadyListener. For each camera frame, onPreviewFrame
 * marks a frame as present, copies the bytes into frameBuffer, queues processing and asks for a
 * render. onDrawFrame then draws textureId with the current mirroring, which follows
 * DisplayRotation.rotation. pushFrame does nothing while viewHost is null, but onPreviewFrame
 * calls requestRender on it directly, so viewHost and frameBuffer have to be set up before preview
 * frames arrive.
 */
package com.megvii.detect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.megvii.lv5.GlobalConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 活体检测相机渲染类
 */

public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, CameraController.PreviewFrameCallback {

    // 帧跳加速
    public static volatile boolean frameSkipping;
    // 监听
    public ErrorListener2 errorHandler;
    /**
     * Receives each SurfaceTexture that onSurfaceChanged creates; a Throwable thrown from it is
     * printed and setup continues.
     */
    public SurfaceReadyListener listener;

    public Context context;
    // session
    public CameraSession config;

    /**
     * Both stay 0 until the first onSurfaceChanged, and onDrawFrame uses them for its viewport.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    // 画布
    public ImageRenderer drawer;
    public SurfaceTexture surfaceTexture = null;

    // 第一帧
    public boolean firstFrame = true;

    public FrameProcessor processor = new FrameProcessor();
    /**
     * The preview callback copies each frame in and the queued task reads it, so it must be at
     * least as long as any preview frame.
     */
    public byte[] frameBuffer;

    /**
     * Stays -1 until onSurfaceChanged creates the texture that onDrawFrame draws and the processor
     * receives.
     */
    public int textureId = -1;
    public boolean mirrored = true;

    /**
     * Counts queued frames only while frameSkipping is on; processing stops once it reaches 2, and
     * only the constructor resets it.
     */
    public int frameCount = 0;

    public GLViewHost viewHost;
    public boolean rotateFlag = false;

    /**
     * Atomic because it is set from the preview callback and read on the render thread.
     */
    public AtomicBoolean hasNewFrame = new AtomicBoolean(false);

    public interface SurfaceReadyListener {
        void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);
    }

    public interface GLViewHost {
        void queueEvent(Runnable event);

        void requestRender();
    }

    /**
     * The session passed in is kept as config, whose preview size onPreviewFrame reads. Mirroring
     * starts on only when rotation is 90.
     */
    public CameraRenderer(CameraSession configs, GLViewHost host,
                   SurfaceReadyListener listener, ErrorListener2 handler) {
        this.listener = listener;
        this.errorHandler = handler;
        context = GlobalConfig.getInstance().getContext();
        config = configs;
        if (DisplayRotation.rotation != 90) {
            mirrored = false;
        }
        frameSkipping = false;
        PreferenceStore ps = PreferenceStore.getInstance(context);

        rotateFlag = ps.isRotateEnabled();

        frameCount = 0;
    }

    /***************GL回调***************/
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
    }

    /**
     * 创建画布，接受数据源
     *
     * @param gl10   openGLES实例
     * @param width  窗口的宽度
     * @param height 窗口的高度
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        try {
            // For example, a first call at 720x1280 rebuilds, a repeat at 720x1280 returns here,
            // and a later 1080x1920 rebuilds again.
            if (viewWidth == width && viewHeight == height && !firstFrame) {
                return;
            }

            // Sizes are zeroed first, so if setup fails before they are reassigned, the next call
            // of any size passes the check above and rebuilds.
            viewWidth = 0;
            viewHeight = 0;

            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }

            if (firstFrame) {
                firstFrame = false;
            }

            viewWidth = width;
            viewHeight = height;

            drawer = new ImageRenderer(context);
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);

            // 480x640 matches the previewWidth and previewHeight values the processor uses in pushFrame.
            textureId = GlUtils.createTexture(480, 640);
            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(10);
            }

            if (listener != null && surfaceTexture != null) {
                try {
                    listener.onSurfaceTextureAvailable(surfaceTexture);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }


            int rotation = DisplayRotation.rotation;
            // Here rotation 0 also turns mirroring on, so the constructor's value only holds until
            // the first surface change.
            if (rotation == 90 || rotation == 0) {
                mirrored = true;
            } else {
                mirrored = false;
            }

            drawer.initProgram();
            GLES20.glViewport(0, 0, width, height);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        try {
            // Drawing waits for the first non-null preview frame; nothing in this class sets the
            // flag back to false.
            if (!hasNewFrame.get()) {
                return;
            }

            // Depth testing was enabled in onSurfaceChanged; it is switched off here with stencil,
            // scissor and culling so none of them can discard what drawer.draw renders.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);

            GLES20.glViewport(0, 0, viewWidth, viewHeight);

            drawer.draw(textureId, mirrored);

            GLES20.glFlush();
            // glFinish blocks until all issued GL commands have completed.
            GLES20.glFinish();
        } catch (Throwable t) {
            // Render failures go to errorHandler as capture errors instead of escaping the render
            // callback.
            if (errorHandler != null) {
                errorHandler.onCaptureError(t);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    /***************预览帧回调***************/
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only non-null data marks a frame as ready for onDrawFrame.
        if (data != null) {
            hasNewFrame.set(true);
        }
        // The session's preview size travels to process as width and height.
        pushFrame(data, config.previewWidth, config.previewHeight, camera);
        viewHost.requestRender();
    }


    public final void pushFrame(final byte[] frame, final int width,
                           final int height, final Camera camera) {
        if (viewHost != null) {
            // Copying first means the queued task reads frameBuffer, not the caller's array, which
            // the caller may reuse once this callback returns.
            System.arraycopy(frame, 0, frameBuffer, 0, frame.length);

            viewHost.queueEvent(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = frameBuffer;

                    // The processor's own preview size is fixed at 480x640, apart from the width
                    // and height passed to process.
                    processor.previewWidth = 480;
                    processor.previewHeight = 640;

                    // Starting from frameCount 0 with skipping on, the next task raises it to 1
                    // and still processes, the one after raises it to 2, and every later task
                    // skips processing.
                    if (frameSkipping) {
                        frameCount += 1;
                    }
                    if (frameCount < 2) {
                        processor.process(buffer, textureId, width,
                                height, mirrored, 0.0F, 0.0F, rotateFlag);
                    }
                }
            });
        }
    }
}
