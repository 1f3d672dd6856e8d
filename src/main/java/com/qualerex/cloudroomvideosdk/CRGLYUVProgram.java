/*
 * Draws planar YUV 4:2:0 frames with OpenGL ES 2.0: the Y, U and V planes go into three
 * single-channel textures, and the fragment shader converts them to RGB. initProgram must run
 * first with a GL context current. It compiles the program once, resolves the attribute handles
 * and creates the textures, and it zeroes the cached frame size. updateFrame then copies each
 * frame's planes into the textures and reallocates them only when the frame size changes.
 * drawFrame binds the samplers to texture units 0 to 2 and draws one quad, and uninitProgram frees
 * the program and textures so a later initProgram starts over.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;

//yuv420p
final class CRGLYUVProgram extends CRGLProgram {
    /**
     * One texture per plane: index 0 holds Y, 1 holds U and 2 holds V, matching texture units
     * GL_TEXTURE0 to GL_TEXTURE2.
     */
    private static final int TEXTURE_NUM = 3;
    /**
     * Passes the 2D vertex position and texture coordinate straight through; the quad geometry
     * comes from mVerticeBuffer and mCoordBuffer.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = aTextureCoord;\n" +
            "}\n";
    /**
     * All three samplers read the same normalized coordinate, so the half-size U and V textures
     * are stretched across the full quad. Worked case: y=0.0625 and u=v=0.5 become y=0 and u=v=0,
     * giving r=g=b=0 with alpha fixed at 1.0.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D Ytex,Utex,Vtex;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main(void) {\n" +
            "  float r,g,b,y,u,v;\n" +
            // We had put the Y values of each pixel to the R,G,B components by
            // GL_LUMINANCE, that's why we're pulling it from the R component,
            // we could also use G or B
            "  float nx=vTextureCoord[0];\n" +
            "  float ny=vTextureCoord[1];\n" +
            "  y=texture2D(Ytex,vec2(nx,ny)).r;\n" +
            "  u=texture2D(Utex,vec2(nx,ny)).r;\n" +
            "  v=texture2D(Vtex,vec2(nx,ny)).r;\n" +
            // The numbers are just YUV to RGB conversion constants
            "  y=1.1643*(y-0.0625);\n" +
            "  u=u-0.5;\n" +
            "  v=v-0.5;\n" +

            "  r=y+1.5958*v;\n" +
            "  g=y-0.39173*u-0.81290*v;\n" +
            "  b=y+2.017*u;\n" +
            "  gl_FragColor=vec4(r,g,b,1.0);\n" +
            "}\n";
    /**
     * GL program handle; 0 (GL_NONE) means not created, and drawFrame and updateFrame then do
     * nothing.
     */
    protected int mProgram = 0;

    /**
     * Size the textures were last allocated for; 0 forces updateFrame to call setupTexture on the
     * next frame.
     */
    private int mFrameWidth = 0;
    private int mFrameHeight = 0;

    @Override
    protected VIDEO_FORMAT getFormat() { return VIDEO_FORMAT.VFMT_YUV420P; }

    @Override
    protected void uninitProgram() {
        // The textures and program are freed before super.release, and the cached size is zeroed
        // so a later initProgram followed by updateFrame reallocates texture storage.
        clearBuffer();
        clearTextures();
        if (mProgram != GLES20.GL_NONE)
            GLES20.glDeleteProgram(mProgram);
        mProgram = GLES20.GL_NONE;
        super.release();
        mFrameWidth = 0;
        mFrameHeight = 0;
    }

    @Override
    protected void drawFrame() {
        // Nothing can be drawn until initProgram has succeeded.
        if (mProgram == 0 || mTextureIds == null)
            return;

        GLES20.glUseProgram(mProgram);
        if (checkGlError("glUseProgram:"+mProgram))
            return;

        mVerticeBuffer.position(0);
        // Each vertex is 2 floats, so the stride is 2 x 4 = 8 bytes; rewinding first makes GL read
        // from the first vertex wherever the buffer position was left.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVerticeBuffer);
        if (checkGlError("glVertexAttribPointer mPositionHandle"))
            return;
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        mCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        if (checkGlError("glVertexAttribPointer maTextureHandle"))
            return;
        GLES20.glEnableVertexAttribArray(mCoordHandle);

        // Samplers are bound to units 0, 1 and 2, the same units updateFrame uploads Y, U and V
        // into; a mismatch would swap planes and distort the colours.
        int Ytex = GLES20.glGetUniformLocation(mProgram, "Ytex");
        if (checkGlError("glGetUniformLocation Ytex"))
            return;
        GLES20.glUniform1i(Ytex, 0/* TEXTURE_0 */);
        int Utex = GLES20.glGetUniformLocation(mProgram, "Utex");
        if (checkGlError("glGetUniformLocation Utex"))
            return;
        GLES20.glUniform1i(Utex, 1/* TEXTURE_1 */);
        int Vtex = GLES20.glGetUniformLocation(mProgram, "Vtex");
        if (checkGlError("glGetUniformLocation Vtex"))
            return;
        GLES20.glUniform1i(Vtex, 2/* TEXTURE_2 */);

        // Four vertices as a triangle strip form the two triangles of one quad; the program and
        // attribute arrays are unbound afterwards.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glUseProgram(0);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    @Override
    public boolean initProgram() {
        try {
            // The program is compiled only once; a repeated call reuses it but still re-resolves
            // the handles and regenerates the textures.
            if (mProgram == GLES20.GL_NONE) {
                mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
                if (mProgram == 0) {
                    return false;
                }
            }

            // Bind attributes and uniforms
            GLES20.glUseProgram(mProgram);
            if (checkGlError("initProgram glUseProgram:"+mProgram))
                return false;

            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
            // -1 means the name is not an active attribute in the linked program.
            if (mPositionHandle == -1 || checkGlError("glGetAttribLocation aPosition"))
                return false;

            mCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
            if (mCoordHandle == -1 || checkGlError("glGetAttribLocation aTextureCoord"))
                return false;

            mTextureIds = new int[TEXTURE_NUM];
            // New texture names have no storage yet, so the cached size is zeroed to make the next
            // updateFrame allocate it.
            GLES20.glGenTextures(TEXTURE_NUM, mTextureIds, 0);
            mFrameWidth = 0;
            mFrameHeight = 0;
            if(checkGlError("initProgram glGenTextures")) {
                mTextureIds = null;
                return false;
            }

            // Uniform locations are only checked for existence here; drawFrame looks them up again
            // on every draw.
            int Ytex = GLES20.glGetUniformLocation(mProgram, "Ytex");
            if (Ytex == -1 || checkGlError("initProgram glGetUniformLocation Ytex"))
                return false;
            int Utex = GLES20.glGetUniformLocation(mProgram, "Utex");
            if (Utex == -1 || checkGlError("initProgram glGetUniformLocation Utex"))
                return false;
            int Vtex = GLES20.glGetUniformLocation(mProgram, "Vtex");
            if (Vtex == -1 || checkGlError("initProgram glGetUniformLocation Vtex"))
                return false;

            // The shader always writes alpha 1.0, so with this blend function the source colour
            // fully replaces what is underneath.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUseProgram(0);
            return true;
        }
        catch(Exception ex){
            // Any exception is logged and reported as failure, and whatever state was already set
            // stays as it is.
            CRLog.i("%s:initProgram ex:%s",TAG,ex.getMessage());
        }
        return false;
    }

    @Override
    protected void updateFrame(final RawFrame frame) {
        if (frame == null || frame.dat == null) {
            return;
        }

        if (mProgram == 0 || mTextureIds == null) {
            CRLog.i("updateFrame fail, mProgram:" + mProgram + " mTextureIds:" + mTextureIds);
            return;
        }

        // Y is full resolution and U and V are each half width by half height, so each chroma
        // plane is a quarter of Y: 640x480 gives ySize 307200 and uvSize 76800.
        int ySize = (int)(frame.frameWidth * frame.frameHeight);
        int uvSize = ySize / 4;

            // Check if there's data to update and send it down to the GPU
            ByteBuffer[] buffers = QualerexVideoMeeting.getInstance().getFrameBuffer(frame);
            // Buffers 0, 1 and 2 are taken as the Y, U and V planes; if any plane is shorter than
            // its expected size, the frame is dropped without uploading.
            ByteBuffer mY = buffers[0];
            ByteBuffer mU = buffers[1];
            ByteBuffer mV = buffers[2];

            if (mY.limit() < ySize) {
                return;
            }
            if (mU.limit() < uvSize) {
                return;
            }
            if (mV.limit() < uvSize) {
                return;
            }

        GLES20.glUseProgram(mProgram);
        if (checkGlError("glUseProgram:"+mProgram))
            return;

        // Storage is reallocated only on a size change, and the cached size is updated after all
        // three textures. Chroma sizes use integer halving: 641x481 gives 320x240 chroma textures.
        if (frame.frameWidth != mFrameWidth || frame.frameHeight != mFrameHeight) {
            setupTexture(GLES20.GL_TEXTURE0, mTextureIds[0],GLES20.GL_LUMINANCE ,frame.frameWidth,frame.frameHeight);
            setupTexture(GLES20.GL_TEXTURE1, mTextureIds[1],GLES20.GL_LUMINANCE ,frame.frameWidth / 2,frame.frameHeight / 2);
            setupTexture(GLES20.GL_TEXTURE2, mTextureIds[2],GLES20.GL_LUMINANCE ,frame.frameWidth / 2,frame.frameHeight / 2);
            mFrameWidth = frame.frameWidth;
            mFrameHeight = frame.frameHeight;
        }

        // Uploads reuse the existing storage every frame in GL_LUMINANCE format, which the shader
        // reads back through the .r component.
        updateTexture(GLES20.GL_TEXTURE0, mTextureIds[0], mY, GLES20.GL_LUMINANCE ,frame.frameWidth,frame.frameHeight);
        updateTexture(GLES20.GL_TEXTURE1, mTextureIds[1], mU, GLES20.GL_LUMINANCE ,frame.frameWidth/2,frame.frameHeight/2);
        updateTexture(GLES20.GL_TEXTURE2, mTextureIds[2], mV, GLES20.GL_LUMINANCE ,frame.frameWidth/2,frame.frameHeight/2);

        GLES20.glUseProgram(0);
    }

    /**
     * Holds no buffers of its own, so there is nothing to free; uninitProgram still calls it as
     * the first step of teardown.
     */
    @Override
    protected void clearBuffer() {

    }
}
