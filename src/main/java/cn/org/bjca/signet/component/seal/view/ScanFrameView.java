/*
 * Draws the scan overlay on top of the image: a partly transparent mask over everything outside a
 * frame rectangle, then L-shaped marks at the frame's four corners. The frame is computed from the
 * display size on every draw, so it matches the view only when the view covers the whole display.
 */
package cn.org.bjca.signet.component.seal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

public class ScanFrameView extends ImageView {

    Paint borderPaint ;
    Paint maskPaint ;
    private Context context ;
    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint() ;
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xff008ce6);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        maskPaint = new Paint() ;
        maskPaint.setColor(0x66000000);

        this.context = context ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        //屏幕高度
        int height = wm.getDefaultDisplay().getHeight();

        int left = (int) (width*0.2);
        int right = (int) (width*0.8);
        int top = (int) (height*0.15);
        // Keep these formulas in step with ImageUtils.cropToFrame, which computes the same
        // rectangle to select pixels.
        int bottom = (int) (width*0.6/ 1.945)+top;

        Rect rect = new Rect(left, top, right, bottom);


        // Each corner is two 2-pixel-thick rectangles of length r along the frame edges, drawn as
        // outlines with the stroke paint.
        int r = 50;
        // The four strips cover the outside without overlap, so the mask alpha is never doubled.
        // The top strip spans the full width; the left and right strips run from the frame top to
        // the screen bottom; the bottom strip lies only between the frame's sides.
        canvas.drawRect(0, 0, width, rect.top, maskPaint);// 上
        canvas.drawRect(0, rect.top, rect.left, height, maskPaint);// 左
        canvas.drawRect(rect.right, rect.top, width, height, maskPaint);// 右
        canvas.drawRect(rect.left, rect.bottom, rect.right, height, maskPaint);// 下


        //四个直角-左上
        canvas.drawRect( rect.left, rect.top, rect.left+2, rect.top + r, borderPaint);
        canvas.drawRect( rect.left, rect.top, rect.left + r, rect.top+2, borderPaint);
        //右上
        canvas.drawRect( rect.right-2, rect.top, rect.right + 0, rect.top +r , borderPaint);
        canvas.drawRect( rect.right - r, rect.top, rect.right, rect.top+2, borderPaint);
        //左下
        canvas.drawRect( rect.left, rect.bottom - r, rect.left+2, rect.bottom+0, borderPaint);
        canvas.drawRect( rect.left, rect.bottom-2, rect.left + r, rect.bottom + 0, borderPaint);
        //右下
        canvas.drawRect( rect.right-2, rect.bottom - r, rect.right+0, rect.bottom + 0, borderPaint);
        canvas.drawRect( rect.right - r, rect.bottom -2 , rect.right , rect.bottom+0 , borderPaint);
    }

}
