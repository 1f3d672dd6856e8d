/*
 * Renders video frames into a TextureView's SurfaceTexture through an EGL window surface, using a
 * GLES2 context shared with the global CRGLEnv context. onFrame binds or rebuilds the surface for
 * the given SurfaceTexture, then lets the subclass upload the frame. requestRender clears to the
 * background colour, lets the subclass draw, and swaps buffers. destroyRender has the subclass
 * free its GL objects while the context is still current, then destroys the surface and context.
 * The size from onSurfaceChanged drives the viewport.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.tool.CRGLEnv;

/**
 * 在TextureView的SurfaceTexture上渲染：EGL窗口表面，上下文与CRGLEnv共享。
 * 所有方法都在渲染线程上调用。
 */
abstract class CRGLBaseRender {
    protected String TAG = "CRGLBaseRender";
    /**
     * 本渲染器处理的帧格式
     */
    VIDEO_FORMAT mFormat = VIDEO_FORMAT.VFMT_UNKNOW;

    protected int mBGColor;
    /**
     * Viewport size in pixels, set by onSurfaceChanged; until then it stays 0, giving an empty
     * viewport.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;

    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture mSurfaceTexture = null;

    CRGLBaseRender(int bgColor) {
        mBGColor = bgColor;
    }

    /**
     * 子类: 帧数据传入纹理（已有当前上下文）
     */
    protected abstract void updateFrame(RawFrame frame);

    /**
     * 子类: 画出当前帧（已有当前上下文）
     */
    protected abstract void drawFrame();

    /**
     * 子类: 释放GL资源（已有当前上下文）
     */
    protected abstract void releaseGL();

    void setBGColor(int color) {
        mBGColor = color;
    }

    void updateLogTag(String tag) {
        TAG = tag + ".Render";
    }

    void onSurfaceChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    void onFrame(RawFrame frame, SurfaceTexture surfaceTexture) {
        if (!makeCurrent(surfaceTexture)) {
            return;
        }
        updateFrame(frame);
    }

    void requestRender() {
        // Draws only after onFrame has built a surface; before the first frame the call does
        // nothing.
        if (mSurface == EGL14.EGL_NO_SURFACE || !EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            return;
        }
        GLES20.glViewport(0, 0, mWidth, mHeight);
        // Colour ints use 0–255 per channel and GL wants 0–1: a background of 0xFF336699 clears to
        // (0.2, 0.4, 0.6, 1.0).
        GLES20.glClearColor(Color.red(mBGColor) / 255f, Color.green(mBGColor) / 255f,
                Color.blue(mBGColor) / 255f, Color.alpha(mBGColor) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawFrame();
        EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    void destroyRender() {
        // Subclass GL objects belong to this context, so they are released while it is current; if
        // it cannot be made current, releaseGL is not called.
        if (mSurface != EGL14.EGL_NO_SURFACE && EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            releaseGL();
        }
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first lets the surface and context be destroyed now rather than stay alive
            // while current.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mSurface != EGL14.EGL_NO_SURFACE)
                EGL14.eglDestroySurface(mDisplay, mSurface);
            if (mContext != EGL14.EGL_NO_CONTEXT)
                EGL14.eglDestroyContext(mDisplay, mContext);
        }
        // Resetting to the EGL no-value constants makes the next onFrame build a new context and
        // surface.
        mSurface = EGL14.EGL_NO_SURFACE;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurfaceTexture = null;
    }

    // 第一次或SurfaceTexture变化时建立EGL表面
    private boolean makeCurrent(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return false;
        }
        // Rebuilds when the view hands over a different SurfaceTexture or when no surface exists;
        // an existing context is kept and reused for the new surface.
        if (mSurfaceTexture != surfaceTexture || mSurface == EGL14.EGL_NO_SURFACE) {
            CRGLEnv env = CRGLEnv.getInstance();
            mDisplay = env.getDisplay();
            if (mContext == EGL14.EGL_NO_CONTEXT) {
                // Requests an OpenGL ES 2 context to match the GLES20 programs; passing CRGLEnv's
                // shared context lets both share GL objects.
                int[] ctxAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                mContext = EGL14.eglCreateContext(mDisplay, env.getConfig(), env.getSharedContext(), ctxAttribs, 0);
            }
            if (mSurface != EGL14.EGL_NO_SURFACE) {
                // The old surface belongs to the previous SurfaceTexture and is destroyed before
                // the replacement is made.
                EGL14.eglDestroySurface(mDisplay, mSurface);
            }
            int[] surfaceAttribs = {EGL14.EGL_NONE};
            mSurface = EGL14.eglCreateWindowSurface(mDisplay, env.getConfig(), surfaceTexture, surfaceAttribs, 0);
            if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
                CRLog.w("%s:eglCreateWindowSurface fail", TAG);
                // Normalising null to EGL_NO_SURFACE keeps the later checks, which compare only
                // against that constant, consistent; the next frame retries.
                mSurface = EGL14.EGL_NO_SURFACE;
                return false;
            }
            // Recorded only on success, so a failed creation is retried on the next frame.
            mSurfaceTexture = surfaceTexture;
        }
        return EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
    }
}
