/*
 * Deletes the renderer's shader program and camera texture. GLES calls act on the current GL
 * context, so this must run on the renderer's GL thread.
 */
package com.megvii.detect;

import android.opengl.GLES20;

public class ReleaseGlResourcesTask implements Runnable {

  public final CameraRenderer renderer;

  public ReleaseGlResourcesTask(CameraRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public void run() {
    ImageRenderer drawer = renderer.drawer;
    if(drawer != null) {
      drawer.initialized = false;
      GLES20.glDeleteProgram(drawer.programId);
    }
    int textureId = renderer.textureId;
    // -1 means no texture exists, so nothing is deleted.
    if(textureId != -1) {
      GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
  }
}
