package com.Briletix.DrawBoard;

import android.graphics.Bitmap;

/**
 * 绘画板回调接口。坐标为浮点数，Selective相关方法只在Selective模式下回调。
 */
public interface MedSignListener {
    // 当前路径结束后回调，可以获取该路径的起止点， 和贝塞尔曲线的参数点
    void onPathQuadTo(float startX, float startY, float stopX, float stopY, Boolean state);
    // 准备画下一条路径时回调，可以获取起点
    void onPathMoveTo(float stopX, float stopY);
    // 已经准备好，可以准备接受绘画路径。当设置PenPath时，也会回调
    void onReady();
    // 发生错误，返回错误信息代码和错误信息
    void onError(int errorCode, String error);
    // 当保存时调用
    void onSaved(Bitmap bitmap, Bitmap bitmapNonTransparent);
    // 选择图形变动，在Selective模式下，回调被选择的图形
    void onSelectedItem(MedSignSelectableItem item, boolean selected); // Selective mode only
    // Selective mode only
    void onCreateSelectableItem(MedSignView.Pen pen, float x, float y); // Selective mode only
    // 当完成图形绘画时回调
    void onDrawShape(MedSignView.Shape shape, float x, float y, float x2, float y2);
}
