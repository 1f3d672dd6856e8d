/*
 * Runs one screen-capture session from user consent to frame delivery, reporting outcomes through
 * the native requestScreenSharePermissionRslt and sending frames to the native onCaptureScreen.
 * requestScreenSharePermission reuses a stored grant or opens PermissionActivity. Its answer comes
 * back in onActivityResult, which stores the grant and starts ScreenCaptureService; the service
 * then calls onNotificationShow to report success. startScreenCapture turns the grant into a
 * MediaProjection mirrored onto a VirtualDisplay backed by an ImageReader, and frames arrive in
 * onScreenImageAvailable. A capture count lets repeated starts share one session. Most methods
 * lock on the static TAG string, while the display methods are synchronized on the instance.
 */
package com.qualerex.screencapture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.qualerex.tool.CRLog;
import com.qualerex.tool.ThreadHandler;

import java.nio.ByteBuffer;

class ScreenCapture {
    private static String TAG = "ScreenCapture";
    static final int REQUEST_MEDIA_PROJECTION = 1101;
    /**
     * MediaProjection first exists at Lollipop, so every capture path checks this before touching
     * projection APIs.
     */
    private static final boolean SUPPORT_SCREEN_CAPTURE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;  //是否支持屏幕共享
    /**
     * Static so the service reported to onNotificationShow is reachable by stopRecordService; null
     * means no foreground service is recorded, which showNotification uses to decide whether to
     * start one.
     */
    private static ScreenCaptureService mRecordService = null;
    private static ScreenCapture mInstance = null;

    private Context mContext = null;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that thread must have a looper.
     */
    private Handler mMainHandler = new Handler();

    /**
     * Thread on which ImageReader callbacks run; startScreenCapture creates it before the display,
     * and releaseCapture destroys it first.
     */
    private ThreadHandler mCaptureHandler = null;
    /**
     * Real display size and density filled in by createVirtualDisplay; -1 until the first capture.
     */
    private int mWindowWidth = -1;
    private int mWindowHeight = -1;
    private int mScreenDensity = -1;
    private VirtualDisplay mVirtualDisplay = null;
    private WindowManager mWindowManager = null;
    private ImageReader mImageReader = null;
    private MediaProjectionManager mMediaProjectionManager = null;
    private MediaProjection mMediaProjection = null;
    /**
     * Orientation when capture started, compared in onConfigurationChanged so the display is
     * rebuilt only when it really changes.
     */
    private int screenOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Consent from the capture dialog; RESULT_OK with non-null data lets
     * requestScreenSharePermission skip the dialog, and releaseCapture resets both.
     */
    private int mResultCode = 0;
    private Intent mResultData = null;

    /**
     * Upper bound in pixels for the longer side of the captured image.
     */
    private static final int MAX_SHARE = 1280;
    /**
     * Aligned image width divided by real screen width, passed with every frame.
     */
    private float mScreenCapScale = 1.0f;

    /**
     * Number of active startScreenCapture callers; stopScreenCapture releases the session only
     * when this drops to zero.
     */
    private int mCaptureCount = 0;
    private long mLastImgTime = SystemClock.elapsedRealtime();

