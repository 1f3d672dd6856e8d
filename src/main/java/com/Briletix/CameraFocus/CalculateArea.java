package com.briletix.CameraFocus;

import android.graphics.Rect;

/**
 * 焦点计算相关的类
 */
public class CalculateArea {

    /**
     * 根据触摸点计算对焦区域的Rect，坐标映射到 [-1000, 1000]
     *
     * @param touchY        触摸点的y坐标
     * @param touchX        触摸点的x坐标
     * @param coefficient   区域大小的系数
     * @param focusAreaSize 区域的基础大小
     * @param width         preview 的宽
     * @param height        preview 的高
     */
    public static Rect CalculateTapArea(float touchY, float touchX, float coefficient, int focusAreaSize, int width, int height) {
        // Region edge length in driver units, truncated toward zero; for example 300 * 1.5 gives
        // 450.
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        // Maps x from [0, width] onto [-1000, 1000]; for example 540 of 1080 gives 0.
        int left = clamp(Float.valueOf((touchX / width) * 2000 - 1000).intValue(), areaSize);
        // The y axis is flipped, so touchY 0 maps to +1000 and touchY == height maps to -1000.
        int top = clamp(Float.valueOf(((height - touchY) / height) * 2000 - 1000).intValue(), areaSize);
        return new Rect(left, top, left + areaSize, top + areaSize);
    }

    /**
     * Centers the region on x, or pins it against the nearer edge when it would leave [-1000,
     * 1000]; for example x=900 and size 300 gives 700.
     */
    private static int clamp(int x, int areaSize) {
        return Math.abs(x) + areaSize > 1000 ? (x > 0 ? 1000 - areaSize : -1000) : x - areaSize / 2;
    }
}
