/*
 * Freehand pen stroke. Each touch point is stored as an offset from the element's origin, starting
 * with the origin itself at (0,0). Drawing scales origin and offsets by the same factor. It then
 * builds a smooth path of quadratic curves through the midpoints of successive points.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class HandPenElement extends BaseElement {

    public int pixel = 0;
    public int style = 0;

    private ArrayList<Point> dot = new ArrayList<>();

    /**
     * Records the start point, so the list always begins with offset (0,0) when built here.
     */
    public HandPenElement(int startX, int startY, int pixel) {
        super(startX, startY);
        this.type = 4;
        this.pixel = pixel;
        this.style = 1;
        onTouchMove(startX, startY);
    }

    @Override
    public void onTouchMove(int x, int y) {
        // Offsets are relative to left and top, so moving the element moves the whole stroke.
        dot.add(new Point(x - left, y - top));
    }

    @Override
    public void drawElement(Canvas canvas, Paint paint, float scale) {
        float old_lx = 0.0F;
        float old_ly = 0.0F;

        if (dot == null || dot.size() <= 0) {
            return;
        }

        // The long color is narrowed to its low 32 bits, which Paint reads as ARGB.
        paint.setColor((int) color);
        // Stroke width grows with the zoom, so pixel 3 at scale 2 draws 6 wide.
        paint.setStrokeWidth(pixel * scale);
        paint.setStrokeCap(Paint.Cap.ROUND);

        Path path = new Path();
        old_lx = left * scale;
        old_ly = top * scale;
        path.moveTo(old_lx, old_ly);


        // One point would give a zero-length path. Nudging the end down by 0.1 lets the round cap
        // paint a dot.
        if (dot.size() == 1) {
            Point end_pt = dot.get(0);
            path.lineTo(left * scale + end_pt.x * scale, top * scale + end_pt.y * scale + 0.1F);
        } else {
            // Each point adds a curve ending at the midpoint to it from the previous point. At the
            // last point, a second curve reaches the point itself. Example at scale 1 with offsets
            // (0,0),(10,0),(20,10): the curves go to (0,0), to (5,0), to (15,5) with control
            // (10,0), then to (20,10).
            int size = 0;
            for (Point end_pt : dot) {
                size++;
                float x = left * scale + end_pt.x * scale;
                float y = top * scale + end_pt.y * scale;
                // 二阶贝塞尔
                // 在这里控制点使用的是起点，然后使终点为当前中点，这样就能顾保证所有点都在曲线上
                float _x = (old_lx + x) / 2;
                float _y = (old_ly + y) / 2;
                path.quadTo(old_lx, old_ly, _x, _y);
                if (size >= dot.size())
                    path.quadTo(_x, _y, x, y);
                old_lx = x;
                old_ly = y;
            }
        }
        canvas.drawPath(path, paint);
    }
}
