/*
 * Displays video frames in a child TextureView that is drawn with OpenGL ES on one background
 * render thread, shared by every instance and counted through the constructors and finalize.
 * Subclasses hand frames to notifyFrameReady on any thread. The newest frame is posted to the
 * render thread, turned into a RawFrame by getFrame, and given to a renderer created lazily for
 * that frame's format once a SurfaceTexture is available. Frame size changes go back to the main
 * thread, where the TextureView is resized and centered by the scale type and the size listener is
 * told. Hiding or detaching the view, or a change of format, rebuilds the TextureView when a
 * renderer exists, so the old surface and renderer are torn down on the render thread.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.tool.ThreadHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * description：OpenGLES绘图，使用TextureView
 */
public abstract class CRGLTextureView extends RelativeLayout implements TextureView.SurfaceTextureListener, Handler.Callback{
    private static final String CLASS_NAME = "CRGLTextureView";
    protected String TAG = CLASS_NAME;
    /**
     * Number of live instances. The first constructed instance creates the shared render thread,
     * and finalize destroys it when the count drops back to zero.
     */
    private static int mTextureViewCount = 0;
    /**
     * Shared by all instances. The renderer and the stored SurfaceTexture are created, resized and
     * destroyed through tasks posted to this thread.
     */
    private static ThreadHandler mRenderHandler = null;
    /**
     * Renderer for the current frame format. It is null until a frame arrives while a surface is
     * available, and it is set back to null when the surface is destroyed.
     */
    private CRGLBaseRender mGLFrameRender = null;
    /**
     * Surface of the current TextureView as the render thread sees it. Posted tasks set and clear
     * it, so it stays in step with the renderer that draws into it.
     */
    private SurfaceTexture mRenderSurfaceTexture = null;
    /**
     * Defaults to center-inside. SCALE_TYPE_AUTO is resolved into center-inside or center-crop on
     * each layout.
     */
    private int mScaleType = SCALE_TYPE_CENTERINSIDE;
    public static final int SCALE_TYPE_AUTO = -1;//自动选择，按图片长宽比，自动选择 SCALE_TYPE_CENTERINSIDE 或 SCALE_TYPE_CENTERCROP
    public static final int SCALE_TYPE_CENTERINSIDE = 0;//自动缩放到图片完全显示
    public static final int SCALE_TYPE_CENTERCROP = 1;//放大图片铺满窗口
    public static final int SCALE_TYPE_FITXY = 2;//图片不等比缩放，填充窗口
    private int mPicFrameWidth = 0;//图片宽
    private int mPicFrameHeight = 0;//图片高
    private long mPicFrameTime = 0;
    /**
     * Incremented by onSurfaceTextureUpdated and consumed by countUpdateFps.
     */
    private int mTextureUpdateCount = 0;
    private CRTextureView mTextureView = null;
    /**
     * Kept here because showTextureView needs it together with the view's own visibility.
     */
    private boolean attachedToWindow = false;
    /**
     * Starts as GONE, so the first attach while visible reports a change to VISIBLE.
     */
    private int mTextureVisibility = View.GONE;

    /**
     * Remembered so that renderers created later start with the same background. The default is
     * opaque black.
     */
    private int mBGColor = Color.argb(255, 0, 0, 0);
    /**
     * Runs on the main looper with this view as the callback, so its messages go to handleMessage,
     * which concrete subclasses must provide.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper(), this);
    private FrameSizeListener mFrameSizeListener = null;
    /**
     * Time of the previous countUpdateFps call. It is zero before the first call, so that call
     * divides by the whole elapsed realtime since boot.
     */
    private long lastCountTime = 0;

    public CRGLTextureView(Context context) {
        super(context);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each constructor runs this once and adds one to the shared instance count. The shared render
     * thread is created only when no instance is counted.
     */
    private void init() {
        if(mTextureViewCount<=0) {
            mTextureViewCount = 0;
            mRenderHandler = ThreadHandler.createHandler("TextureRender", Process.THREAD_PRIORITY_DISPLAY);
            CRLog.i("%s:create render handler", TAG);
        }
        mTextureViewCount++;

        setBackgroundResource(android.R.color.black);
        setGravity(Gravity.CENTER);
        addTextureView();
    }

    /**
     * 创建TextureView
     */
    private void addTextureView() {
        // The TextureView fills this layout until updateTextureViewSize first places it through
        // crlayout. Index 0 keeps it beneath any other child views.
        mTextureView = new CRTextureView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, 0, layoutParams);
    }

