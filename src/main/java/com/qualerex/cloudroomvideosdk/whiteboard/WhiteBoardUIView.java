/*
 * Shows one whiteboard page as a View scaled to fit its parent while keeping the page's aspect
 * ratio, and lets the user draw on it. Each frame paints white, then the background image and
 * stored elements (only once any background download has reached 100 percent), then the stroke in
 * progress. A touch builds a hand-pen element in page units; on release the element gets an ID
 * from the meeting singleton, is sent to the meeting and is appended to the page data. Undo, redo
 * and clear edit both the local list and the meeting. Redraws go through a Handler that either
 * fires at once or folds repeated requests into one redraw 50 ms later.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import android.annotation.SuppressLint;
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

public class WhiteBoardUIView extends View {
	private static final String TAG = "WhiteBoardUIView";
	private final static int MSG_UPDATE_VIEW = 0;
	private SubPageInfo mSubPageInfo = null;
	private WhiteBoardData mWhiteBoardData = null;
	private Bitmap mBackBitmap = null; // 背景图片
	private BaseElement mDrawingElement = null;
	/**
	 * Example: a page 1000 units wide in a parent 500 px wide gives 0.5, so a point at 600 is
	 * drawn at 300.
	 */
	private float mShowScale = 1f; // 实时数据在可见区域的缩放比例 (最终绘制时大小 = 获得数据的大小 * mShowScale)
	private Paint mPaint = null;
	private Canvas mCanvas = null;
	/**
	 * Undo stack of local elements removed by revokeElement; recoverElement restores the last
	 * entry first, and a page change or emptyElement clears it.
	 */
	private ArrayList<BaseElement> mRevokeElements = new ArrayList<BaseElement>();

	/**
	 * Created without a Looper, so it binds to the thread that builds the view; each message just
	 * calls invalidate.
	 */
	private Handler mMainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_VIEW:
				try {
					invalidate();
				} catch (Exception e) {}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Clears no flags (0) and adds anti-aliasing and bitmap filtering to every draw on the canvas.
	 */
	private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(
			0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public WhiteBoardUIView(Context context) {
		super(context);
		init();
	}

	public WhiteBoardUIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WhiteBoardUIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * This shared paint draws the live stroke and the background bitmap.
	 */
	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(WhiteBoardHelper.getInstance().sp2px(getContext(), 32f));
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

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (mCanvas == null) {
			mCanvas = canvas;
		}

		// The frame drawn now covers any queued redraw, so it is dropped.
		mMainHandler.removeMessages(MSG_UPDATE_VIEW);
		canvas.drawColor(Color.WHITE);
		canvas.setDrawFilter(mPaintFlagsDrawFilter);

		if (mWhiteBoardData != null) {
			// While a background image is named but its download is below 100 percent, neither the
			// bitmap nor stored elements are painted; only the live stroke is.
			if (!TextUtils.isEmpty(mWhiteBoardData.bkImgID)
					&& (mWhiteBoardData.percent < 100)) {
				mPaint.setColor(Color.BLACK);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setStyle(Paint.Style.STROKE);
			} else {
				if (mBackBitmap != null) {
					Rect src = new Rect(0, 0, mBackBitmap.getWidth(),
							mBackBitmap.getHeight());
					Rect dest = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(mBackBitmap, src, dest, mPaint);
				}

				// Stored elements draw with their own paint, separate from mPaint, which the live
				// stroke uses.
				Paint p = new Paint();
				p.setStyle(Paint.Style.STROKE);
				p.setAntiAlias(true);
				for (BaseElement element : mWhiteBoardData.elements) {
					element.drawElement(canvas, p, mShowScale);
				}
			}
		}

		if (mDrawingElement != null) {
			mDrawingElement.drawElement(canvas, mPaint, mShowScale);
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Screen coordinates are divided by the scale to get page units: a touch at 300 with scale
		// 0.5 is stored as 600.
		int x = (int) (event.getX() / mShowScale);
		int y = (int) (event.getY() / mShowScale);

		// getAction is not masked, so extra-pointer down and up actions match none of these
		// branches.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDrawingElement = new HandPenElement(x, y, WhiteBoardHelper.getInstance().getElementPixel());
			mDrawingElement.color = WhiteBoardHelper.getInstance().getElementColor();
			mDrawingElement.setLocal(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mDrawingElement != null) {
				mDrawingElement.onTouchMove(x, y);
				// Move redraws are throttled to at most one per 50 ms.
				updateWhiteBoardView(false);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mDrawingElement != null) {
				// The element gets its ID only on release, just before it is sent.
				mDrawingElement.elementID = QualerexVideoMeeting.getInstance().createElementID();
				addElement(mDrawingElement);
				mDrawingElement = null;
				updateWhiteBoardView(false);
			}
		}
		return true;
	}

	/**
	 * Serializes the element to JSON, sends it for the page and its current page index, then
	 * appends it locally; without page info or page data it does nothing, so a stroke finished
	 * then is lost.
	 */
	public void addElement(BaseElement element) {
		if (mSubPageInfo == null || mWhiteBoardData == null) {
			return;
		}
		String elementJson = ElementUtils.CoverElementToJson(element);
		QualerexVideoMeeting.getInstance().addBoardElement(mSubPageInfo.page, mSubPageInfo.curPage, elementJson);
		mWhiteBoardData.elements.add(element);
	}

	/**
	 * Set only around the layout call in updateShowSize so onLayout does not start it again.
	 */
	private boolean mUserLayout = false; // 是否是程序自己调用layout

	private void updateShowSize() {
		if (mSubPageInfo == null) {
			return;
		}

		mShowScale = 1.0f;
		// Needs a parent View whose size is known; onSizeChanged and onLayout run this again later.
		if (!(getParent() instanceof View)) {
			return;
		}
		View parentView = (View) getParent();
		int nNewWidth = parentView.getWidth();
		int nNewHeight = parentView.getHeight();

		// Example: parent 800x600, page 1600x900 gives fScaleH 0.5 and fScaleV 0.667; the smaller
		// wins, so the view becomes 800x450 with scale 0.5.
		float fScaleH = (float) parentView.getWidth() / mSubPageInfo.width;
		float fScaleV = (float) parentView.getHeight() / mSubPageInfo.height;
		if (fScaleH == fScaleV) {
			mShowScale = fScaleH;
		} else if (fScaleH > fScaleV) { // 竖版
			mShowScale = fScaleV;
			nNewWidth = (int) (mSubPageInfo.width * fScaleV);
			nNewHeight = parentView.getHeight();
		} else { // 横版
			mShowScale = fScaleH;
			nNewWidth = parentView.getWidth();
			nNewHeight = (int) (mSubPageInfo.height * fScaleH);
		}

		// Returning when the size already matches also ends the nested call that layout triggers
		// through onSizeChanged.
		if (nNewWidth == getWidth() && nNewHeight == getHeight()) {
			return;
		}

		// Centres the view; in the example above, top = (600 - 450) / 2 = 75.
		int nLeft = (parentView.getWidth() - nNewWidth) / 2;
		int nTop = (parentView.getHeight() - nNewHeight) / 2;
		mUserLayout = true;
		layout(nLeft, nTop, nLeft + nNewWidth, nTop + nNewHeight);
		mUserLayout = false;

		Log.d(TAG, "updateShowSize width:" + nNewWidth + " height:" + nNewHeight +
				" mShowScale:" + mShowScale);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateShowSize(); // 大小变化时更新当前可见区域
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (changed && !mUserLayout) {
			updateShowSize(); // 避免程序调用layout导致循环
		}
	}

	public SubPageInfo getSubPageInfo() {
		return mSubPageInfo;
	}

	/**
	 * The same page (by equals) only reloads its data. A new page clears the undo stack and
	 * background, reloads, redraws at once and rescales, and null leaves no data.
	 */
	public void setSubPageInfo(SubPageInfo subPageInfo) {
		if (mSubPageInfo != null && mSubPageInfo.equals(subPageInfo)) {
			updateWhiteBoardData(); // 更新白板数据
			return;
		}

		mSubPageInfo = subPageInfo;
		mRevokeElements.clear();
		mBackBitmap = null;
		updateWhiteBoardData();
		updateWhiteBoardView(true);
		updateShowSize(); // 更新当前可见区域
		
		if(mSubPageInfo != null){
			Log.d(TAG, "setSubPageInfo subPage:" + mSubPageInfo.page.toString() 
					+ " title:" + mSubPageInfo.title);
		} else{
			Log.d(TAG, "setSubPageInfo null");
		}
	}

	public void updateWhiteBoardData() {
		if (mSubPageInfo == null) {
			mWhiteBoardData = null;
		} else {
			mWhiteBoardData = WhiteBoardHelper.getInstance().getWhiteBoardData(mSubPageInfo.page, mSubPageInfo.curPage);
			updateBackPercent();
		}
	}

	/**
	 * Scans from the end for the newest element marked local, so elements from other participants
	 * are never undone. It deletes that element by ID in the meeting, and the view redraws even
	 * when none is found.
	 */
	public void revokeElement() {
		if (mWhiteBoardData == null) {
			return;
		}

		BaseElement localElement = null;
		for (int i = mWhiteBoardData.elements.size() - 1; i >= 0; i--) {
			BaseElement e = mWhiteBoardData.elements.get(i);
			if (e.isLocal()) {
				localElement = e;
				break;
			}
		}
		
		if(localElement != null){
			mRevokeElements.add(localElement);
			mWhiteBoardData.elements.remove(localElement);
			ArrayList<String> elementIDArray = new ArrayList<String>();
			elementIDArray.add(localElement.elementID);
			QualerexVideoMeeting.getInstance().delBoardElement(mSubPageInfo.page, mSubPageInfo.curPage, elementIDArray);
		}
		updateWhiteBoardView(true);
	}

	public void recoverElement() {
		int len = mRevokeElements.size();
		if (len <= 0) {
			return;
		}

		// Redo re-adds the newest undone element through addElement, so it is sent again with its
		// existing ID.
		BaseElement target = mRevokeElements.get(len - 1);
		addElement(target);
		mRevokeElements.remove(target);
		updateWhiteBoardView(true);
	}

	public void emptyElement() {
		if (mWhiteBoardData == null) {
			return;
		}

		// Every element ID goes into one delete request before the local list and the undo stack
		// are cleared.
		ArrayList<String> elementIDArray = new ArrayList<String>();
		for (BaseElement e : mWhiteBoardData.elements) {
			elementIDArray.add(e.elementID);
		}
		QualerexVideoMeeting.getInstance().delBoardElement(mSubPageInfo.page, mSubPageInfo.curPage, elementIDArray);
		
		mWhiteBoardData.elements.clear();
		mRevokeElements.clear();
		updateWhiteBoardView(true);
	}

	private void updateWhiteBoardView(boolean bImmediately) {
		// Immediate mode drops any pending redraw and posts one now; otherwise a redraw is posted
		// only if none is waiting, so rapid calls collapse into one.
		if (bImmediately) { // 立即刷新画面
			mMainHandler.removeMessages(MSG_UPDATE_VIEW);
			mMainHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
		} else {
			if (!mMainHandler.hasMessages(MSG_UPDATE_VIEW)) {
				mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW,
						50/* 50ms刷新一次 */);
			}
		}
	}

	public WhiteBoardData getWhiteBoardData() {
		return mWhiteBoardData;
	}

	public void updateBackPercent() {
		if (mWhiteBoardData == null) {
			return;
		}

		boolean bBackFinished = false;
		if (mWhiteBoardData.percent >= 100) {
			bBackFinished = true;
		}

		// Loads the bitmap only when the download is complete and the local path names an existing
		// file. The whole file is read into memory in 1024-byte chunks, and exceptions are only
		// printed.
		if (bBackFinished && !TextUtils.isEmpty(mWhiteBoardData.localPath)) {
			File f = new File(mWhiteBoardData.localPath);
			if (f.isFile() && f.exists()) {
				FileInputStream fis = null;
				ByteArrayOutputStream baos = null;
				try {
					fis = new FileInputStream(f);
					baos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int nSize = 0;
					while ((nSize = fis.read(buff)) != -1) {
						baos.write(buff, 0, nSize);
					}

					// 跳过文件开头的14个字节后再解码图片
					byte[] Jpgbuffer = baos.toByteArray();
					mBackBitmap = BitmapFactory.decodeByteArray(Jpgbuffer, 14, Jpgbuffer.length - 14);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						fis.close();
						baos.close();
					} catch (Exception e2) {
					}
				}
			}
		}

		// A finished download redraws at once so the image appears without delay; progress below
		// 100 percent waits for the throttled redraw.
		updateWhiteBoardView(bBackFinished);
	}
}
