/*
 * Whiteboard shape kinds; each code is the ordinal, so declaration order fixes the numbers. The
 * int lookup returns SHAPE_NULL for unknown codes.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

public enum ShapeType_V2 {
    /**
     * 空
     */
    SHAPE_NULL,


    /**
     * 画笔
     */
    SHAPE_PEN,

    /**
     * 线条
     */
    SHAPE_LINE,

    /**
     * 矩形
     */
    SHAPE_RECT,

    /**
     * 椭圆
     */
    SHAPE_ELLIPSE,


    /**
     * 箭头
     */
    SHAPE_ARROW,

    /**
     * 文字
     */
    SHAPE_TEXT,

    /**
     * 图片
     */
    SHAPE_IMAGE;


    public int value() {
        return ordinal();
    }

    private int ASTATUS_value() {
        return value();
    }

    /**
     * Example: 7 gives SHAPE_IMAGE, and 8 or -1 gives SHAPE_NULL.
     */
    private static ShapeType_V2 valueOf(int value) {
        ShapeType_V2 dftVale = ShapeType_V2.SHAPE_NULL;
        for (ShapeType_V2 type : ShapeType_V2.values()) {
            if (type.value() == value) {
                dftVale = type;
                break;
            }
        }
        return dftVale;
    }
}
