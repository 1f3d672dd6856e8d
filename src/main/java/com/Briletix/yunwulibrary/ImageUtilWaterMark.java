/*
 * Draws a watermark bitmap centred on an ARGB_8888 mutable copy of the source bitmap, leaving the
 * caller's source bitmap unchanged.
 */
package com.briletix.yunwulibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 图片加水印
 */
public class ImageUtilWaterMark {
    //把水印画在图片正中；没有原图时只返回水印
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        if (src == null) {
            return watermark;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            Canvas canvas = new Canvas(result);
            // Offsets are half the size difference, so a 100x80 source with a 40x20 watermark
            // places it at (30, 30).
            canvas.drawBitmap(watermark, (src.getWidth() - watermark.getWidth()) / 2f, (src.getHeight() - watermark.getHeight()) / 2f, null);
        }
        return result;
    }
}
