/*
 * Base for GLES2 shader programs that draw one video frame as a full-viewport quad. It holds the
 * quad's vertex and texture-coordinate buffers, plus the attribute locations and texture names
 * that subclasses fill in. Helpers compile and link shaders, allocate a texture's storage and
 * upload one plane of pixels. Subclasses call initProgram before updateFrame and drawFrame, and
 * uninitProgram to free their GL objects.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES2着色程序基类：一个铺满视口的四边形（4个顶点的三角形带，每顶点2个float），
 * 子类负责各自帧格式的纹理上传和绘制。须在渲染线程（有当前EGLContext）上调用。
 */
abstract class CRGLProgram {
    protected String TAG = getClass().getSimpleName();

    /**
     * Clip-space corners ordered bottom-left, bottom-right, top-left, top-right, so a four-vertex
     * triangle strip covers the viewport with two triangles.
     */
    private static final float[] VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    // 图像第一行在上，纹理坐标上下翻转
    private static final float[] COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * One texture name per plane; null whenever no textures are allocated, which clearTextures
     * restores.
     */
    protected int[] mTextureIds = null;
    protected FloatBuffer mVerticeBuffer = createFloatBuffer(VERTICES);
    protected FloatBuffer mCoordBuffer = createFloatBuffer(COORDS);
    /**
     * -1 means not looked up yet; glGetAttribLocation also returns -1 for a missing attribute, so
     * subclasses treat -1 as failure.
     */
    protected int mPositionHandle = -1;
    protected int mCoordHandle = -1;

    protected abstract VIDEO_FORMAT getFormat();

    public abstract boolean initProgram();

    protected abstract void uninitProgram();

    protected abstract void updateFrame(RawFrame frame);

    protected abstract void drawFrame();

    protected abstract void clearBuffer();

    private static FloatBuffer createFloatBuffer(float[] values) {
        // Uses a direct buffer in native byte order, 4 bytes per float, which
        // glVertexAttribPointer needs for client-side arrays.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // put left the position at the end; GL reads from the current position, so it is rewound
        // to 0.
        buffer.position(0);
        return buffer;
    }

    protected void clearTextures() {
        if (mTextureIds != null) {
            GLES20.glDeleteTextures(mTextureIds.length, mTextureIds, 0);
        }
        // Nulling lets callers test mTextureIds == null to skip uploading and drawing.
        mTextureIds = null;
    }

    protected void release() {
        mPositionHandle = -1;
        mCoordHandle = -1;
    }

    /**
     * 返回true表示有GL错误
     */
    protected boolean checkGlError(String op) {
        // glGetError returns and clears one error flag per call, so only the first pending error
        // is logged here.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            CRLog.w("%s:%s glError 0x%x", TAG, op, error);
            return true;
        }
        return false;
    }

    /**
     * Returns 0 on failure, a value GL never uses for a valid shader; a failed compile logs the
     * info log and deletes the shader.
     */
    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            CRLog.w("%s:compile shader fail:%s", TAG, GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * 编译并链接着色程序，失败返回0
     */
    protected int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // Frees the already-compiled vertex shader when the fragment shader fails.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                CRLog.w("%s:link program fail:%s", TAG, GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Attached shaders are only flagged for deletion and freed with the program; when linking
        // failed or no program was made, this frees them now.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * 按宽高为纹理分配存储
     */
    protected void setupTexture(int unit, int texture, int glFmt, int width, int height) {
        // Selects the texture unit, e.g. GL_TEXTURE0, so the bind and parameters below apply to
        // it.
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // LINEAR filtering without mipmaps plus CLAMP_TO_EDGE keeps non-power-of-two textures,
        // such as 640x360, complete in GLES2.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data allocates storage without contents; updateTexture fills it later with
        // glTexSubImage2D, which must stay within this size.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFmt, width, height, 0, glFmt, GLES20.GL_UNSIGNED_BYTE, null);
    }

    /**
     * 把一个平面的数据传入纹理
     */
    protected void updateTexture(int unit, int texture, ByteBuffer data, int glFmt, int width, int height) {
        data.position(0);
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Alignment 1 lets rows whose byte width is not a multiple of 4, such as a 321-pixel
        // single-byte plane, be read without padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // data must hold at least width × height × bytes-per-pixel, counted from position 0.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, glFmt, GLES20.GL_UNSIGNED_BYTE, data);
    }
}
