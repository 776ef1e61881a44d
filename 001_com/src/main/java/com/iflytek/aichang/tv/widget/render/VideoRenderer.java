/*
 * Connects a video player to a GLSurfaceView. On the GL thread, onSurfaceCreated builds the shader
 * program and an external texture, wraps the texture in a SurfaceTexture and a Surface, and hands
 * the Surface to surfaceListener on the main thread. New frames only set a flag under the
 * renderer's lock. onDrawFrame checks that flag, latches the newest image and its texture matrix,
 * then draws a full-view quad that samples the image. When the GL context is created again, the
 * old Surface is released and a new one is made, so the player must be handed the new Surface.
 */
package com.iflytek.aichang.tv.widget.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView renderer that shows a video flat: the player draws into surface (an external
 * texture), and every frame the latest picture is drawn over the whole view. surfaceListener is told
 * once the surface exists.
 */
public class VideoRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public interface SurfaceListener {
        void onSurfaceReady(Surface surface);
    }

    /**
     * Positions pass through unchanged; texture coordinates are multiplied by the matrix the
     * SurfaceTexture reports for the current frame.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * An image from a SurfaceTexture must be read through this extension and a samplerExternalOES,
     * not an ordinary sampler2D.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    /**
     * Four vertices as a triangle strip cover all of clip space from −1 to 1, with u and v from 0
     * to 1. Each vertex is 4 floats, which is 16 bytes, the stride used in onDrawFrame.
     */
    private static final float[] QUAD = {
            // x, y, u, v
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    /**
     * Replaced each time onSurfaceCreated runs.
     */
    public Surface surface;
    public SurfaceListener surfaceListener;

    private final Context context;
    private final FloatBuffer quad;
    /**
     * Filled by getTransformMatrix when a frame is latched, and sent to the shader as uTexMatrix
     * on every draw.
     */
    private final float[] texMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private int program;
    private int textureId;
    /**
     * Set on the thread that delivers frames and cleared on the GL thread, both while holding this
     * renderer's lock.
     */
    private boolean frameAvailable;

    public VideoRenderer(Context context) {
        this.context = context;
        // GL reads vertex data from a direct buffer in native byte order; each float takes 4
        // bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = createProgram();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // Binding first makes the parameter calls below apply to this texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External textures accept only clamp-to-edge wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A recreated GL context calls onSurfaceCreated again, so the Surface and SurfaceTexture
        // from the earlier texture are released before new ones are made.
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        // Frames may arrive on another thread; onFrameAvailable only sets the flag, and
        // onDrawFrame does the GL work.
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        if (surfaceListener != null) {
            // The final local hands the listener this Surface even if a later onSurfaceCreated
            // replaces the field before the post runs.
            final Surface ready = surface;
            // The listener starts the player, which belongs on the main thread, not the GL one.
            new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    surfaceListener.onSurfaceReady(ready);
                }
            });
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            // updateTexImage must run on the GL thread with the context current, so it is done
            // here. If no new frame arrived, the last latched image is drawn again.
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(texMatrix);
                frameAvailable = false;
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // The position reads x and y from float 0 of each vertex, and the texture coordinate reads
        // u and v from float 2; both step 16 bytes per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // The 4 strip vertices form two triangles that fill the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Uses the same lock as the block in onDrawFrame, so setting and clearing the flag cannot
     * interleave.
     */
    @Override
    public synchronized void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
    }

    private static int createProgram() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
