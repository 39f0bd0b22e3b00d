/*
 * Draws a texture on a four-vertex quad with an OpenGL ES 2.0 program built from two raw shader
 * resources. The constructor only reads the shader text and fills direct, native-order float
 * buffers with vertex and texture coordinates. initProgram compiles the program and looks up the
 * position, texture-coordinate and sampler locations, so it must run with a current GL context
 * before draw can draw. Until then draw still runs queued tasks but returns -1; after a completed
 * draw it returns 1.
 */
package com.megvii.detect;

import android.content.Context;
import android.opengl.GLES20;

import com.evvemex.csg.lv5.sdk.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class ImageRenderer {
    /**
     * Guarded by its own monitor and drained first-in, first-out at the start of each draw, before
     * the initialized check, so queued tasks run even before initProgram.
     */
    public final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    public final String vertexShaderSource;
    public final String fragmentShaderSource;
    public int programId;
    public int attrPosition;
    public int attrTextureCoord;
    public int uniformTexture;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public float[] textureCoords;
    public boolean initialized;
    public ImageRenderer(Context context) {
        vertexShaderSource = GlUtils.readRawResource(context, R.raw.image_vertex);
        fragmentShaderSource = GlUtils.readRawResource(context, R.raw.image_fragment);

        // 分配直接内存，每个float占4个字节
        vertexBuffer = ByteBuffer.allocateDirect(GlUtils.CUBE_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder()) // 注意字节顺序
                .asFloatBuffer();
        // Rewinding to position 0 makes GL read the coordinates from the first float.
        vertexBuffer.put(GlUtils.CUBE_VERTICES).position(0);

        // 映射到纹理坐标
        textureBuffer = ByteBuffer.allocateDirect(GlUtils.TEXTURE_FLIPPED.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(GlUtils.TEXTURE_FLIPPED).position(0);
    }

    /**
     * flipX picks TEXTURE_FLIPPED, otherwise TEXTURE_NORMAL, and the choice is written into
     * textureBuffer anew on each call.
     */
    public int draw(int textureId, boolean flipX) {
        GLES20.glUseProgram(programId);
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
        if (!initialized) {
            return -1;
        }
        vertexBuffer.position(0);
        // 2是每个点x, y两个值
        GLES20.glVertexAttribPointer(attrPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(attrPosition);
        if (flipX) {
            textureCoords = GlUtils.TEXTURE_FLIPPED;
        } else {
            textureCoords = GlUtils.TEXTURE_NORMAL;
        }
        textureBuffer.clear();
        textureBuffer.put(textureCoords).position(0);
        GLES20.glVertexAttribPointer(attrTextureCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attrTextureCoord);
        // A textureId of -1 skips binding, leaving texture unit 0 and the sampler uniform
        // untouched.
        if (textureId != -1) {
            // 激活0号纹理(TEXTURE0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // 绑定纹理id到纹理单元0
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // 传入纹理单位到着色器中的片段着色器
            GLES20.glUniform1i(uniformTexture, 0);
        }
        // Four vertices as a triangle strip give two triangles that together cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // 禁用顶点、纹理
        GLES20.glDisableVertexAttribArray(attrPosition);
        GLES20.glDisableVertexAttribArray(attrTextureCoord);
        // 解绑定
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    public void initProgram() {
        programId = GlUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        String m = "The program ID for image is " + programId;
        attrPosition = GLES20.glGetAttribLocation(programId, "position");
        uniformTexture = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        attrTextureCoord = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        initialized = true;
    }
}