    /**
     * Lazily creates the single instance under the TAG lock, so concurrent first calls get the
     * same object.
     */
    public static ScreenCapture getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new ScreenCapture();
            }
            return mInstance;
        }
    }

    private ScreenCapture() {
    }

    /**
     * Runs once: a non-null mContext makes later calls return at once. A null context or a
     * pre-Lollipop device leaves mContext null, so a later call can try again. The application
     * context is stored rather than the given one.
     */
    private void initEnvironment(Context context) {
        synchronized (TAG) {
            if (mContext != null) {
                return;
            }

            if (context == null){
                Log.w(TAG,"initEnvironment fail, context is null");
                return;
            }

            if (!SUPPORT_SCREEN_CAPTURE) {
                return;
            }

            try {
                mContext = context.getApplicationContext();
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mMediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Decrements the count on the main thread after 200 ms. Two starts give a count of 2: the
     * first stop leaves 1 and releases nothing, and the second reaches 0 and releases. The count
     * is then pinned at 0 so extra stops cannot push it negative.
     */
    private void stopScreenCapture() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (TAG) {
                    mCaptureCount--;
                    CRLog.i(TAG + ":stopScreenCapture mCaptureCount:" + mCaptureCount);
                    if (mCaptureCount <= 0) {
                        releaseCapture();
                        mCaptureCount = 0;
                    }
                }
            }
        }, 200);
    }

    /**
     * Tears down in order: capture thread, foreground service, display and reader, then the
     * projection. Last, it drops the stored consent, so the next request shows the dialog again.
     * Exceptions in each step are swallowed so one failure does not skip the rest.
     */
    private void releaseCapture() {
        CRLog.i(TAG + ":releaseCapture");

        if (mCaptureHandler != null) {
            try {
                mCaptureHandler.destroy();
            }catch (Exception e){
                e.printStackTrace();
            }
            mCaptureHandler=null;
        }

        stopRecordService();
        if (!SUPPORT_SCREEN_CAPTURE) {
            return;
        }

        releaseDisplay();
        if (mMediaProjection != null) {
            try{
                mMediaProjection.stop();
            }catch (Exception e){

            }
            mMediaProjection = null;
        }
        mResultCode = 0;
        mResultData = null;
    }

    /**
     * stopSelf always runs on the main thread, directly when already there and posted otherwise.
     * The reference is copied first because the field is cleared right away, before the posted
     * task runs.
     */
    protected void stopRecordService() {
        if (mRecordService != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mRecordService.stopSelf();
            } else {
                final ScreenCaptureService recordService = mRecordService;
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (recordService != null) {
                            recordService.stopSelf();
                        }
                    }

                });
            }
        }
        mRecordService = null;
    }

    /**
     * Releases the display before closing the ImageReader whose surface it renders into; both
     * fields end null, so a second call does nothing.
     */
    private synchronized void releaseDisplay() {
        if (!SUPPORT_SCREEN_CAPTURE) {
            return;
        }

        if (mVirtualDisplay != null) {
            try {
                mVirtualDisplay.release();
            }catch (Exception e){

            }
            mVirtualDisplay = null;
        }
        if (mImageReader != null) {
            try {
                mImageReader.close();
            }catch (Exception e){

            }
            mImageReader = null;
        }
    }

    /**
     * Posted to the main thread because it may start an activity. A stored RESULT_OK grant goes
     * straight to showNotification. Otherwise PermissionActivity is started with
     * FLAG_ACTIVITY_NEW_TASK, which starting from an application context requires. Any exception
     * reports false at once.
     */
    private void requestScreenSharePermission() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TAG) {
                    if (!SUPPORT_SCREEN_CAPTURE) {
                        requestScreenSharePermissionRslt(false);
                        return;
                    }
                    if (mResultCode == Activity.RESULT_OK && mResultData != null) {
                        showNotification();

                    } else {
                        try {
                            //开启录屏授权
                            PermissionActivity.mScreenCaptureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                            Intent intent = new Intent(mContext, PermissionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } catch (Exception ex) {
                            CRLog.i(TAG + ":requestScreenSharePermission ex:" + ex.getMessage());
                            requestScreenSharePermissionRslt(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * From API 17, compares the real display size with the usable size along the axis the bar
     * takes: width in landscape, height otherwise. For example, a portrait real height of 2340
     * against a usable 2210 means a bar is shown. Earlier versions assume a bar when the device
     * has neither a menu key nor a back key.
     */
    public static boolean isNavigationBarShow(Context context) {
        boolean show;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                show = realSize.x != size.x;
            } else {
                show = realSize.y != size.y;
            }
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            show = !menu && !back;
        }
        return show;
    }

    /**
     * Returns 0 when no bar is shown; otherwise reads the platform dimension navigation_bar_height
     * in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (isNavigationBarShow(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same as getNavigationBarHeight but reads the width dimension; createVirtualDisplay uses it
     * in landscape.
     */
    public static int getNavigationBarWidth(Context context) {
        int result = 0;
        if (isNavigationBarShow(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_width", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Measures the full display and scales it so the longer side is at most MAX_SHARE. Width is
     * rounded down to a multiple of 32, and the scale is recomputed from that width; height uses
     * the new scale and is rounded down to a multiple of 4. Example: 1080x2340 gives scale
     * 1280/2340, width 591, aligned to 576, mScreenCapScale 0.533 and height 1248. Even 720x1280
     * becomes 704x1248 from alignment alone. mMediaProjection and mCaptureHandler must already be
     * set; any exception returns false.
     */
    private synchronized boolean createVirtualDisplay() {
        try {
            //获主屏窗大小
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = mWindowManager.getDefaultDisplay();
                Point realSize = new Point();
                display.getRealSize(realSize);
                mWindowWidth = realSize.x;
                mWindowHeight = realSize.y;
            } else {
                mWindowWidth = mWindowManager.getDefaultDisplay().getWidth();
                mWindowHeight = mWindowManager.getDefaultDisplay().getHeight();
                Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                // Here 2 is Configuration.ORIENTATION_LANDSCAPE; the bar size is added to width in
                // landscape and to height otherwise to get the full screen size.
                if (ori == 2) {
                    mWindowWidth += getNavigationBarWidth(mContext);
                } else {
                    mWindowHeight += getNavigationBarHeight(mContext);
                }
            }

            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            mScreenDensity = metrics.densityDpi;
            //主屏大小调整
            int rtWinWidth = mWindowWidth;
            int rtWinHeight = mWindowHeight;
            int rtImgWidth = rtWinWidth;
            int rtImgHeight = rtWinHeight;
            if (rtWinWidth <= MAX_SHARE && rtWinHeight <= MAX_SHARE) {
                //默认
            } else {
                float scale = (rtWinWidth < rtWinHeight) ? (1.0f * MAX_SHARE / rtWinHeight) : (1.0f * MAX_SHARE / rtWinWidth);
                rtImgWidth = (int) (rtWinWidth * scale + 0.5);
            }

            rtImgWidth = rtImgWidth & (~31); //宽度按32对齐
            mScreenCapScale = 1.0f * rtImgWidth / rtWinWidth;
            // Using the recomputed scale keeps the height in proportion to the aligned width
            // rather than the unaligned one.
            rtImgHeight = (int) (mScreenCapScale * rtWinHeight) & ~3;

            CRLog.i("%s:createVirtualDisplay windowSize:%dx%d imageSize:%dx%d", TAG, mWindowWidth, mWindowHeight, rtImgWidth, rtImgHeight);
            // The reader holds at most two images, so every acquired image has to be closed before
            // more can be acquired.
            mImageReader = ImageReader.newInstance(rtImgWidth, rtImgHeight, 0x1, 2);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCaptureHandler);
            // AUTO_MIRROR makes this display show the default display's content, rendered into the
            // reader's surface at the scaled size.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, rtImgWidth, rtImgHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            return true;
        } catch (Exception e) {
            CRLog.i(TAG + ":startScreenCapture fail:" + e.toString());
        }
        return false;
    }


    /**
     * If a projection already exists, it only increments mCaptureCount and reports true. Otherwise
     * it records the orientation, builds a projection from the stored grant, starts the capture
     * thread and creates the display. The do-while(false) lets any step break out to the shared
     * failure path, and releaseCapture there also drops the grant. A fresh start leaves the count
     * at 1.
     */
    private boolean startScreenCapture() {
        synchronized (TAG) {
            boolean rslt = false;
            do {
                if (!SUPPORT_SCREEN_CAPTURE) {
                    break;
                }

                if (mMediaProjection != null) {
                    rslt = true;
                    break;
                }

                screenOrientation = mContext.getResources().getConfiguration().orientation;
                mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
                mCaptureHandler = ThreadHandler.createHandler("ScreenCapture");
                mCaptureCount = 0;
                rslt = createVirtualDisplay();
                if (!rslt) {
                    break;
                }
            } while (false);

            if (!rslt) {
                releaseCapture();
            }else {
                mCaptureCount++;
            }
            CRLog.d(TAG + ":startScreenCapture rslt:" + rslt + " mCaptureCount:" + mCaptureCount);
            return rslt;
        }
    }

    /**
     * Callbacks arrive on the mCaptureHandler thread given to setOnImageAvailableListener.
     */
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            onScreenImageAvailable(reader);
        }
    };

    /**
     * acquireLatestImage skips older queued frames, so a slow receiver gets only the newest one.
     * Only the first plane goes to the receiver, with its row stride, because rows can be padded
     * past the visible width. The buffer is rewound to 0 so reading starts at the frame's first
     * byte. The finally block closes the image so the two-slot reader does not fill up.
     */
    private synchronized void onScreenImageAvailable(ImageReader reader) {
        long tm = SystemClock.elapsedRealtime();
        Image image = null;
        try {
            image = reader.acquireLatestImage();
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                int rowStride = planes[0].getRowStride();
                planes[0].getPixelStride();
                buffer.position(0);
                onCaptureScreen(buffer, width, height, rowStride, 0, mScreenCapScale);
                mLastImgTime = tm;
            }
        } catch (Exception ex) {
            CRLog.i("%s:onImageAvailable ex:%s", TAG, ex.getMessage());
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Only REQUEST_MEDIA_PROJECTION is handled. Any result other than RESULT_OK reports failure;
     * RESULT_OK stores the grant for startScreenCapture and moves on to starting the foreground
     * service.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        synchronized (TAG) {
            //开启录屏授权
            switch (requestCode) {
                case REQUEST_MEDIA_PROJECTION:
                    CRLog.i(TAG + ":onActivityResult requestScreenSharePermission requestCode:" + requestCode + " resultCode:" + resultCode);
                    if (resultCode != Activity.RESULT_OK) {
                        requestScreenSharePermissionRslt(false);
                    } else {
                        mResultCode = resultCode;
                        mResultData = data;
                        showNotification();
                    }
                    break;
            }
        }
    }

    /**
     * With no service recorded, it starts ScreenCaptureService, as a foreground service from API
     * 26, and returns without reporting; the outcome comes later through onNotificationShow. With
     * a service already recorded, it reports success at once. If starting the service throws, API
     * 29 and above still report success, while older versions fall through to report failure.
     */
    private void showNotification() {
        synchronized (TAG) {
            try {
                if (mRecordService == null) {
                    //保活服务状态栏
                    Intent intent = new Intent(mContext, ScreenCaptureService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(intent);

                    }else {
                        mContext.startService(intent);
                    }
                    return;
                }
                // 服务已在前台运行
                requestScreenSharePermissionRslt(true);
                return;
            } catch (Exception ex) {
                CRLog.i(TAG + ":showNotification startService ex:" + ex.getMessage());

                if(Build.VERSION.SDK_INT >= 29){
                    requestScreenSharePermissionRslt(true);
                    return;
                }
            }
        }
        requestScreenSharePermissionRslt(false);
    }

    /**
     * Called from the service's configuration callback; the orientation check runs before the lock
     * is taken. The display is rebuilt only while a capture is active. Because
     * createVirtualDisplay re-reads the real size, a 1080x2340 screen turned landscape changes the
     * image from 576x1248 to 1280x588.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (screenOrientation == configuration.orientation) {
            return;
        }

        screenOrientation = configuration.orientation;
        synchronized (TAG) {
            boolean rslt = false;
            do {
                if (mCaptureCount <= 0 || mMediaProjection == null) {
                    break;
                }
                releaseDisplay();
                rslt = createVirtualDisplay();
            } while (false);
            CRLog.d(TAG + ":onConfigurationChanged reset display rslt:" + rslt);
        }
    }


    /**
     * The service calls this after startForeground succeeds, or with null after it fails; the
     * service is recorded and the outcome reported.
     */
    void onNotificationShow(ScreenCaptureService recordService) {
        synchronized (TAG) {
            mRecordService = recordService;
        }
        if (recordService == null) {
            requestScreenSharePermissionRslt(false);
        } else {
            requestScreenSharePermissionRslt(true);
        }
    }

    /**
     * Called from the service's onDestroy; clearing the recorded service makes the next
     * showNotification start a new one.
     */
    void onNotificationHide() {
        synchronized ((TAG)){
            stopRecordService();
        }
    }

    /**
     * Receives the frame's pixel buffer, its size and row stride, a format code and the
     * image-to-screen scale.
     */
    private native void onCaptureScreen(ByteBuffer directBuffer, int width, int height, int rowStride, int colorFormat, float scale);
    private native void requestScreenSharePermissionRslt(boolean rslt);
}
