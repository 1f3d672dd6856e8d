/*
 * Native YV12 frame conversion and scaling; the implementing native library must be loaded before
 * either call.
 */
package com.weldanex.medlibyuv;

public class YuvUtils {
    public static native void YV12toYUV420SemiPlanar(byte[] i420bytes, byte[] nv12bytes, int width, int height);

    public static native void scaleYV12(byte[] i420bytes, byte[] rotate,
                                      int width, int height, int targetWidth, int targetHeight);
}
