/*
 * A SurfaceView that owns one legacy android.hardware.Camera, shows its preview, and adds
 * tap-to-focus, two-finger zoom, torch toggling, front/back switching, JPEG capture and
 * MediaRecorder video capture. surfaceCreated opens the camera through StartCameraPreview, which
 * picks a preview size; surfaceChanged then shrinks the view so it has that size's aspect ratio.
 * Touch events are routed by the touchMode field: a one-finger lift focuses, a two-finger move
 * zooms. Results go out through MedCameraListener. Recording needs PrepareMedia, then
 * StartRecording, then StopRecording, with the camera unlocked for the recorder in between.
 */
package com.briletix.kq.zhihuizhenduan.medcamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.briletix.kq.zhihuizhenduan.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String TAG = "CameraSurfaceView==>";
    /**
     * When true, StartCameraPreview turns the torch on for camera id 0; it starts true, so the
     * back camera opens lit.
     */
    public  boolean isTorch = true;
    /**
     * Chosen by getSupportedPreviewSizes on each StartCameraPreview; zero until the camera has
     * been opened once.
     */
    public int mPreviewWidth;
    public int mPreviewHeight;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    /**
     * First surface size reported to surfaceChanged; every later resize is computed from this
     * size, not from the current one.
     */
    public int mInitSurfaceWidth;
    public int mInitSurfaceHeight;
    /**
     * Only 0 and 1 are ever used; 0 is treated as the back camera, which alone gets flash
     * settings.
     */
    private int CurrentCameraId = 0;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * 4:3, used by isPreviewRate to prefer preview sizes of that shape.
     */
    private float mPreviewRate = 1.3333334f;
    private List<Camera.Size> mPreviewSizes;
    /**
     * A Surface.ROTATION_* value; it defaults to 0, which setDisplayOrientation turns into 90
     * degrees.
     */
    private int mRotation;

    public CameraSurfaceView(final Context context) {
        super(context);
        this.init(context);
    }

    public CameraSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public CameraSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }


    /**
     * Single until a second finger goes down, then TWO until the next ACTION_DOWN, so a pinch
     * never ends in a focus tap.
     */
    private int touchMode = 1;

    private final int Single = 1;
    private final int TWO = 2;
    /**
     * Finger spacing at the last zoom step; adjustCameraZoom measures each move against it.
     */
    private float startTouchDistance = 0;
    private float moveTouchDistance = 0;
    private int scale = 0;
    private int currenZoom = 0;

    @SuppressLint("ClickableViewAccessibility")
    private void init(final Context context) {
        this.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        touchMode = Single;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Records the starting spacing so the first ACTION_MOVE has a baseline for
                        // zooming.
                        touchMode = TWO;
                        startTouchDistance = distance(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchMode != TWO) {
                            // Focus runs on lift, not on press, and only if no second finger
                            // joined during this gesture.
                            CameraSurfaceView.this.handleFocus(event, CameraSurfaceView.this.camera);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TWO) {
                            CameraSurfaceView.this.adjustCameraZoom(event);
                        }
                        break;
                }
                // Consuming every event keeps the view receiving the rest of each gesture.
                return true;
            }
        });
        this.initSurfaceHolder();

    }


    @SuppressWarnings("deprecation")
    private void initSurfaceHolder() {
        final SurfaceHolder surhaceHolder = this.getHolder();
        surhaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surhaceHolder.setKeepScreenOn(true);
        surhaceHolder.addCallback(this);
        surhaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void destroyCamera() {
        // The callback is removed first, so a surface event arriving during teardown cannot reopen
        // the camera.
        this.removeSurfaceHolder();
        this.CloseCamera();
    }

    public void removeSurfaceHolder() {
        this.getHolder().removeCallback(this);

    }

    MedCameraListener mMedCameraListener = null;

    public void surfaceCreated(final SurfaceHolder holder) {
        LogUtil.Println(TAG+"surfaceCreated---------------------" + CameraSurfaceView.this.CurrentCameraId);
        // The holder must be stored before StartCameraPreview, which binds the camera to it.
        this.surfaceHolder = holder;
        StartCameraPreview();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LogUtil.Println(TAG+"surfaceChanged---------------------" + CameraSurfaceView.this.CurrentCameraId + "，" + width + "*" + height);
        if ((mInitSurfaceWidth <= 0) || (mInitSurfaceHeight <= 0)) {
            mInitSurfaceWidth = width;
            mInitSurfaceHeight = height;
        }
        // setLayoutParams below causes a further surfaceChanged with the fitted size; this check
        // ends that round without resizing again.
        if (((mSurfaceWidth == width) && (mSurfaceHeight == height))) {
            return;
        }
        // No preview size is known before the camera has opened, so there is nothing to fit yet.
        if ((mPreviewWidth <= 0) || (mPreviewHeight <= 0)) {
            return;
        }
        // Always fitted from the first surface size; a half-size surface from an earlier fit never
        // shrinks the result further.
        Size size = getSurfaceSize(mInitSurfaceWidth, mInitSurfaceHeight);

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = size.getWidth();
        lp.height = size.getHeight();
        setLayoutParams(lp);
        mSurfaceWidth = size.getWidth();
        mSurfaceHeight = size.getHeight();
        if (mMedCameraListener != null) {
            mMedCameraListener.OnSurfaceChanged(mSurfaceWidth, mSurfaceHeight);
        }
    }


    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        LogUtil.Println(TAG+"surfaceDestroyed---------------------" + CameraSurfaceView.this.CurrentCameraId);

    }

    @SuppressWarnings("deprecation")
    public void StartCameraPreview() {


        try {

            android.hardware.Camera.getNumberOfCameras();
            if (CameraSurfaceView.this.camera == null) {
                CameraSurfaceView.this.camera = Camera.open(CurrentCameraId);

            } else {
                // Preview has to be stopped before the surface and preview size are changed on a
                // camera that is already open.
                CameraSurfaceView.this.camera.stopPreview();
            }
            CameraSurfaceView.this.camera.setPreviewDisplay(surfaceHolder);
            {
                Camera.Parameters params = CameraSurfaceView.this.camera.getParameters();
                this.focusModeAuto(params);
                if (CurrentCameraId == 0)
                {
                    if (isTorch)
                        params.setFlashMode("torch");
                    else
                        params.setFlashMode("off");
                }
                // Fills mPreviewWidth/mPreviewHeight, which the next line applies and which
                // surfaceChanged uses to fit the view.
                this.getSupportedPreviewSizes(params);
                params.setPreviewFormat(ImageFormat.NV21);
                params.setPreviewSize(mPreviewWidth, mPreviewHeight);
                // Runs after the camera is open, since setDisplayOrientation uses it directly.
                this.setDisplayOrientation(this.mRotation);
                CameraSurfaceView.this.camera.setParameters(params);
                CameraSurfaceView.this.camera.setPreviewCallback(this);
                CameraSurfaceView.this.camera.startPreview();
                if (CameraSurfaceView.this.mMedCameraListener != null)
                    CameraSurfaceView.this.mMedCameraListener.OnStartPreview(CameraTag);
            }
        } catch (Exception e) {
            LogUtil.Println(TAG+CurrentCameraId+"摄像头打开失败:" + e.getMessage());
            e.printStackTrace();
        }

    }


    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {


    }

    /**
     * Prefers continuous-video focus, falls back to auto, and leaves the mode as it was when
     * neither is listed or the list is null.
     */
    public void focusModeAuto(Camera.Parameters params) {
        try {
            List<String> focusList = params.getSupportedFocusModes();
            if ((focusList != null) && focusList.contains("continuous-video"))
                params.setFocusMode("continuous-video");
            else if ((focusList != null) && focusList.contains("auto"))
                params.setFocusMode("auto");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleFlashMode() {
        // Flash is only handled on camera id 0; on the front camera the call does nothing.
        if (CameraSurfaceView.this.camera != null && CurrentCameraId == 0) {
            Camera.Parameters params = CameraSurfaceView.this.camera.getParameters();
            if (isTorch) {
                isTorch = false;
                params.setFlashMode("off");
            } else {
                isTorch = true;
                params.setFlashMode("torch");
            }
            CameraSurfaceView.this.camera.setParameters(params);
        }
    }

    /**
     * Toggles between ids 0 and 1. The loop only checks that some camera faces the other way; the
     * id it then opens is the other of 0 and 1, not the index it found.
     */
    public void switchCamera() {
        int count = android.hardware.Camera.getNumberOfCameras();
        android.hardware.Camera.CameraInfo cameramInfo = new android.hardware.Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            android.hardware.Camera.getCameraInfo(i, cameramInfo);
            if (CurrentCameraId == 0) {
                if (cameramInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    CurrentCameraId = 1;
                    reOpenCamera();
                    break;
                }
            } else if (CurrentCameraId == 1) {
                if (cameramInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    CurrentCameraId = 0;
                    reOpenCamera();
                    break;
                }
            }

        }

    }


    /**
     * Finds the supported size that best fits a surface. Sides are first put in landscape order,
     * then an exact match is returned; failing that, the size whose width/height ratio is nearest
     * to the surface's wins, and the first of any equal ratios is kept. It returns null for a null
     * or empty list.
     */
    private Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight, List<Camera.Size> preSizeList) {
        if (preSizeList == null || preSizeList.size() <= 0) {
            return null;
        }
        if (surfaceWidth < surfaceHeight) {
            int temp = surfaceWidth;
            surfaceWidth = surfaceHeight;
            surfaceHeight = temp;
        }

        for (int i = 0; i < preSizeList.size(); i++) {
            Camera.Size supportedSize = preSizeList.get(i);
            if (supportedSize.width == surfaceWidth && supportedSize.height == surfaceHeight) {
                return supportedSize;
            }
        }

        float previewDisparity = Float.MAX_VALUE;
        float targetRadio = (float) surfaceWidth / surfaceHeight;
        Camera.Size closest = null;
        for (int j = 0; j < preSizeList.size(); j++) {
            Camera.Size size = preSizeList.get(j);
            float ratioItmes = (float) size.width / (float) size.height;
            float previewDisparityTmp = Math.abs(targetRadio - ratioItmes);
            if (previewDisparityTmp < previewDisparity) {
                previewDisparity = previewDisparityTmp;
                closest = size;
            }
        }
        return closest;
    }

    // Largest size within the surface that keeps the preview aspect ratio with whole-number sides
    private Size getSurfaceSize(int surfaceWidth, int surfaceHeight) {
        // The preview ratio is width/height, and the preview sizes reported are landscape; the
        // surface is put into the same orientation below.
        float tempRate = (float) mPreviewWidth / (float) mPreviewHeight;
        int imgArm = 0;
        // imgArm marks a portrait surface, so the result is swapped back to portrait at the end.
        if (surfaceWidth < surfaceHeight) {
            imgArm = 1;
            int temp = surfaceWidth;
            surfaceWidth = surfaceHeight;
            surfaceHeight = temp;

        }

        float width = surfaceWidth;
        float height = 0;
        // Steps the width down one pixel at a time. The loop always ends, because at width 0 the
        // height is 0, which is whole and within bounds. Example: preview 1280x640 (rate 2.0) on a
        // 1000x1500 surface is swapped to 1500x1000; width 1500 gives height 750, so the result is
        // 750x1500.
        while (true) {
            height = width / tempRate;
            if (height <= surfaceHeight && isInteger(height)) {
                break;
            }
            width--;
        }
        Size objSize;
        if (imgArm == 1) {
            objSize = new Size((int) height, (int) width);
        } else {
            objSize = new Size((int) width, (int) height);
        }
        return objSize;
    }

    public boolean isPreviewRate(int width, int height) {
        // The integer part of width divided by 4:3 must equal height exactly. For example,
        // 1920x1080 gives about 1440, not 1080, so it is rejected.
        int intratio = (int) (width / this.mPreviewRate);
        return intratio == height;
    }

    public boolean isInteger(float a) {
        // Whole only if the float equals its rounded value exactly; no tolerance is allowed, so
        // results like 1079.9999 fail.
        float tmp = Math.abs(a - Math.round(a));
        if (tmp == 0) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private void getSupportedPreviewSizes(final Camera.Parameters params) {
        // Reset so the area comparisons below start from zero and no size from an earlier camera
        // carries over.
        this.mPreviewWidth = 0;
        this.mPreviewHeight = 0;
        this.mPreviewSizes = params.getSupportedPreviewSizes();

        for (int i = 0; i < this.mPreviewSizes.size(); i++) {
            final Camera.Size tmpSize = this.mPreviewSizes.get(i);
            LogUtil.Println("CameraSurfaceView==>支持的预览分辨率：" + tmpSize.width + "*" + tmpSize.height);
            if (this.isPreviewRate(tmpSize.width, tmpSize.height)) {
                // Of the 4:3 sizes, the one with the largest pixel area wins; for equal areas the
                // first in the list stays.
                if (this.mPreviewWidth * this.mPreviewHeight < (tmpSize.width * tmpSize.height)) {
                    this.mPreviewWidth = tmpSize.width;
                    this.mPreviewHeight = tmpSize.height;
                }
            }
        }
        // No 4:3 size was found, so the largest size of any shape is used instead.
        if ((this.mPreviewWidth * this.mPreviewHeight) <= 0) {
            for (int i = 0; i < this.mPreviewSizes.size(); i++) {
                final Camera.Size tmpSize = this.mPreviewSizes.get(i);
                if (this.mPreviewWidth * this.mPreviewHeight < (tmpSize.width * tmpSize.height)) {
                    this.mPreviewWidth = tmpSize.width;
                    this.mPreviewHeight = tmpSize.height;
                }
            }
        }

        LogUtil.Println("CameraSurfaceView==>预览分辨率：" + this.mPreviewWidth + "*" + this.mPreviewHeight);

    }

    /**
     * Surface rotation maps to the camera's display angle: 0 -> 90, 90 -> 0, 180 -> 270, 270 ->
     * 180. Any other value keeps 90. The camera must already be open.
     */
    public void setDisplayOrientation(int newRotation) {
        this.mRotation = newRotation;
        int degrees = 90;
        switch (newRotation) {
            case Surface.ROTATION_0:
                degrees = 90;
                break;
            case Surface.ROTATION_90:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = 270;
                break;
            case Surface.ROTATION_270:
                degrees = 180;
                break;
        }
        // Turns the preview on screen; this sets only display orientation, not the orientation of
        // captured data.
        this.camera.setDisplayOrientation(degrees);
    }





    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void adjustCameraZoom(MotionEvent event) {
        try {
            moveTouchDistance = distance(event);
            scale = (int) ((moveTouchDistance - startTouchDistance) / 5);
            // Moves under 5 pixels leave the baseline unchanged, so slow pinches add up until they
            // reach a whole step.
            if (scale >= 1 || scale <= -1) {
                if (CameraSurfaceView.this.camera != null) {
                    Camera.Parameters params = CameraSurfaceView.this.camera.getParameters();
                    int maxZoom = params.getMaxZoom();
                    int zoom = params.getZoom();
                    zoom = zoom + scale;
                    currenZoom = zoom;
                    // Clamped above at maxZoom. A result below 0 is not applied at all, so zoom
                    // stays where it was.
                    if (currenZoom > maxZoom)
                        currenZoom = maxZoom;
                    if (currenZoom >= 0) {
                        params.setZoom(Math.min(currenZoom, maxZoom));
                        CameraSurfaceView.this.camera.setParameters(params);
                    }
                    // The baseline moves on only after a step is taken, so the next step is
                    // measured from here.
                    startTouchDistance = moveTouchDistance;
                }

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            detector.getScaleFactor();


            return true;
        }
    }


    @SuppressWarnings("deprecation")
    private void handleFocus(final MotionEvent event, final Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size previewSize = params.getPreviewSize();
            final Rect focusRect = this.calculateTapArea(event.getX(), event.getY(), 1f, previewSize);
            // Cancels any autofocus still running, so the new area and mode apply to a fresh
            // cycle.
            camera.cancelAutoFocus();
            if (params.getMaxNumFocusAreas() > 0) {
                final List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // Weight 800 of the API's 1 to 1000 range; it is the only area, so the weight has
                // no other area to compete with.
                focusAreas.add(new Camera.Area(focusRect, 800));

                params.setFocusAreas(focusAreas);
            } else {
                Log.i("CameraSurfaceView==>", "focus areas not supported");
            }
            params.getFocusMode();

            try {

                // Kept in its own try, so a device that rejects macro mode still reaches autoFocus
                // below.
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                camera.setParameters(params);
            } catch (Exception ex) {

                ex.printStackTrace();
            }


            if (this.mFocusImageView != null && touchMode != TWO) {
                final Point point = new Point((int) event.getX(), (int) event.getY());
                this.mFocusImageView.startFocus(point);
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(final boolean success, final Camera camera) {
                    LogUtil.Println("CameraSurfaceView==>自动对焦=" + success);
                    try {
                        final Camera.Parameters params = camera.getParameters();
                        focusModeAuto(params);
                        camera.setParameters(params);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // If a second finger went down while focusing, the indicator is left as it is.
                    if (CameraSurfaceView.this.mFocusImageView != null && touchMode != TWO) {

                        if (success) {
                            CameraSurfaceView.this.mFocusImageView.onFocusSuccess();
                        } else {
                            CameraSurfaceView.this.mFocusImageView.onFocusFailed();
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Maps a view point to the camera area space of -1000 to 1000 on each axis and builds a 300 by
     * 300 square around it. For example, a tap at the middle of the view gives center 0,0 and the
     * rect -150,-150,150,150. Only left and top are clamped.
     */
    private Rect calculateTapArea(final float x, final float y, final float coefficient, final Camera.Size size) {
        final float x1 = x / (float) this.getWidth();
        final float y1 = y / (float) this.getHeight();

        final float ysize = 300 * coefficient;

        final int valueOfSize = Float.valueOf(ysize).intValue();
        final int centerX = (int) (x1 * 2000 - 1000);
        final int centerY = (int) (y1 * 2000 - 1000);

        final int left = this.clamp(centerX - valueOfSize / 2, -1000, 1000);
        final int top = this.clamp(centerY - valueOfSize / 2, -1000, 1000);
        final RectF rectF = new RectF(left, top, left + valueOfSize, top + valueOfSize);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private int clamp(final int x, final int min, final int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    private FocusImageView mFocusImageView;

    public FocusImageView getmFocusImageView() {
        return this.mFocusImageView;
    }

    public void setmFocusImageView(final FocusImageView mFocusImageView) {
        this.mFocusImageView = mFocusImageView;
    }


    @SuppressWarnings("deprecation")
    private float distance(final MotionEvent event) {
        float distantce = 0;
        try {
            final android.graphics.PointF point = new android.graphics.PointF(event.getX(1) - event.getX(0)
                    , event
                    .getY(
                            1) - event
                    .getY(
                            0));

            distantce = (float) Math.sqrt(point.x * point.x + point.y * point.y);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return distantce;
    }

    public void CloseCamera() {
        if (CameraSurfaceView.this.camera != null) {
            // The preview callback is cleared before stopping and releasing, so no frame arrives
            // on a released camera.
            CameraSurfaceView.this.camera.setPreviewCallback(null);
            CameraSurfaceView.this.camera.stopPreview();
            CameraSurfaceView.this.camera.release();
            // Nulling the field makes the next StartCameraPreview open a fresh camera, which is
            // how reOpenCamera and switchCamera apply a new id.
            CameraSurfaceView.this.camera = null;
        }

    }

    public void reOpenCamera() {
        CloseCamera();
        StartCameraPreview();

    }

    public boolean IsStartPreView() {
        // True whenever a camera object is held, even if a later step in StartCameraPreview threw
        // after the open.
        return (this.camera != null);
    }

    public void TakePhoto()
    {
        if(camera != null)
        {
            try
            {
                // Only the JPEG callback is passed; shutter, raw and postview are not requested.
                camera.takePicture(null, null, null, jpgcall);
            }
            catch(Exception ex){
                ex.printStackTrace();
                System.out.println("ex="+ex.toString());
            }
        }
    }
    private Camera.PictureCallback jpgcall = new Camera.PictureCallback()
    {

        @Override
        public void onPictureTaken(final byte[] data, final Camera camera)
        {
            // Preview stops after takePicture, so it is restarted before the data is handed on.
            camera.startPreview();
            if (CameraSurfaceView.this.mMedCameraListener != null) {
                // The sizes sent are the preview size, not the picture size set on the camera.
                CameraSurfaceView.this.mMedCameraListener.onTakePicture(data, CameraSurfaceView.this.mPreviewWidth, CameraSurfaceView.this.mPreviewHeight);
            }
        }
    };
    public void SetCameraListener(MedCameraListener mMedCameraListener) {
        this.mMedCameraListener = mMedCameraListener;
    }


    /**
     * Sent to the listener with preview-start and saved-video events.
     */
    private String CameraTag = "Camera";
    private boolean IsRecording = false;
    public boolean IsRecord() {
        return this.IsRecording;
    }

    private String mRecordPath;
    private MediaRecorder mMediaRecorder = null;
    private int mRecordWidth;
    private int mRecordHeight;
    /**
     * 2 * 1024 * 1024 = 2097152 bits per second.
     */
    private int mRecordBitRate = 2 * 1024 * 1024;
    private int mRecordFrameRate = 30;

    /**
     * Readies the recorder with a path and size and unlocks the camera for it. It does not start
     * recording, and StartRecording depends on it having run first. A non-positive width or height
     * falls back to the preview size.
     */
    public void PrepareMedia(String outputPath, int width, int height) {
        this.mRecordPath = outputPath;
        if ((width > 0) && (height > 0)) {
            this.mRecordWidth = width;
            this.mRecordHeight = height;
        } else {
            this.mRecordWidth = mPreviewWidth;
            this.mRecordHeight = mPreviewHeight;
        }
        try {
            if (this.IsRecording) {
                return;
            }

            if (mMediaRecorder == null)
                mMediaRecorder = new MediaRecorder();

            if (!IsRecording)
                camera.unlock();
            mMediaRecorder.setCamera(this.camera);
            // MediaRecorder needs this order: source, then output format, then encoder and encoder
            // settings. Moving these calls raises IllegalStateException.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setVideoEncodingBitRate(mRecordBitRate);
            mMediaRecorder.setVideoSize(this.mRecordWidth, this.mRecordHeight);
            mMediaRecorder.setVideoFrameRate(this.mRecordFrameRate);

            LogUtil.Println("CameraSurfaceView==>录制前调用=分辨率=" + this.mRecordWidth + "*" + this.mRecordHeight);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the recorder is dropped without being released, and StartRecording will
            // then hit a null recorder and take its own error path.
            mMediaRecorder = null;
            LogUtil.Println("CameraSurfaceView==>录制前调用异常=" + ex.toString());
        }
    }

    /**
     * Returns true only when recording has actually started. It returns false if a recording is
     * already running or any step fails; on failure the recorder is released and the camera is
     * locked back for preview.
     */
    public boolean StartRecording() {
        try {
            if (this.IsRecording == true) {
                return false;
            }
            this.mMediaRecorder.setOutputFile(this.mRecordPath);
            // -1 leaves file size unlimited; the listener below only logs if a duration or size
            // limit is reached anyway.
            this.mMediaRecorder.setMaxFileSize(-1);
            LogUtil.Println("CameraSurfaceView==>开始录制路径=" + this.mRecordPath);
            this.mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder recorder, int what, int extra) {

                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                        LogUtil.Println("CameraSurfaceView==>已经达到最长录制时间");
                    }
                }
            });
            // prepare must follow all configuration, including the output file, and come before
            // start.
            this.mMediaRecorder.prepare();
            this.mMediaRecorder.start();
            this.IsRecording = true;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            mMediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
            LogUtil.Println("CameraSurfaceView==>开始录制异常=" + ex.toString());
            this.IsRecording = false;
            return false;
        }

    }

    /**
     * Finishes the file, releases the recorder, locks the camera back for preview, and reports the
     * saved path. With no recorder it only clears the recording flag.
     */
    public void StopRecording() {

        try {
            if (this.mMediaRecorder != null) {
                this.mMediaRecorder.stop();
                this.mMediaRecorder.reset();
                this.mMediaRecorder.release();
                this.mMediaRecorder = null;
                camera.lock();
                // Puts this view back as the frame callback after the recorder has had the camera.
                camera.setPreviewCallback(this);
                if (mMedCameraListener != null) {
                    mMedCameraListener.OnSaveVideoPath(CameraTag, mRecordPath);
                }
            }
            IsRecording = false;
            LogUtil.Println("CameraSurfaceView==>停止录制");
        } catch (Exception ex) {
           ex.printStackTrace();
            this.IsRecording = false;
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            mMediaRecorder = null;

            camera.lock();
            camera.setPreviewCallback(this);

            LogUtil.Println("CameraSurfaceView==>停止录制异常=" + ex.getMessage());

        }

    }

    /**
     * Maps the preview size to a CamcorderProfile quality: exact 1920x1080 and 1280x720 match, any
     * height of 480 matches 480P, and everything else gives -1.
     */
    public int GetDefaultQuality() {
        int ndefquality = -1;
        if (this.mPreviewWidth == 1920 && this.mPreviewHeight == 1080) {
            ndefquality = CamcorderProfile.QUALITY_1080P;
        } else if (this.mPreviewWidth == 1280 && this.mPreviewHeight == 720) {
            ndefquality = CamcorderProfile.QUALITY_720P;

        } else if (this.mPreviewHeight == 480) {
            ndefquality = CamcorderProfile.QUALITY_480P;
        }
        return ndefquality;
    }
}