    /**
     * 重建TextureView
     */
    protected void resetTextureView(){
        // Does nothing while no renderer exists. When one does, swapping in a fresh TextureView
        // detaches the old one, and its destroyed callback disposes of the renderer and releases
        // the surface on the render thread, which clears the picture.
        if(null == mGLFrameRender){
            return;
        }

        // The size is read before removal so the new view can take the same bounds at once instead
        // of waiting for the next layout pass.
        int width = mTextureView.getWidth();
        int height = mTextureView.getHeight();
        removeView(mTextureView);
        addTextureView();
        updateTextureViewSize(width, height);
    }

    public interface FrameSizeListener{
        /**
         * 画面尺寸发生了变化
         * @param picWidth  画面宽
         * @param picHeight 画面高
         * */
        void onFrameSizeChanged(int picWidth, int picHeight);
    }

    /**
     * 设置图像尺寸变化时的监听器
     * @param listener
     */
    public void setFrameSizeListener(FrameSizeListener listener) {
        mFrameSizeListener = listener;
        // Delivers the size that is already known, so a listener set after frames have started
        // still receives it. Nothing is sent while no frame size has been seen.
        if (null != mFrameSizeListener && mPicFrameWidth > 0 && mPicFrameHeight > 0)
        {
            mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
        }
    }

    public void onConfigurationChanged(){
        // Re-sends the current frame size to the listener. This takes no argument, so it is not an
        // override of View.onConfigurationChanged and callers must invoke it themselves.
        if (mPicFrameWidth > 0 && mPicFrameHeight > 0 && null != mFrameSizeListener) {
            mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
        }
    }

