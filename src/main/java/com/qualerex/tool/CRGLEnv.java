/*
 * Keeps one process-wide EGL display, an RGBA8888 ES 2.0 config and a root context, created on the
 * first getter call on whichever thread makes it. Each getter runs the synchronized init first, so
 * concurrent first calls create them once. If a step fails, it is logged, and the config stays
 * null and the context stays EGL_NO_CONTEXT.
 */
package com.qualerex.tool;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * 全局唯一的EGL环境：各渲染器的EGLContext都与这里的共享上下文共享资源
 */
public class CRGLEnv {
    private static CRGLEnv mInstance = null;

    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLConfig mConfig = null;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;

    public static synchronized CRGLEnv getInstance() {
        if (mInstance == null) {
            mInstance = new CRGLEnv();
        }
        return mInstance;
    }

    private CRGLEnv() {
    }

    // 第一次使用时创建共享上下文（在渲染线程上）
    private synchronized void init() {
        // Once a display is held, later calls return here, so config and context creation is
        // attempted at most once.
        if (mDisplay != EGL14.EGL_NO_DISPLAY && mDisplay != null) {
            return;
        }
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the major number at index 0 and the minor at index 1.
        if (mDisplay == null || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            CRLog.w("CRGLEnv eglInitialize fail");
            return;
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        // Asks for one matching config; a count of 0 means no config fits the attributes.
        if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] <= 0) {
            CRLog.w("CRGLEnv eglChooseConfig fail");
            return;
        }
        mConfig = configs[0];
        int[] ctxAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // EGL_NO_CONTEXT as share context makes this the root of the share group; client version 2
        // matches the ES2 renderable bit chosen above.
        mContext = EGL14.eglCreateContext(mDisplay, mConfig, EGL14.EGL_NO_CONTEXT, ctxAttribs, 0);
    }

    public EGLDisplay getDisplay() {
        init();
        return mDisplay;
    }

    public EGLConfig getConfig() {
        init();
        return mConfig;
    }

    public EGLContext getSharedContext() {
        init();
        return mContext;
    }
}
