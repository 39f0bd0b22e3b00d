// Stand-in for the liveness SDK's preview frame processor (vendor SDK, not served): converts an NV21
// camera frame to RGBA at previewWidth x previewHeight (turned 90 degrees when the frame's orientation
// differs, mirrored, flipped and shifted as asked) and uploads it into the renderer's texture.
package com.megvii.detect;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class FrameProcessor {

    public int previewWidth = 480;
    public int previewHeight = 640;
    private ByteBuffer rgba;

    /**
     * Must run on the GL thread. mirror swaps left and right, flip top and bottom; the offsets shift
     * the image by that many texture pixels. Frames shorter than width*height*3/2 are skipped.
     */
    public void process(byte[] data, int textureId, int width, int height, boolean mirror,
                        float offsetX, float offsetY, boolean flip) {
        int w = previewWidth, h = previewHeight;
        if (data == null || textureId == -1 || width <= 0 || height <= 0 || w <= 0 || h <= 0
                || data.length < width * height * 3 / 2) {
            return;
        }
        boolean turn = (width > height) != (w > h);
        if (rgba == null || rgba.capacity() != w * h * 4) {
            rgba = ByteBuffer.allocateDirect(w * h * 4);
        }
        rgba.clear();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int ox = (mirror ? w - 1 - x : x) - (int) offsetX;
                int oy = (flip ? h - 1 - y : y) - (int) offsetY;
                int sx = turn ? oy * width / h : ox * width / w;
                int sy = turn ? height - 1 - ox * height / w : oy * height / h;
                if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
                    rgba.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 255);
                    continue;
                }
                // BT.601 YUV to RGB in fixed point (x1024); NV21 stores V before U.
                int lum = 1192 * Math.max((data[sy * width + sx] & 0xFF) - 16, 0);
                int c = width * height + (sy >> 1) * width + (sx & ~1);
                int v = (data[c] & 0xFF) - 128;
                int u = (data[c + 1] & 0xFF) - 128;
                rgba.put(clamp(lum + 1634 * v)).put(clamp(lum - 833 * v - 400 * u))
                        .put(clamp(lum + 2066 * u)).put((byte) 255);
            }
        }
        rgba.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, w, h, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private static byte clamp(int value) {
        return (byte) Math.min(255, Math.max(0, value >> 10));
    }
}
