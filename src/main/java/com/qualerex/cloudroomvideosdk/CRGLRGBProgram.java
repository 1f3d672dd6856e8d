/*
 * Draws an ARGB32 frame by compiling a pass-through shader pair and keeping one RGBA texture sized
 * to the latest frame. Each frame's first buffer is uploaded into that texture, and the
 * full-viewport quad is drawn sampling it. Texture storage is reallocated only when the frame size
 * changes. fragmentShader and textureTarget are the hooks a subclass replaces to sample another
 * texture kind with the same drawing code.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;

// argb32: 一个RGBA纹理
class CRGLRGBProgram extends CRGLProgram {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = aTextureCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D Tex;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main(void) {\n" +
            "  gl_FragColor = texture2D(Tex, vTextureCoord);\n" +
            "}\n";

    /**
     * Program name; 0 means not created or already deleted, and upload and draw return early on
     * it.
     */
    private int mProgram = 0;
    /**
     * Size of the texture storage last allocated; 0 forces allocation on the first frame.
     */
    private int mFrameWidth = 0;
    private int mFrameHeight = 0;

    @Override
    protected VIDEO_FORMAT getFormat() { return VIDEO_FORMAT.VFMT_ARGB32; }

    // 片元着色器与纹理类型，外部OES纹理的子类替换它们
    protected String fragmentShader() { return FRAGMENT_SHADER; }

    protected int textureTarget() { return GLES20.GL_TEXTURE_2D; }

    @Override
    public boolean initProgram() {
        // A program built by an earlier call is reused; only the attribute lookups and texture
        // creation run again.
        if (mProgram == 0) {
            mProgram = createProgram(VERTEX_SHADER, fragmentShader());
            if (mProgram == 0) {
                return false;
            }
        }
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        // The vertex shader uses both attributes, so -1 means the linked program does not expose
        // these names.
        if (mPositionHandle == -1 || mCoordHandle == -1) {
            return false;
        }
        mTextureIds = new int[1];
        GLES20.glGenTextures(1, mTextureIds, 0);
        // Returns true only if no GL error occurred; the texture gets its storage on the first
        // frame in updateFrame.
        return !checkGlError("initProgram glGenTextures");
    }

    @Override
    protected void uninitProgram() {
        clearTextures();
        if (mProgram != 0)
            GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
        release();
        mFrameWidth = 0;
        mFrameHeight = 0;
    }

    @Override
    protected void updateFrame(RawFrame frame) {
        if (frame == null || frame.dat == null || mProgram == 0 || mTextureIds == null) {
            return;
        }
        ByteBuffer[] buffers = QualerexVideoMeeting.getInstance().getFrameBuffer(frame);
        // Needs 4 bytes per pixel: a 640x480 frame requires at least 1,228,800 bytes, otherwise
        // the frame is skipped.
        if (buffers == null || buffers[0] == null || buffers[0].limit() < frame.frameWidth * frame.frameHeight * 4) {
            return;
        }
        // Reallocating only on a size change leaves per-frame work to glTexSubImage2D;
        // uninitProgram's reset to 0 forces allocation after re-init.
        if (frame.frameWidth != mFrameWidth || frame.frameHeight != mFrameHeight) {
            setupTexture(GLES20.GL_TEXTURE0, mTextureIds[0], GLES20.GL_RGBA, frame.frameWidth, frame.frameHeight);
            mFrameWidth = frame.frameWidth;
            mFrameHeight = frame.frameHeight;
        }
        updateTexture(GLES20.GL_TEXTURE0, mTextureIds[0], buffers[0], GLES20.GL_RGBA, frame.frameWidth, frame.frameHeight);
    }

    @Override
    protected void drawFrame() {
        if (mProgram == 0 || mTextureIds == null)
            return;
        GLES20.glUseProgram(mProgram);
        mVerticeBuffer.position(0);
        // Stride 8 is two floats per vertex, matching the x,y pairs in both buffers.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVerticeBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        mCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds on unit 0 with the subclass's target, GL_TEXTURE_2D here.
        GLES20.glBindTexture(textureTarget(), mTextureIds[0]);
        // Points the sampler uniform Tex at unit 0, where the texture was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "Tex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinds the program and disables the arrays so later GL calls on this context start from
        // a known state.
        GLES20.glUseProgram(0);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    @Override
    protected void clearBuffer() {
    }
}
