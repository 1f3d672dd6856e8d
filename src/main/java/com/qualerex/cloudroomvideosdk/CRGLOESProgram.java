/*
 * Reuses the RGB program's vertex shader, attribute setup, texture creation and drawing code. It
 * swaps in a fragment shader that samples through samplerExternalOES and binds the texture to the
 * external OES target.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES11Ext;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

// 摄像头预览: 外部OES纹理，画面由预览的SurfaceTexture写入；程序与绘制同RGB纹理
final class CRGLOESProgram extends CRGLRGBProgram {
    /**
     * The #extension directive has to come before the other statements for samplerExternalOES to
     * compile.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES Tex;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main(void) {\n" +
            "  gl_FragColor = texture2D(Tex, vTextureCoord);\n" +
            "}\n";

    @Override
    protected VIDEO_FORMAT getFormat() { return VIDEO_FORMAT.VFMT_OESTEXTURE; }

    @Override
    protected String fragmentShader() { return FRAGMENT_SHADER; }

    @Override
    protected int textureTarget() { return GLES11Ext.GL_TEXTURE_EXTERNAL_OES; }

    // 纹理内容由SurfaceTexture.updateTexImage更新，这里无需上传数据
    @Override
    protected void updateFrame(RawFrame frame) {
    }
}
