/*
 * Stand-in for the MD360Player4Android VR video library's com.asha.vrlib.MDVRLibrary (outside
 * library, JitPack only, not served here; a renderer, so not rebuilt). A plain renderer on the
 * GLSurfaceView: the player draws into a Surface over a SurfaceTexture (handed to the
 * IOnSurfaceReadyCallback on the main thread), and each frame shows the part of the 360-degree
 * (equirectangular) picture the viewer looks at: a 90-degree window turned by drags (handleDrag,
 * touch) and zoomed by pinch, once in normal mode and once per eye, side by side, in glasses mode.
 * No head-tracking sensor is read.
 */
package com.asha.vrlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.model.BarrelDistortionConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Crops the equirectangular frame in a fragment shader, linearly by yaw, pitch and fov, onto one
 * flat quad per eye. The real library instead textures a sphere mesh and views it through a
 * perspective camera, so straight lines, the edges of the window and the areas near the poles look
 * different here than on the real player.
 */
public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    /** Degrees the view turns per pixel of drag. */
    private static final float DRAG_DEGREES_PER_PIXEL = 0.2f;
    private static final float MIN_FOV = 30f;
    private static final float MAX_FOV = 120f;
    /** Strength of the glasses' lens correction (radius grows by 1 + k r^2). */
    private static final float BARREL_STRENGTH = 0.4f;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private final Context context;
    private final BarrelDistortionConfig barrelConfig;
    private volatile int displayMode;
    /** Where the viewer looks: yaw 0..360 around, pitch -90..90 up/down; fov is the window's width. */
    private volatile float yaw;
    private volatile float pitch;
    private volatile float fov = 90f;

    private MDVRLibrary(Builder builder, GLSurfaceView glView) {
        context = builder.context;
        barrelConfig = builder.barrelConfig != null ? builder.barrelConfig : new BarrelDistortionConfig();
        displayMode = builder.displayMode;
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(new VideoRenderer(builder.surfaceCallback));
        // Only mode 3 gets the drag and pinch handler here, and any other interactive mode
        // receives no input at all. In the real library, its touch-only mode also turns the view
        // by dragging.
        if (builder.interactiveMode == INTERACTIVE_MODE_MOTION_WITH_TOUCH) {
            glView.setOnTouchListener(new TouchHandler(builder.pinchEnabled));
        }
    }

    public void switchDisplayMode(Context context) {
        displayMode = displayMode == DISPLAY_MODE_GLASS ? DISPLAY_MODE_NORMAL : DISPLAY_MODE_GLASS;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** Turns the view as a drag of (dx, dy) pixels does: right/down look right/down. */
    public void handleDrag(int dx, int dy) {
        float newYaw = (yaw + dx * DRAG_DEGREES_PER_PIXEL) % 360f;
        yaw = newYaw < 0 ? newYaw + 360f : newYaw;
        pitch = Math.max(-90f, Math.min(90f, pitch + dy * DRAG_DEGREES_PER_PIXEL));
    }

    public static class Builder {
        private final Context context;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION_WITH_TOUCH;
        private IOnSurfaceReadyCallback surfaceCallback;
        private boolean pinchEnabled;
        private BarrelDistortionConfig barrelConfig;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.surfaceCallback = callback;
            return this;
        }

        public Builder pinchEnabled(boolean pinchEnabled) {
            this.pinchEnabled = pinchEnabled;
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            this.barrelConfig = config;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView glView) {
            if (surfaceCallback == null) {
                throw new IllegalStateException("You must call video/bitmap function before build");
            }
            return new MDVRLibrary(this, glView);
        }
    }

    /** Drags turn the view; with pinch on, two fingers zoom the window in and out. */
    private final class TouchHandler implements View.OnTouchListener {
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;

        TouchHandler(boolean pinchEnabled) {
            scaleDetector = pinchEnabled ? new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            fov = Math.max(MIN_FOV, Math.min(MAX_FOV, fov / detector.getScaleFactor()));
                            return true;
                        }
                    }) : null;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        // Moving the finger right pulls the picture right, so the view turns left.
                        handleDrag((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                default:
                    return true;
            }
        }
    }

    private final class VideoRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
        private static final String VERTEX_SHADER =
                "attribute vec4 aPosition;\n"
                + "attribute vec2 aTexCoord;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_Position = aPosition;\n"
                + "  vTexCoord = aTexCoord;\n"
                + "}\n";
        // The window's coordinates are mapped into the equirectangular picture; u wraps around
        // (360 degrees), v stops at the poles.
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform vec2 uOrigin;\n"
                + "uniform float uBarrel;\n"
                + "uniform vec2 uSpan;\n"
                + "uniform mat4 uTexMatrix;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "  vec2 c = vTexCoord - 0.5;\n"
                + "  vec2 t = c * (1.0 + uBarrel * dot(c, c)) + 0.5;\n"
                + "  if (t.x < 0.0 || t.x > 1.0 || t.y < 0.0 || t.y > 1.0) {\n"
                + "    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n"
                + "    return;\n"
                + "  }\n"
                + "  vec2 uv = vec2(fract(uOrigin.x + t.x * uSpan.x),\n"
                + "                 clamp(uOrigin.y + t.y * uSpan.y, 0.0, 1.0));\n"
                + "  gl_FragColor = texture2D(sTexture, (uTexMatrix * vec4(uv, 0.0, 1.0)).xy);\n"
                + "}\n";
        private static final float[] QUAD = {
                -1f, -1f, 0f, 0f,
                1f, -1f, 1f, 0f,
                -1f, 1f, 0f, 1f,
                1f, 1f, 1f, 1f,
        };

        private final IOnSurfaceReadyCallback callback;
        private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        private final float[] texMatrix = new float[16];
        private SurfaceTexture surfaceTexture;
        private int program;
        private int textureId;
        private int width;
        private int height;
        private boolean frameAvailable;

        VideoRenderer(IOnSurfaceReadyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = createProgram();
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            final Surface surface = new Surface(surfaceTexture);
            // The callback starts the player, which belongs on the main thread, not the GL one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSurfaceReady(surface);
                }
            });
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (this) {
                if (frameAvailable) {
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(texMatrix);
                    frameAvailable = false;
                }
            }
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (displayMode == DISPLAY_MODE_GLASS) {
                int half = width / 2;
                float scale = barrelConfig.getScale();
                // The lens correction, when on, bends each eye's picture outwards (barrel).
                float barrel = barrelConfig.isDefaultEnabled() ? BARREL_STRENGTH : 0f;
                drawEye(0, half, scale, barrel);
                drawEye(half, width - half, scale, barrel);
            } else {
                drawEye(0, width, 1f, 0f);
            }
        }

        /** Draws the viewer's window into the viewport [x, x + w), shrunk to scale. */
        private void drawEye(int x, int w, float scale, float barrel) {
            GLES20.glViewport(x, 0, w, height);
            float aspect = height == 0 ? 1f : (float) w / height;
            float hFov = fov;
            float vFov = Math.min(180f, fov / aspect);
            quad.clear();
            for (int i = 0; i < QUAD.length; i += 4) {
                quad.put(QUAD[i] * scale).put(QUAD[i + 1] * scale).put(QUAD[i + 2]).put(QUAD[i + 3]);
            }
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            quad.position(0);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(position);
            quad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(texCoord);
            // Picture u 0..1 = yaw 0..360, v 0..1 = pitch -90..90 (bottom to top).
            float originU = (yaw - hFov / 2f) / 360f;
            float originV = (pitch + 90f - vFov / 2f) / 180f;
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOrigin"), originU, originV);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uSpan"), hFov / 360f, vFov / 180f);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uBarrel"), barrel);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        @Override
        public synchronized void onFrameAvailable(SurfaceTexture texture) {
            frameAvailable = true;
        }

        private int createProgram() {
            int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            int created = GLES20.glCreateProgram();
            GLES20.glAttachShader(created, vertex);
            GLES20.glAttachShader(created, fragment);
            GLES20.glLinkProgram(created);
            return created;
        }

        private int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
