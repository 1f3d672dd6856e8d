/*
 * Declares only the two enums, Pen and Shape; no drawing logic lives here.
 */
package com.Briletix.DrawBoard;

/**
 * 绘画板。Pen为画笔类型，Shape为图形类型，由MedSignListener回调。
 */
public class MedSignView {
    // 画笔：手绘、橡皮擦、文字
    public enum Pen {
        HAND, ERASER, TEXT
    }

    // 图形：直线、矩形、圆
    public enum Shape {
        LINE, RECT, CIRCLE
    }
}
