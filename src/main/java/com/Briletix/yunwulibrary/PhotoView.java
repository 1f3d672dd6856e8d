/*
 * An ImageView that starts fit-centred and, on the first pinch, switches to a matrix seeded from
 * the current image matrix. From then on it scales that matrix about the gesture focus, keeping
 * the total zoom within 1x to 3x. Every touch goes to both a scale detector and a tap detector,
 * and confirmed single taps and scale steps reach optional listeners. mScale holds the running
 * zoom that the clamp works against.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片先按比例居中显示，双指缩放（1 到 3 倍），单击通知 OnViewTapListener，
 * 缩放通知 OnScaleChangedListener。
 */
public class PhotoView extends ImageView {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Running zoom relative to the fitted image, kept in [MIN_SCALE, MAX_SCALE] by onScale.
     */
    private float mScale = MIN_SCALE;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mTapDetector;
    private OnScaleChangedListener mScaleChangeListener;
    private OnViewTapListener mViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps before applying: at mScale 2.5 with a raw factor of 1.5 the target is
                // min(3, 3.75) = 3, so the applied factor becomes 3 / 2.5 = 1.2 and the zoom never
                // passes MAX_SCALE.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                //第一次缩放时从居中显示换成矩阵显示
                if (getScaleType() != ScaleType.MATRIX) {
                    // Seeding from the fit-centre matrix makes the switch to MATRIX start from the
                    // picture's current fitted position and size.
                    mSuppMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mSuppMatrix);
                if (mScaleChangeListener != null)
                    mScaleChangeListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null)
                    mViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public float getScale() {
        return mScale;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        mScaleChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mTapDetector.onTouchEvent(event);
        // Consuming every event keeps the whole down/move/up sequence coming to this view, which
        // both detectors need.
        return true;
    }
}
