/*
 * Adapts one CRGLProgram to the render base. The program is initialised lazily on the first frame
 * and retried on each later frame until it succeeds. It is drawn only once initialised.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.RawFrame;

/**
 * 用一个着色程序（YUV/RGB/OES）渲染视频帧
 */
final class CRGLFrameRender extends CRGLBaseRender {
    private final CRGLProgram mProgram;
    private boolean mProgramInited = false;

    CRGLFrameRender(CRGLProgram program, int bgColor) {
        super(bgColor);
        mProgram = program;
    }

    @Override
    protected void updateFrame(RawFrame frame) {
        if (!mProgramInited) {
            mProgramInited = mProgram.initProgram();
            if (!mProgramInited) {
                return;
            }
        }
        mProgram.updateFrame(frame);
    }

    @Override
    protected void drawFrame() {
        if (mProgramInited) {
            mProgram.drawFrame();
        }
    }

    @Override
    protected void releaseGL() {
        mProgram.uninitProgram();
        // Cleared so that, after destroyRender, the next frame initialises the program again.
        mProgramInited = false;
    }
}
