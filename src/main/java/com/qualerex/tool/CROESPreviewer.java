/*
 * Creates one SurfaceTexture on first request and a Surface wrapping it, hands out the same pair
 * until release, and resizes the texture's buffer on frame-size reports. Every method synchronizes
 * on the instance, and getSurface calls getSurfaceTexture re-entrantly under the same lock.
 */
package com.qualerex.tool;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * 摄像头OES纹理预览：摄像头画面输出到一个SurfaceTexture上（由CameraBase在支持OES预览时使用）
 */
public class CROESPreviewer {
    // 引擎的采集对象
    private final long mNativePtr;
    private SurfaceTexture mSurfaceTexture = null;
    private Surface mSurface = null;

    /**
     * Package-private: instances are built through CROESPreviewerMgr.
     */
    CROESPreviewer(long nativePtr, boolean bCamera2) {
        mNativePtr = nativePtr;
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(0);
        }
        return mSurfaceTexture;
    }

    public synchronized Surface getSurface() {
        if (mSurface == null) {
            mSurface = new Surface(getSurfaceTexture());
        }
        return mSurface;
    }

    public synchronized void onFrameSize(int width, int height) {
        // A size reported before getSurfaceTexture has run is dropped, not kept for later.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    public synchronized void release() {
        if (mSurface != null) {
            mSurface.release();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        // Clearing both lets a later get call build fresh objects instead of returning released
        // ones.
        mSurface = null;
        mSurfaceTexture = null;
    }
}
