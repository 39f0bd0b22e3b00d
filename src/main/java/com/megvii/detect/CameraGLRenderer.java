/*
 * Renders camera preview frames on a GLSurfaceView from byte arrays rather than from the
 * SurfaceTexture. Each preview callback sets frameAvailable and copies the bytes into frameBuffer.
 * It then queues a GL-thread job that passes them, with textureId, orientation, offsets and
 * mirroring, to the FrameProcessor, and requests a render. onSurfaceChanged rebuilds the
 * ImageRenderer, texture and SurfaceTexture on the first call or a size change. onDrawFrame draws
 * textureId only after a frame has arrived. frameBuffer, the offsets and frontCamera are read by
 * jobs that run later on the GL thread.
 */
package com.megvii.detect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceView;
import com.megvii.lv5.GlobalConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, CameraController.PreviewFrameCallback {
    /**
     * Supplies the preview width and height that onPreviewFrame passes to processFrame.
     */
    public CameraSession frameInfo;
    public Context context;
    public float offsetY = 0.0f;
    public SurfaceTexture surfaceTexture;
    /**
     * Must hold at least as many bytes as each incoming frame, because processFrame copies the
     * whole frame into it.
     */
    public byte[] frameBuffer;
    public CameraGLSurfaceView.PreviewListener previewHost;

    @Override // com.megvii.detect.CameraController.PreviewFrameCallback
    public void onPreviewFrame(byte[] bArr, Camera camera) {
        if (bArr != null) {
            // The flag is never cleared in this class, so every onDrawFrame after the first
            // non-null frame draws.
            this.frameAvailable.set(true);
        }
        processFrame(bArr, this.frameInfo.previewWidth, this.frameInfo.previewHeight, camera);
        this.previewHost.view().requestRender();
    }
    public FrameProcessor frameProcessor;


    public TextureReadyListener textureListener;
    public int textureId;
    public boolean frontCamera;
    public ImageRenderer renderer;
    /**
     * While true, each drawn frame increments frameCount; every new renderer resets it to false.
     */
    public static volatile boolean enabled;

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
    }

    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * Forces the first onSurfaceChanged to rebuild even if the size matches, and is cleared by
     * that rebuild.
     */
    public boolean surfaceChanged = true;
    public boolean mirrored;
    public int frameCount;
    public ErrorListener2 errorListener;

    public interface TextureReadyListener {
        void onTextureReady(SurfaceTexture surfaceTexture);
    }

    public interface PreviewHost {
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl10, int i, int i2) {
        try {
            // For example, after a 720x1280 setup a repeated 720x1280 call skips everything here,
            // while 1280x720 rebuilds.
            if (this.viewWidth != i || this.viewHeight != i2 || this.surfaceChanged) {
                this.viewWidth = 0;
                this.viewHeight = 0;
                if (this.surfaceTexture != null) {
                    this.surfaceTexture.release();
                    this.surfaceTexture = null;
                }
                if (this.surfaceChanged) {
                    this.surfaceChanged = false;
                }
                this.viewWidth = i;
                this.viewHeight = i2;
                this.renderer = new ImageRenderer(this.context);
                String sizeInfo = "CameraGLRender: mRenderW = " + 1080 + ", mRenderH = " + 810;

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glEnable(2929);
                String renderHeightInfo = "mRenderH = " + 810;
                String renderWidthInfo = "mRenderW = " + 1080;
                String widthInfo = "width = " + i;
                String heightInfo = "height = " + i2;
                String previewHeightInfo = "mPreviewH = " + 480;
                String previewWidthInfo = "mPreviewW = " + 640;

                // The 480x640 size matches the preview size that the queued job in processFrame
                // sets on frameProcessor.
                this.textureId = GlUtils.createTexture(480, 640);
                if (this.surfaceTexture != null) {
                    this.surfaceTexture.release();
                }
                // Placeholder texture name handed to the camera; frames are drawn from the byte buffers
                this.surfaceTexture = new SurfaceTexture(10);
                if (this.textureListener != null) {
                    // A failing listener is only printed, so setup still reaches initProgram and
                    // the viewport.
                    try {
                        this.textureListener.onTextureReady(this.surfaceTexture);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                String orientationInfo = "" + DisplayRotation.rotation;
                // Rotation 0 or 90 gives true and 270 gives false; the constructor tests only 90,
                // so rotation 0 flips from false to true here.
                if (DisplayRotation.rotation == 90 || DisplayRotation.rotation == 0) {
                    this.frontCamera = true;
                } else {
                    this.frontCamera = false;
                }
                this.renderer.initProgram();
                GLES20.glViewport(0, 0, i, i2);
            }
        } catch (Throwable th2) {
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onDrawFrame(GL10 gl10) {
        try {
            if (this.frameAvailable.get()) {
                if (enabled) {
                    this.frameCount++;
                }
                // Turns off capability 2929, which setup enabled, along with three others before
                // the full-view draw.
                GLES20.glDisable(2929);
                GLES20.glDisable(2960);
                GLES20.glDisable(3089);
                GLES20.glDisable(2884);
                GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
                this.renderer.draw(this.textureId, this.frontCamera);
                // glFinish blocks until the draw completes on the GPU before the frame is
                // returned.
                GLES20.glFlush();
                GLES20.glFinish();
            }
        } catch (Throwable th) {
            // Draw failures reach errorListener when one is set and are dropped otherwise.
            if (this.errorListener != null) {
                this.errorListener.onError(th);
            }
        }
    }

    public CameraGLRenderer(CameraSession requestConfig, PreviewHost previewHost, TextureReadyListener textureReadyListener, ErrorListener2 errorListener2) {
        this.textureListener = textureReadyListener;
        this.errorListener = errorListener2;
        // Context comes from GlobalConfig and mirroring from PreferenceStore, both read once here.
        this.context = GlobalConfig.getInstance().getContext();
        this.frameInfo = null;
        this.frameProcessor = new FrameProcessor();
        this.textureId = -1;
        this.frontCamera = true;
        this.mirrored = false;
        this.frameCount = 0;
        this.frameAvailable = new AtomicBoolean(false);
        this.frontCamera = DisplayRotation.rotation == 90;
        enabled = false;
        this.mirrored = PreferenceStore.from(this.context).isMirrored();
    }

    public AtomicBoolean frameAvailable;

    /**
     * The copy lets the queued job read frameBuffer after this returns, though a later frame can
     * overwrite it before an earlier job runs.
     */
    public final void processFrame(byte[] bArr, int i, int i2, Camera camera) {
        if (this.previewHost != null) {
            System.arraycopy(bArr, 0, this.frameBuffer, 0, bArr.length);
            CameraGLSurfaceView.PreviewListener cameraGLSurfaceView = previewHost;
            cameraGLSurfaceView.view().queueEvent(new Runnable() {
                @Override
                public void run() {
                    byte[] bArr2 = CameraGLRenderer.this.frameBuffer;
                    int i3 = i;
                    int i4 = i2;
                    FrameProcessor frameProcessor = CameraGLRenderer.this.frameProcessor;
                    // These fixed values override whatever size frameInfo carries, but i and i2
                    // are still passed through to process.
                    frameProcessor.previewWidth = 480;
                    frameProcessor.previewHeight = 640;
                    frameProcessor.process(bArr2, CameraGLRenderer.this.textureId, i3, i4, CameraGLRenderer.this.frontCamera, CameraGLRenderer.this.offsetX, CameraGLRenderer.this.offsetY, CameraGLRenderer.this.mirrored);
                }
            });
        }
    }

    /**
     * Like offsetY it starts at 0 and is passed unchanged to process for each frame.
     */
    public float offsetX = 0.0f;

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public void onFrameAvailable(SurfaceTexture surfaceTexture2) {
    }
}
