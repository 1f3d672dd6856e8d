/*
 * Helpers for the capture flow. Dark pixels inside the scan-frame rectangle become an opaque color
 * over a transparent background, and the result is cropped. Camera preview sizes are matched
 * against the screen in landscape by parsing the raw parameter string, with a rounded screen size
 * as the fallback. Bitmaps can also be rotated.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Pattern;

public class ImageUtils {

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /**
     * Works pixel by pixel with getPixel and setPixel. The output is width by height, so each
     * source pixel it visits must fit inside it or setPixel throws.
     */
    public static Bitmap cropToFrame(Bitmap canvasBitmap, int grayScala, int width, int height){

        int left = (int) (width*0.2);
        int right = (int) (width*0.8);
        int top = (int) (height*0.15);
        // Keep this rectangle in step with ScanFrameView, which uses the same formulas. For
        // example, width 1000 and height 2000 give left 200, right 800, top 300 and bottom
        // 308+300=608.
        int bottom = (int) (width*0.6/1.945)+top;

        int w = canvasBitmap.getWidth();
        int h = canvasBitmap.getHeight();
        Bitmap tempBitmap = null;
        try {
            tempBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < w - 1; i++) {
            for (int j = 0; j < h - 1; j++) {
                int pixel = canvasBitmap.getPixel(i, j);
                int red = Color.red(pixel);
                int blue = Color.blue(pixel);
                int green = Color.green(pixel);
                // Plain average of the three channels, with alpha ignored: RGB (30,60,90) gives
                // 60, which is kept when grayScala is above 60.
                int gray = (red + blue + green) / 3;
                int color;

                // 取景框内且足够暗的像素着色，其余透明
                if (gray < grayScala && j>= top && j<= bottom && i>= left && i<= right) {
                    color = Color.argb(0xff, 230, 0, 0x32);
                } else {
                    color = Color.argb(0x00, 0x00, 0x00, 0x00);
                }

                tempBitmap.setPixel(i, j, color);
            }
        }
        // For 1000x2000 the crop starts at x 150 and y 200 and is 700x1400, which stays inside the
        // bitmap.
        int cw = (int) (width*0.7);
        int ch = (int) (height*0.7);
        int cx = (int) (width*0.15);
        int cy = (int) (height*0.1);
        Bitmap bitmap = Bitmap.createBitmap(tempBitmap,cx,cy,cw,ch);
        return bitmap;
    }

    /**
     * 获得最合适的摄像头分辨率
     *
     * @param camera 摄像头对象
     * @param context 上下文
     */
    public static Point getPreviewSize(Camera camera, Context context) {

        Point previewSize = new Point();

        Camera.Parameters parameters = camera.getParameters();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        //屏幕尺寸
        Point screenPoint = new Point(display.getWidth(), display.getHeight());

        Point cameraPoint = new Point();
        cameraPoint.x = screenPoint.x;
        cameraPoint.y = screenPoint.y;

        // Compares in landscape: a portrait screen such as 1080x1920 is swapped to 1920x1080, so x
        // holds the longer side.
        if (screenPoint.x < screenPoint.y) {
            cameraPoint.x = screenPoint.y;
            cameraPoint.y = screenPoint.x;
        }

        previewSize = chooseBestPreviewSize(parameters, cameraPoint);

        return previewSize;
    }

    /**
     * 寻找最佳预览尺寸
     */
    private static Point chooseBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {

        // Reads the comma-separated size list, falling back to the single-value key when the list
        // key is absent.
        String previewSizeValueString = parameters.get("preview-size-values");

        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }

        Point bestSize = null;

        if (previewSizeValueString != null) {
            bestSize = parsePreviewSize(previewSizeValueString, screenResolution);
        }

        if (bestSize == null) {
            // Rounds each screen side down to a multiple of 8: 1917 gives 239<<3 = 1912.
            bestSize = new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
        }

        return bestSize;
    }

    /**
     * Returns the entry with the smallest sum of width and height differences, and stops early on
     * an exact match. Entries without 'x' or with non-numeric parts are skipped, and null means no
     * valid size with positive sides was found. For a 1920x1080 screen and "1280x720,1920x1088",
     * the diffs are 1000 and 8, so the result is 1920x1088.
     */
    private static Point parsePreviewSize(CharSequence previewSizeValueString, Point screenResolution) {

        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;

        String[] previewSizeStrings = COMMA_PATTERN.split(previewSizeValueString);

        for (String previewSizeString : previewSizeStrings) {
            previewSizeString = previewSizeString.trim();
            int dimPosition = previewSizeString.indexOf('x');
            if (dimPosition < 0) {
                continue;
            }
            try {
                int newX = Integer.parseInt(previewSizeString.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSizeString.substring(dimPosition + 1));
                int newDiff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
                if (newDiff == 0) {
                    bestX = newX;
                    bestY = newY;
                    break;
                } else if (newDiff < diff) {
                    bestX = newX;
                    bestY = newY;
                    diff = newDiff;
                }
            } catch (NumberFormatException nfe) {
                continue;
            }

        }

        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }

        return null;
    }

    /**
     * Rotates by angle degrees, with filtering, into a new bitmap; at 90 or 270 degrees the width
     * and height swap.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }
}
