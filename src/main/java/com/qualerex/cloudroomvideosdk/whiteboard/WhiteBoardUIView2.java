/*
 * Draws one whiteboard page as a white view with a background bitmap stretched over it, the page's
 * stored elements, and any element still being drawn, all scaled by mShowScale. Touches are
 * divided by that scale into page coordinates and passed to the WhiteBoardHelper2 singleton. Local
 * add, revoke, recover and clear actions change the element list and send the matching change to
 * the QualerexVideoMeeting singleton, keyed by the page and its current page number. Repaints go
 * through a Handler, either at once or merged into one 50 ms delay. updateShowSize fits the page's
 * aspect ratio inside the parent and centers it.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class WhiteBoardUIView2 extends View {
    private static final String TAG = "WhiteBoardUIView";

    private static final int MSG_UPDATE_VIEW = 0;

    private SubPageInfo mSubPageInfo = null;
    private WhiteBoardData mWhiteBoardData = null;
    private Bitmap mBackBitmap = null;
    private BaseElement mDrawingElement = null;
    /**
     * Factor from page units to view pixels; it stays 1 until updateShowSize finds a parent to fit
     * into.
     */
    private float mShowScale = 1;

    private Paint mPaint = null;
    private Canvas mCanvas = null;

    /**
     * Stack of locally revoked elements, newest last, so recoverElement restores them in reverse
     * order.
     */
    private ArrayList<BaseElement> mRevokeElements = new ArrayList<>();
    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * view.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_UPDATE_VIEW) {
                try{
                    invalidate();
                }catch (Exception e){}
            }
            super.handleMessage(msg);
        }
    };
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public WhiteBoardUIView2(Context context) {
        super(context);
        init();
    }

    public WhiteBoardUIView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhiteBoardUIView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        mPaint.setTextSize(WhiteBoardHelper2.getInstance().sp2px(getContext(), 32));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mCanvas == null) {
            mCanvas = canvas;
        }

        // This draw already covers any delayed repaint still queued, so that repaint is dropped.
        mMainHandler.removeMessages(MSG_UPDATE_VIEW);

        canvas.drawColor(Color.WHITE);

        canvas.setDrawFilter(mPaintFlagsDrawFilter);

        if(mWhiteBoardData != null) {
            // While a background image is named but its progress is under 100, the background and
            // stored elements are skipped; only the element in progress below is still drawn.
            if (!TextUtils.isEmpty(mWhiteBoardData.bkImgID) && mWhiteBoardData.percent < 100) {
                mPaint.setColor(Color.BLACK);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStyle(Paint.Style.STROKE);
            } else {
                if (mBackBitmap != null) {
                    Rect rectsrc = new Rect(0, 0, mBackBitmap.getWidth(), mBackBitmap.getHeight());
                    Rect rectdst = new Rect(0, 0, getWidth(), getHeight());
                    canvas.drawBitmap(mBackBitmap, rectsrc, rectdst, mPaint);
                }

                // A new Paint on each draw keeps the stored elements' drawing separate from
                // mPaint, which the bitmap and the element in progress use.
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);

                for(BaseElement element : mWhiteBoardData.elements){
                    element.drawElement(canvas, paint, mShowScale);
                }
            }
        }
        if(mDrawingElement != null){
            mDrawingElement.drawElement(canvas, mPaint, mShowScale);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)(event.getX() / mShowScale);
        int y = (int)(event.getY() / mShowScale);

        // Only DOWN and MOVE are forwarded, and returning true keeps the rest of each gesture
        // coming here. For example, at scale 0.5 a touch at x=300 becomes page x=600.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            WhiteBoardHelper2.getInstance().addShape(0, x, y);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            WhiteBoardHelper2.getInstance().appendShapeDat(0, x, y);
        }

        return true;
    }

    public void addElement(BaseElement element){
        // Does nothing without both page info and board data. Otherwise the element goes to the
        // meeting as JSON first, then into the local list.
        if(mSubPageInfo == null || mWhiteBoardData == null) return;
        //回传
        String elementJson = ElementUtils.CoverElementToJson(element);
        QualerexVideoMeeting.getInstance().addBoardElement(mSubPageInfo.page, mSubPageInfo.curPage, elementJson);
        //添加
        mWhiteBoardData.elements.add(element);
    }

    private void updateShowSize(){
        if(mSubPageInfo == null) return;

        mShowScale = 1;

        // Needs a parent View whose size is known; a detached view is sized again once laid out.
        if (!(getParent() instanceof View)) return;
        View parentView = (View)getParent();

        int width = parentView.getWidth();
        int height = parentView.getHeight();

        // Example: parent 1080x1920 and page 1920x1080 give scaleX 0.5625 and scaleY about 1.78.
        // The smaller one wins, so the view is 1080 wide and (int)(1080*0.5625)=607 high, with
        // top=(1920-607)/2=656.
        float scaleX = ((float) parentView.getWidth() / (float) mSubPageInfo.width);
        float scaleY = ((float) parentView.getHeight() / (float) mSubPageInfo.height);

        if (scaleX == scaleY) {
            mShowScale = scaleX;
        } else if (scaleX > scaleY) {
            mShowScale = scaleY;
            width = (int)(mSubPageInfo.width * scaleY);
            height = parentView.getHeight();
        } else {
            mShowScale = scaleX;
            width = parentView.getWidth();
            height = (int)(mSubPageInfo.height * scaleX);
        }

        // An unchanged size skips layout, which stops size and layout callbacks from looping;
        // mShowScale is still updated.
        if(width == getWidth() && height == getHeight()) return;

        int left = (parentView.getWidth() - width) / 2;
        int top = (parentView.getHeight() - height) / 2;

        // The flag tells onLayout that this layout call comes from here, so it does not call
        // updateShowSize again.
        mUserLayout = true;
        layout(left, top, left + width, top + height);
        mUserLayout = false;

        Log.d("WhiteBoardUIView", "updateShowSize width:" + width + " height:" + height + " mShowScale:" + mShowScale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateShowSize();
    }

    /**
     * True only during the layout call made inside updateShowSize.
     */
    private boolean mUserLayout = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Refits only on a real change that did not come from updateShowSize's own layout call.
        if(changed && !mUserLayout){
            updateShowSize();
        }
    }

    public SubPageInfo getSubPageInfo(){
        return mSubPageInfo;
    }
    public void setSubPageInfo(SubPageInfo subPageInfo) {
        // The same page only refreshes its data, keeping the revoke stack and background bitmap. A
        // new page resets both, then repaints and refits.
        if(mSubPageInfo != null && mSubPageInfo.equals(subPageInfo)){
            updateWhiteBoardData();
            return;
        }

        mSubPageInfo = subPageInfo;
        mRevokeElements.clear();

        mBackBitmap = null;

        updateWhiteBoardData();
        updateWhiteBoardView(true);

        updateShowSize();

        if(mSubPageInfo != null) {
            Log.d(TAG, "setSubPageInfo subPage:" + mSubPageInfo.page.toString() + " title:" + mSubPageInfo.title);
        }else{
            Log.d(TAG, "setSubPageInfo null");
        }
    }

    public void updateWhiteBoardData(){

    }

    public void revokeElement() {
        if(mWhiteBoardData == null) return;

        BaseElement localElement = null;
        // Scans from the end, so the newest element marked local is the one revoked; elements from
        // others are never touched.
        for(int i=mWhiteBoardData.elements.size()-1; i>=0; i--){
            BaseElement element = mWhiteBoardData.elements.get(i);
            if(element.isLocal()){
                localElement = element;
                break;
            }
        }

        if(localElement != null){
            mRevokeElements.add(localElement);
            mWhiteBoardData.elements.remove(localElement);

            ArrayList<String> localElementID = new ArrayList<>();
            localElementID.add(localElement.elementID);
            QualerexVideoMeeting.getInstance().delBoardElement(mSubPageInfo.page, mSubPageInfo.curPage, localElementID);
        }

        // Repaints even when there was no local element to revoke.
        updateWhiteBoardView(true);
    }

    public void recoverElement() {
        int revokeCount = mRevokeElements.size();
        if (revokeCount <= 0)
            return;
        // Takes the newest revoked element; addElement sends it to the meeting again as a new
        // addition.
        BaseElement baseElement = mRevokeElements.get(revokeCount - 1);

        addElement(baseElement);

        mRevokeElements.remove(baseElement);

        updateWhiteBoardView(true);
    }

    public void emptyElement() {
        if(mWhiteBoardData == null) return;

        // Every element's ID goes into one delete request. Clearing the revoke stack afterwards
        // means nothing cleared here can be recovered.
        ArrayList<String> removeElements = new ArrayList<>();
        for(BaseElement element : mWhiteBoardData.elements){
            removeElements.add(element.elementID);
        }

        QualerexVideoMeeting.getInstance().delBoardElement(mSubPageInfo.page, mSubPageInfo.curPage, removeElements);

        mWhiteBoardData.elements.clear();
        mRevokeElements.clear();

        updateWhiteBoardView(true);
    }

    private void updateWhiteBoardView(boolean immediately){
        // An immediate request replaces any pending one. A deferred request is queued only when
        // none is pending, so a burst of calls gives at most one repaint per 50 ms.
        if(immediately){
            mMainHandler.removeMessages(MSG_UPDATE_VIEW);
            mMainHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }else if (!mMainHandler.hasMessages(MSG_UPDATE_VIEW)) {
            mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, 50);
        }
    }

    public WhiteBoardData getWhiteBoardData(){
        return mWhiteBoardData;
    }

    public void updateBackPercent(){
        if(mWhiteBoardData == null) return;

        // Only a finished transfer loads the file and repaints at once; earlier progress updates
        // share the throttled repaint.
        boolean reallyImmediately = mWhiteBoardData.percent >= 100;
        if(reallyImmediately && !TextUtils.isEmpty(mWhiteBoardData.localPath)){
            File imageFile = new File(mWhiteBoardData.localPath);
            if(imageFile.isFile() && imageFile.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream bos = null;
                try {
                    fis = new FileInputStream(imageFile);
                    bos = new ByteArrayOutputStream();
                    // Reads the whole file into memory in 1 KB chunks before decoding.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    byte[] fileData = bos.toByteArray();
                    // the image data starts after a 14-byte header
                    mBackBitmap = BitmapFactory.decodeByteArray(fileData, 0x0E, fileData.length-0x0E);
                } catch (Exception e) {
                    // A read error leaves the old bitmap in place; a decode that fails sets the
                    // bitmap to null, because BitmapFactory returns null then.
                    e.printStackTrace();
                } finally {
                    try {
                        fis.close();
                        bos.close();
                    } catch (Exception e) {

                    }
                }
            }
        }

        updateWhiteBoardView(reallyImmediately);
    }
}
