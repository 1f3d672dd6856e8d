/*
 * Image view that clips its drawing to a rectangle with rounded corners of fixed radius 12, using
 * the size recorded at each layout.
 */
package com.briletix.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    float width, height;


    public RoundImageView(Context context) {
        this(context, null);
        // The chained constructor already ran init, so this repeat only sets the same layer type
        // again.
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //旧版本使用软件绘制以支持 clipPath
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until the first layout these are 0, so onDraw skips clipping.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 12;//圆角大小
        // Each corner is a quadratic curve with the corner itself as control point; e.g. a 100x50
        // view runs straight from (12,0) to (88,0), then curves to (100,12).
        if (width >= radius && height > radius) {


            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);


            // Clipping before super.onDraw keeps the image inside the rounded outline.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