    /**
     * 底层颜色
     * @param color
     */
    @Override
    public void setBackgroundColor(final int color) {
        // The color is kept in mBGColor for renderers created later and posted to any existing
        // renderer on the render thread. When no render thread exists, only the view background
        // changes.
        super.setBackgroundColor(color);
        mBGColor = color;
        if(null == mRenderHandler){
            return;
        }

        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(null == mGLFrameRender) {
                    return;
                }

                mGLFrameRender.setBGColor(color);
            }
        });
    }

    /**
     * 更新日志标签
     * @param logTag
     */
    void updateLogTag(final String logTag){
        // Later log lines use the new tag at once. The renderer receives it on the render thread.
        TAG = logTag;
        if(null == mRenderHandler){
            return;
        }

        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(null == mGLFrameRender){
                    return;
                }

                mGLFrameRender.updateLogTag(logTag);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set before the visibility check, because that check reads it.
        attachedToWindow = true;
        super.onAttachedToWindow();

        updateTextureVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();

        updateTextureVisibility();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        updateTextureVisibility();
    }

    private void updateTextureVisibility(){
        // Only two states are reported, VISIBLE or GONE, and only on an actual change, so repeated
        // attach or visibility callbacks do not notify again.
        int textureVisibility = showTextureView() ? View.VISIBLE : View.GONE;
        if(mTextureVisibility == textureVisibility){
            return;
        }

        mTextureVisibility = textureVisibility;
        if(View.GONE == mTextureVisibility){
            // Going hidden drops the surface and renderer through resetTextureView, so the first
            // frame after showing again goes into a fresh TextureView and renderer.
            resetTextureView();
        }

        // Subclasses are notified after the reset, so a GONE callback already sees the new
        // TextureView.
        onTextureVisibilityChanged(mTextureVisibility);
    }

    /**
     * 子类实现，可见性变化时的回调
     * @param visibility
     */
    protected abstract void onTextureVisibilityChanged(int visibility);

    /**
     * 获取纹理视图可见性
     * @return
     */
    protected int getTextureVisibility(){
        return mTextureVisibility;
    }

    /**
     * 图片是否要保持长宽比，自动缩放到图片完全显示
     * @return
     */
    public boolean isKeepAspectRatio() {
        // Every scale type except FITXY keeps the aspect ratio, AUTO included.
        return SCALE_TYPE_FITXY != mScaleType;
    }

    /**
     * 设置图片是否要保持长宽比，自动缩放到图片完全显示
     * @param keepAspectRatio <code>是否保持</code> ：true：保持长宽比，false：拉伸填充
     */
    public void setKeepAspectRatio(boolean keepAspectRatio) {
        // Maps only to center-inside or FITXY. Passing true replaces a center-crop or auto setting
        // with center-inside.
        setScaleType(keepAspectRatio ? SCALE_TYPE_CENTERINSIDE : SCALE_TYPE_FITXY);
    }

    /**
     * 获取图片缩放类型
     * @return
     */
    public int getScaleType(){
        return mScaleType;
    }

    /**
     *  设置图片缩放类型
     * @param scaleType     <code>缩放类型</code> :SCALE_TYPE_AUTO 自动缩放，SCALE_TYPE_CENTERINSIDE 自动缩放到图片完全显示，SCALE_TYPE_CENTERCROP 放大图片铺满窗口，SCALE_TYPE_FITXY 图片不等比缩放，填充窗口
     * */
    public void setScaleType(int scaleType) {
        // The layout is redone only on a real change.
        if(mScaleType == scaleType){
            return;
        }

        mScaleType = scaleType;
        updateTextureViewSize();
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        // Only stores the surface. The renderer is created later by the next frame in
        // onFrameReady, which needs this surface first.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderSurfaceTexture = surface;
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // With no render thread left, nothing can release the surface later, so returning true
        // lets the TextureView release it itself.
        if (null == mRenderHandler) {
            //线程已销毁
            mRenderSurfaceTexture = null;
            return true;
        }

        // Renderer teardown and surface release are queued in that order on the render thread,
        // behind any frame task already queued. Returning false tells the TextureView not to
        // release the surface, because this task does it.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                destoryFrameRender();
                if(null != mRenderSurfaceTexture) {
                    mRenderSurfaceTexture.release();
                }
                mRenderSurfaceTexture = null;
            }
        });

        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        // Also records the surface, and passes the new size to an existing renderer. A renderer
        // created later takes its size from the TextureView in createFrameRender.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderSurfaceTexture = surface;
                if(null != mGLFrameRender){
                    mGLFrameRender.onSurfaceChanged(width, height);
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        ++mTextureUpdateCount;
    }

    /**
     * 统计渲染帧率
     * @return 一秒内渲染次数
     */
    protected float countUpdateFps(){
        // The result is updates per second since the previous call: 45 updates over 1500 ms give
        // 45 * 1000 / 1500 = 30. The counter and timestamp are then reset, so each call covers
        // only its own interval.
        long now = SystemClock.elapsedRealtime();
        float updateFps = mTextureUpdateCount * 1000.f / (now - lastCountTime);
        lastCountTime = now;
        mTextureUpdateCount = 0;
        return updateFps;
    }

    /**
     * 通知有新的视频帧，在渲染线程中处理
     */
    protected void notifyFrameReady(Object frame) {
        // Frames are dropped while the render thread is gone or the view is hidden or detached, so
        // nothing queues up.
        if (mRenderHandler == null) {
            return;
        }

        if(!showTextureView()){
            return;
        }

        // One reusable runnable holds only the newest frame. Removing and reposting it means that
        // when several frames arrive before the render thread runs, only the last one is drawn.
        // The lock pairs with the read in FrameRunnable.run.
        synchronized (TAG) {
            mFrameRunnable.obj = frame;
        }
        mRenderHandler.removeCallbacks(mFrameRunnable);
        mRenderHandler.post(mFrameRunnable);
    }

    protected void onFrameReady(Object frame) {
        // Runs on the render thread from FrameRunnable. Without a surface there is nowhere to
        // draw, so the frame is discarded.
        if(null == mRenderSurfaceTexture || null == mRenderHandler){
            return;
        }

        if(null == frame){
            return;
        }

        // A null result from getFrame skips the frame.
        final RawFrame rawFrame = getFrame(frame);
        if(null == rawFrame){
            return;
        }

        // A renderer is bound to one pixel format. A new format makes the main thread rebuild the
        // TextureView, which destroys the renderer, and a later frame creates a renderer for the
        // new format. This frame is dropped.
        if(null != mGLFrameRender && mGLFrameRender.mFormat != rawFrame.fmt){
            //视频帧格式变化时，重新新建Render
            CRLog.i(TAG + ":onFrameReady resetTextureView mFormat:" + mGLFrameRender.mFormat
                    + " fmt:" + rawFrame.fmt);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    resetTextureView();
                }
            });
            return;
        }

        // A frame with the same frameTime as the last one handed over is not drawn again. Creating
        // or destroying a renderer resets this value to zero.
        if(mLastFrameTime == rawFrame.frameTime){
            //帧已渲染
            return;
        }
        mLastFrameTime = rawFrame.frameTime;

        mRenderHandler.removeCallbacks(mFrameRunnable);//移除回调，避免渲染了一个比较旧的视频帧

        final int frameW = rawFrame.frameWidth;
        final int frameH = rawFrame.frameHeight;
        // The size is posted to the main thread because onFrameSize changes view layout. A rotate
        // of -1 means no rotation transform is applied.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                //自己渲染，永远不知道画面的旋转角度
                onFrameSize(frameW, frameH, -1);
            }
        });

        //根据帧数据类型，创建Render
        if (null == mGLFrameRender) {
            // createFrameRender leaves the renderer null for any format other than the three it
            // handles, and the check below then drops the frame.
            createFrameRender(frame, rawFrame.fmt);
        }
        if (null == mGLFrameRender) {
            CRLog.w(TAG + ":onFrameReady mGLFrameRender is mSurfaceTexture, " + this);
            return;
        }

        //设置帧数据
        mGLFrameRender.onFrame(rawFrame, mRenderSurfaceTexture);
        //请求渲染
        mGLFrameRender.requestRender();
    }

    /**
     * frameTime of the last frame handed to the renderer, used to skip repeats.
     */
    private long mLastFrameTime = 0;
    private FrameRunnable mFrameRunnable = new FrameRunnable();
    /**
     * A single instance is reused for every frame so that removeCallbacks can cancel a pending
     * one. obj is written by notifyFrameReady on the caller's thread and read here on the render
     * thread.
     */
    private class FrameRunnable implements Runnable{
        Object obj = null;
        @Override
        public void run() {
            Object f;
            synchronized (TAG)
            {
                f = obj;
            }
            onFrameReady(f);
        }
    }

    /**
     * Converts the subclass's frame object into the RawFrame the renderer consumes. Returning null
     * skips the frame.
     */
    protected abstract RawFrame getFrame(Object frame);

    /**
     * Callers pass the frame size and a Surface rotation constant, or a negative rotate for no
     * transform. The listener and the relayout run only when the size differs from the last one.
     */
    public void onFrameSize(int w, int h, final int rotate) {
        boolean changed = mPicFrameWidth != w || mPicFrameHeight != h;
        mPicFrameWidth = w;
        mPicFrameHeight = h;

        if (changed) {
            if (null != mFrameSizeListener) {
                mFrameSizeListener.onFrameSizeChanged(w, h);
            }
            updateTextureViewSize();
        }

        if(rotate >= 0) {//自己渲染时，不知道视频帧的旋转角度
            final int picWidth = w;
            final int picHeight = h;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final int width = getWidth();
                    final int height = getHeight();
                    Matrix mtx = new Matrix();
                    final RectF srcRect = new RectF(0, 0, width, height);
                    final RectF desRect = new RectF(0, 0, picHeight, picWidth);//90度或270度，宽高互换了
                    float centerX = srcRect.centerX();
                    float centerY = srcRect.centerY();
                    // For 90 and 270 degrees the content box is swapped, centered, scaled to cover
                    // the view and then turned. With the Surface constants 1 and 3, 90 * (rotate -
                    // 2) gives -90 and 90 degrees. Rotation 0 leaves the identity matrix, which
                    // clears any earlier transform.
                    if (Surface.ROTATION_90 == rotate || Surface.ROTATION_270 == rotate) {
                        float deltaX = centerX - desRect.centerX();
                        float deltaY = centerY - desRect.centerY();
                        desRect.offset(deltaX, deltaY);//desRect的中心点放到srcRect中心点
                        mtx.setRectToRect(srcRect, desRect, Matrix.ScaleToFit.FILL);//仅宽高互换(源方形会摇身变成矩形)
                        // Example: a 1080x1920 view showing a 640x480 picture gives scale =
                        // max(1920 / 480, 1080 / 640) = max(4, 1.6875) = 4.
                        float scale = Math.max(height / (float) picHeight, width / (float) picWidth); //计算scale，这个不加，旋转后，屏幕尺寸不足
                        mtx.postScale(scale, scale, centerX, centerY);
                        mtx.postRotate(90 * (rotate - Surface.ROTATION_180), centerX, centerY); //旋转90或270
                    } else if (Surface.ROTATION_180 == rotate) {
                        mtx.postRotate(180, centerX, centerY);//旋转180
                    }
                    mTextureView.setTransform(mtx);
                }
            });
        }
  }

    /**
     * Ignores layout calls from the parent except while crlayout runs, so RelativeLayout's passes
     * cannot undo the centered or cropped bounds. A new instance accepts ordinary layout until its
     * first crlayout.
     */
    private class CRTextureView extends TextureView{
        private boolean mCanLayout = true;
        public CRTextureView(Context context) {
            super(context);
        }

        @Override
        public void layout(int l, int t, int r, int b) {
            if(!mCanLayout){
                return;
            }
            super.layout(l, t, r, b);
        }

        /**
         * Opens the lock for exactly one layout call and closes it again, so afterwards only
         * crlayout can move the view.
         */
        void crlayout(int l, int t, int r, int b){
            mCanLayout = true;
            layout(l, t, r, b);
            mCanLayout = false;
        }
    }

    protected abstract void onTextureLayoutChanged(int l, int t, int r, int b);
    /**
     * Receives the TextureView's bounds after each crlayout made by updateTextureViewSize.
     */
    protected abstract void onLayoutTureView(int l, int t, int r, int b);

    @Override
    protected void finalize() throws Throwable {
        // Undoes the count added in init. The last instance to be finalized stops the shared
        // render thread. After that, frames are ignored and the TextureView releases the surface
        // on destroy.
        --mTextureViewCount;
        if(mTextureViewCount<=0){
            if(null != mRenderHandler){
                mRenderHandler.destroy();
            }
            mRenderHandler = null;
            mTextureViewCount = 0;
        }
    }

    /**
     * Checks only this view's own visibility together with the attach flag. Hidden ancestors are
     * not taken into account.
     */
    protected boolean showTextureView(){
        return View.VISIBLE == getVisibility() && attachedToWindow;
    }

    private void createFrameRender(Object frame, VIDEO_FORMAT format) {
        // Runs on the render thread. Any old renderer is disposed of first, and without a surface
        // the method then ends with no renderer.
        destoryFrameRender();//避免创建两个
        if (null != mGLFrameRender || null == mRenderSurfaceTexture) {
            return;
        }

        // Each supported format gets its own program object inside the same CRGLFrameRender. Any
        // other format returns with no renderer.
        switch (format){
            case VFMT_OESTEXTURE:
                mGLFrameRender = new CRGLFrameRender(new CRGLOESProgram(), mBGColor);
                break;
            case VFMT_ARGB32:
                mGLFrameRender = new CRGLFrameRender(new CRGLRGBProgram(), mBGColor);
                break;
            case VFMT_YUV420P:
                mGLFrameRender = new CRGLFrameRender(new CRGLYUVProgram(), mBGColor);
                break;
            default:
                return;
        }
        mGLFrameRender.updateLogTag(TAG);
        // Stored so onFrameReady can tell when incoming frames change format.
        mGLFrameRender.mFormat = format;//记录视频格式

        CRLog.i(TAG + ":createFrameRender Format:" + mGLFrameRender.mFormat);
        // Sized from the current TextureView, because no size callback arrives for a renderer
        // created after the surface.
        mGLFrameRender.onSurfaceChanged(mTextureView.getWidth(), mTextureView.getHeight());
        // Lets the first frame for this renderer be drawn even if its time equals the last one
        // handed over.
        mLastFrameTime = 0;
    }

    private void destoryFrameRender() {
        if(null != mGLFrameRender) {
            CRLog.i(TAG + ":destoryFrameRender Format:" + mGLFrameRender.mFormat);
            mGLFrameRender.destroyRender();
        }
        mGLFrameRender = null;
        mLastFrameTime = 0;
    }

    /**
     * Empty, so this setting has no effect on this view.
     */
    public void setZOrderMediaOverlay(boolean isOnTop) {}

    /**
     * Forgets the frame size and drops any queued frame before rebuilding the TextureView. The
     * listener is not told about the size reset.
     */
    public void clear(){
        mPicFrameWidth = 0;
        mPicFrameHeight = 0;
        mPicFrameTime = 0;
        if(null != mRenderHandler) {
            mRenderHandler.removeCallbacks(mFrameRunnable);
        }
        resetTextureView();//清除屏幕数据
    }

    private void updateTextureViewSize(){
        int containerWidth = getWidth();
        int containerHeight = getHeight();
        int newWidth = containerWidth;
        int newHeight = containerHeight;

        // Until both the picture and the container have positive sizes, and always with FITXY,
        // the texture view just fills the container.
        if (mPicFrameWidth > 0
                && mPicFrameHeight > 0
                && containerWidth > 0
                && containerHeight > 0
                && SCALE_TYPE_FITXY != mScaleType) {
            // AUTO example: a 1080x1920 view (ratio 0.5625) with a 640x480 picture (1.333) differs
            // by 0.77, which is at least 0.3, so center-inside is used. The same view with a
            // 720x1280 picture (0.5625) differs by 0, so center-crop is used.
            int scaleType = mScaleType;
            if(scaleType == SCALE_TYPE_AUTO) {//自动
                float containerScale = (float) containerWidth / containerHeight;
                float picScale = (float) mPicFrameWidth / mPicFrameHeight;
                if (Math.abs(containerScale - picScale) >= 0.3) {
                    scaleType = SCALE_TYPE_CENTERINSIDE;
                } else {
                    scaleType = SCALE_TYPE_CENTERCROP;
                }
            }

            //等比缩放
            newHeight = (int) (containerWidth / (float) mPicFrameWidth * mPicFrameHeight);
            // The picture is first fitted to the view width: 640x480 in 1080x1920 gives a height
            // of 1080 / 640 * 480 = 810. Center-inside keeps this because it is below 1920.
            // Center-crop switches to the view height, giving a width of 1920 / 480 * 640 = 2560.
            boolean needDoOtherScale = (newHeight > containerHeight && SCALE_TYPE_CENTERINSIDE == scaleType) //按图片实际分辩决定的高度大于窗口高度，按窗口高缩放
                            || (newHeight < containerHeight && SCALE_TYPE_CENTERCROP == scaleType); //按图片实际分辩决定的高度小于窗口高度，按窗口高缩放

            if(needDoOtherScale){//按窗口高缩放
                newWidth  = (int) (containerHeight / (float) mPicFrameHeight * mPicFrameWidth);
                newHeight = containerHeight;
            }

            // Example of the snap: a width of 1040 in 1080 is off by 3.7 percent, so it becomes
            // 1080, while a height of 810 in 1920 stays as it is.
            if(containerWidth > 0 && containerHeight > 0) {
                //变化不超过5%时，按窗口填充
                if (Math.abs(1.0f - newWidth / (float) containerWidth) <= 0.05) {
                    newWidth = containerWidth;
                }

                if (Math.abs(1.0f - newHeight / (float) containerHeight) <= 0.05) {
                    newHeight = containerHeight;
                }
            }
        }
        // FITXY, or unknown picture or container sizes, fall through with the full container size.
        updateTextureViewSize(newWidth, newHeight);
    }

    /**
     * Skips the work when the size and the centered position are unchanged. Otherwise it centers
     * the view with equal margins, which go negative when cropping. Example: width 2560 in 1080
     * gives l = -740 and r = 1820.
     */
    private void updateTextureViewSize(int newWidth, int newHeight)
    {
        if (newWidth == mTextureView.getWidth() && newHeight == mTextureView.getHeight()
                && (getWidth() - newWidth) / 2 == mTextureView.getLeft() && (getHeight() - newHeight) / 2 == mTextureView.getTop()) {
            //尺寸和位置没有发生变化
            return;
        }

        int containerWidth = getWidth();
        int containerHeight = getHeight();

        //居中
        int l = (containerWidth - newWidth) / 2;
        int t = (containerHeight - newHeight) / 2;
        int r = containerWidth - l;
        int b = containerHeight - t;

        // Subclasses get the same bounds through onLayoutTureView right after the view is moved.
        mTextureView.crlayout(l, t, r, b);
        onLayoutTureView(l, t, r, b);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both size changes and layout passes recompute the texture bounds, because the fitted
        // size depends on the container.
        updateTextureViewSize();
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After RelativeLayout places its children, this applies the computed bounds again. The
        // crlayout lock keeps the parent's pass from moving the TextureView.
        updateTextureViewSize();
    }

    /**
     * The save methods recycle the returned Bitmap after use.
     */
    public abstract Bitmap getShowPic();

    /**
     * 保存图片到文件
     * @param filepath 文件路径
     * @param format 文件格式，jpg/png:
     * */
    @Deprecated
    public int savePicToFile(String filepath, Bitmap.CompressFormat format){
        // Returns 0 on success and -1 on any exception, including a null bitmap from getShowPic.
        // Quality 100 is ignored by lossless formats such as PNG. Afterwards the bitmap is
        // recycled and the stream closed, and errors there are ignored.
        Bitmap bitmap = null;
        BufferedOutputStream outStream = null;
        try {
            bitmap = getShowPic();
            File file = new File(filepath);
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, 100, outStream);
            outStream.flush();
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }finally {
            try {
                if(null != bitmap){
                    bitmap.recycle();
                }
                if(null != outStream){
                    outStream.close();
                }
            }catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * 保存图片数据到base64数据
     * */
    @Deprecated
    public String savePicToBase64(Bitmap.CompressFormat format){
        // Same flow as savePicToFile, but it returns the Base64 text of the compressed bytes, with
        // the line breaks that Base64.DEFAULT adds, or null when any step fails.
        Bitmap bitmap = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String base64 = null;
        try {
            bitmap = getShowPic();
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(format, 100, byteArrayOutputStream);
            final byte[] bytes = byteArrayOutputStream.toByteArray();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(null != bitmap){
                    bitmap.recycle();
                }
                if(null != byteArrayOutputStream){
                    byteArrayOutputStream.close();
                }
            }catch (Exception e) {
            }
        }
        return base64;
    }

    protected Bitmap getTextureBitmap(){
        // Copies the TextureView's current content. It returns null while the surface is not
        // available.
        return mTextureView.getBitmap();
    }

    /**
     * 获取画面宽
     * @return
     */
    public int getPicWidth() {
        return mPicFrameWidth;
    }

    /**
     * 获取画面高
     * @return
     */
    public int getPicHeight() {
        return mPicFrameHeight;
    }

    /**
     * 获取显示区宽
     * @return
     */
    public int getPicViewWidth(){
        // Size of the fitted TextureView, which can exceed this view when cropping.
        return mTextureView.getWidth();
    }

    /**
     * 获取显示区高
     * @return
     */
    public int getPicViewHeight(){
        return mTextureView.getHeight();
    }

    /**
     * 获取画面时间
     * @return
     */
    public long getPicFrameTime() {
        return mPicFrameTime;
    }

    /**
     * 画面尺寸是否为空(是否收到过帧)
     * @return
     */
    public boolean isPicEmpty() {
        // True until a frame size arrives, and again after clear.
        return (mPicFrameWidth <= 0 || mPicFrameHeight <= 0);
    }
}
