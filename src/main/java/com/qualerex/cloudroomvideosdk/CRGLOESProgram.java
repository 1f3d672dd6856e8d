package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

// 摄像头预览: 外部OES纹理，画面由预览的SurfaceTexture写入
final class CRGLOESProgram extends CRGLProgram {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = aTextureCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES Tex;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main(void) {\n" +
            "  gl_FragColor = texture2D(Tex, vTextureCoord);\n" +
            "}\n";

    private int mProgram = 0;

    @Override
    protected VIDEO_FORMAT getFormat() { return VIDEO_FORMAT.VFMT_OESTEXTURE; }

    @Override
    public boolean initProgram() {
        if (mProgram == 0) {
            mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            if (mProgram == 0) {
                return false;
            }
        }
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        if (mPositionHandle == -1 || mCoordHandle == -1) {
            return false;
        }
        mTextureIds = new int[1];
        GLES20.glGenTextures(1, mTextureIds, 0);
        return !checkGlError("initProgram glGenTextures");
    }

    @Override
    protected void uninitProgram() {
        clearTextures();
        if (mProgram != 0)
            GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
        release();
    }

    // 纹理内容由SurfaceTexture.updateTexImage更新，这里无需上传数据
    @Override
    protected void updateFrame(RawFrame frame) {
    }

    @Override
    protected void drawFrame() {
        if (mProgram == 0 || mTextureIds == null)
            return;
        GLES20.glUseProgram(mProgram);
        mVerticeBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVerticeBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        mCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureIds[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "Tex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glUseProgram(0);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    @Override
    protected void clearBuffer() {
    }
}
