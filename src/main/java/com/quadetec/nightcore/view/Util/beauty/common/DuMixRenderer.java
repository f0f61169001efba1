/*
 * Links the camera, an external engine and the screen through OpenGL ES 2.0. onSurfaceCreated
 * makes two external textures, wraps each in a SurfaceTexture, builds the shader program and hands
 * both SurfaceTextures to the callback. onSurfaceChanged sets the viewport and passes the size on.
 * Each onDrawFrame takes the newest frame of the second texture and draws it over the whole view;
 * the first texture is only handed over, never drawn here. release nulls both SurfaceTextures,
 * after which onDrawFrame only clears the screen.
 */
package com.quadetec.nightcore.view.Util.beauty.common;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL renderer between the camera and the AR engine: it makes two external textures, one that
 * the camera fills and one that the engine renders its output to, hands both over, and draws the
 * engine's output over the whole view on each frame.
 */
public class DuMixRenderer implements GLSurfaceView.Renderer {

    public interface RendererCallback {
        void onSurfaceTextureCreated(SurfaceTexture cameraTex, SurfaceTexture arTex);

        void onSurfaceChanged(int width, int height);
    }

    /**
     * Positions pass through unchanged, while texture coordinates are multiplied by the
     * SurfaceTexture's transform matrix so its flip or crop is applied.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * Sampling a texture bound to GL_TEXTURE_EXTERNAL_OES needs this extension line and a
     * samplerExternalOES sampler; a plain sampler2D cannot read it.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    /** A strip of two triangles over the view: x, y then s, t of each corner. */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    private final RendererCallback callback;
    /**
     * glVertexAttribPointer reads a client-side buffer only if it is direct and in native byte
     * order: 16 floats at 4 bytes each is 64 bytes. put leaves the position at the end, so
     * onDrawFrame sets it before each pointer call.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    /**
     * Refilled each frame from the SurfaceTexture and uploaded as uTexMatrix.
     */
    private final float[] texMatrix = new float[16];
    private SurfaceTexture cameraTexture;
    private SurfaceTexture arTexture;
    /**
     * The GL name behind arTexture, bound at draw time.
     */
    private int arTextureId;
    private int program;

    public DuMixRenderer(RendererCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        // External textures accept only linear or nearest filtering and clamp-to-edge wrapping, so
        // both get the same settings.
        for (int texture : textures) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // textures[0] backs the camera SurfaceTexture and textures[1] backs the engine's output.
        arTextureId = textures[1];
        cameraTexture = new SurfaceTexture(textures[0]);
        arTexture = new SurfaceTexture(arTextureId);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // Runs on the GL thread once both textures and the program exist.
        callback.onSurfaceTextureCreated(cameraTexture, arTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A viewport over the whole surface makes the -1..1 quad fill the view.
        GLES20.glViewport(0, 0, width, height);
        callback.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The field is read once, so the null check and the calls below see the same object even
        // if release runs in between.
        SurfaceTexture output = arTexture;
        if (output == null) {
            return;
        }
        // Latches the newest frame into the texture; this must happen on the thread that owns the
        // GL context.
        output.updateTexImage();
        output.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // A stride of 16 bytes is four floats per corner: from offset 0 the pointer reads x and y,
        // and from offset 2 it reads s and t.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The texture goes on unit 0, and the sampler is pointed at that unit on the next line.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, arTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        // Four corners drawn as a strip form two triangles covering the view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Lets go of both textures; the GL objects go with the GL context. */
    public void release() {
        // Each texture is nulled after release, so a second call does nothing.
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
        if (arTexture != null) {
            arTexture.release();
            arTexture = null;
        }
    }

    /**
     * Returns the shader name for glAttachShader to use.
     */
    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
