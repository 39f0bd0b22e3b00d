// Stand-in for the liveness SDK's GL release task of CameraGLRenderer (vendor SDK, not served): run on
// the GL thread, it deletes the renderer's program and texture, as ReleaseGlResourcesTask does for
// CameraRenderer.
package com.megvii.detect;

import android.opengl.GLES20;

public class ReleaseTask implements Runnable {

    public final CameraGLRenderer renderer;

    public ReleaseTask(CameraGLRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        ImageRenderer drawer = renderer.renderer;
        if (drawer != null) {
            drawer.initialized = false;
            GLES20.glDeleteProgram(drawer.programId);
        }
        if (renderer.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{renderer.textureId}, 0);
        }
    }
}
