/*
 * Both methods copy the input into a mutable ARGB_8888 bitmap and draw on that copy with a Canvas.
 */
package com.briletix.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 给视频缩略图加水印：中间的图标、右下角的文字。都返回一张新图，原图不变。
 */
public class ShortVideoImageUtilWaterMark {

    /**
     * 把 watermark 画在 src 的正中间；src 为 null 时返回 null。
     */
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        if (src == null) {
            return null;
        }
        Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            Canvas canvas = new Canvas(newBitmap);
            // Centers the watermark by halving the size difference: a 200x100 thumbnail with a
            // 40x40 icon draws it at (80, 30). A larger watermark gets negative offsets and is
            // clipped.
            canvas.drawBitmap(watermark, (src.getWidth() - watermark.getWidth()) / 2f,
                    (src.getHeight() - watermark.getHeight()) / 2f, null);
        }
        return newBitmap;
    }

    /**
     * 把 text 画在 bitmap 的右下角，字号与边距的单位是 dp。
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                               int paddingRight, int paddingBottom) {
        float scale = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * scale);
        Rect bounds = new Rect();
        // The text bounds give the rendered width, which is used to line up the text's right edge
        // with the padding.
        paint.getTextBounds(text, 0, text.length(), bounds);

        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        // The y coordinate is the text baseline. Example: at density 2, with paddingRight 10 and
        // text 50 px wide on a 300 px image, x = 300 - 50 - 20 = 230.
        canvas.drawText(text, bitmap.getWidth() - bounds.width() - paddingRight * scale,
                bitmap.getHeight() - paddingBottom * scale, paint);
        return newBitmap;
    }
}
