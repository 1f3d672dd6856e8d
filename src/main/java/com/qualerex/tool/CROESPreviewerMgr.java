/*
 * Lazily created singleton whose two factory methods each return a new CROESPreviewer for the
 * given pointer, differing only in the boolean they pass.
 */
package com.qualerex.tool;

/**
 * 摄像头预览对象的创建
 */
public class CROESPreviewerMgr {
    private static CROESPreviewerMgr mInstance = null;

    public static synchronized CROESPreviewerMgr getInstance() {
        if (mInstance == null) {
            mInstance = new CROESPreviewerMgr();
        }
        return mInstance;
    }

    public CROESPreviewer createCamera1Previewer(long nativePtr) {
        return new CROESPreviewer(nativePtr, false);
    }

    public CROESPreviewer createCamera2Previewer(long nativePtr) {
        return new CROESPreviewer(nativePtr, true);
    }
}
