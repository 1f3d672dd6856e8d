/*
 * Draws the scan overlay on every onDraw: it recomputes a centered frame, shades the area around
 * it, outlines it, and paints the points gathered since the last draw. Points arrive from another
 * thread through addPossibleResultPoint, which locks on the view and asks for a redraw.
 */
package cn.org.bjca.signet.component.qr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框：框外半透明遮罩，蓝色边框，以及解码时找到的可能的特征点
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xff008ce6;
    private static final int POINT_COLOR = 0xc0ffbd21;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>(5);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // 居中的正方形，边长为短边的60%
        int side = (int) (Math.min(width, height) * 0.6);
        // For example, a 1080 x 1920 view gives side 648 and the frame (216, 636, 864, 1284).
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands, above, left of, right of and below the frame, shade everything outside it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        List<ResultPoint> points;
        synchronized (this) {
            // Swaps in a new list under the lock, so drawing runs without the lock and each point
            // is drawn once.
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<ResultPoint>(5);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(POINT_COLOR);
        for (ResultPoint point : points) {
            // Coordinates are drawn as received, without scaling to the view.
            canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
        }
    }

    public void drawViewfinder() {
        invalidate();
    }

    /**
     * 由解码线程调用
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
        }
        // Uses postInvalidate because the caller is off the UI thread.
        postInvalidate();
    }
}
