/*
 * Displays a shared screen stream on a GL texture view and lays a child view over it for freehand
 * pen marking on a still snapshot of that screen. While marking is off, decoded frames reach the
 * texture through getFrame. Once the meeting reports marking, the overlay grabs one snapshot
 * through the native bitmap call, fits it to the parent with a single scale factor, and draws
 * stored marks plus the stroke in progress over it. Finished strokes are packed into a byte
 * sequence, sent to the meeting and added to a static list shared by every instance, which the
 * static callback keeps in step with meeting events, while the instance callback, registered when
 * the overlay attaches to a window, turns share and mark events into layout, snapshot and redraw
 * updates.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.tool.AndroidTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示共享的画面
 */
public class ScreenShareUIView extends CRGLTextureView {

	/**
	 * Mark kinds whose ordinal is sent as the mark type; drawMark looks received marks up by that
	 * ordinal and has a case only for JS_PEN, so reordering entries changes how every stored mark
	 * is read.
	 */
	private enum JobType {
		JS_NULL,
		JS_PEN, // 画笔
		JS_BOLDPEN, // 粗体画笔
		JS_LINE, // 直线
		JS_ARROWLINE, // 箭头直线
		JS_RECT, // 画长方形 两个点 左上角 右下角
		JobType_BUTT
	}
	
	/**
	 * Overlay child created in initScreenShareView; it starts GONE and updateView shows it while
	 * the meeting is in marking state.
	 */
	private ScreenShareMarkView mScreenShareMarkView = null;
	
	/**
	 * What code of the handler message that removes one finished stroke after the auto delete
	 * delay.
	 */
	private static final int MSG_DELETE_MARK = 1000;
	
	/**
	 * Marks drawn on the overlay, static so every instance shares one list; written by
	 * mMarkCallback and by the touch listener when a stroke ends, read by drawAllMark.
	 */
	private static ArrayList<ScreenMarkData> mAllMarkDatas = new ArrayList<ScreenMarkData>();
	
	/**
	 * Owns the contents of mAllMarkDatas: entering a meeting, starting or stopping marking and
	 * clearing all marks empty it, a full resend replaces it, single marks are appended and
	 * deletions drop marks by ID.
	 */
	protected static CRMeetingCallback mMarkCallback = new CRMeetingCallback(){
		
		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
			mAllMarkDatas.clear();
		}

		public void notifyScreenMarkStarted(){
			mAllMarkDatas.clear();
		}

		public void notifyScreenMarkStopped(){
			mAllMarkDatas.clear();
		}
		
		// Success results go through the notify handlers so both paths empty the list the same
		// way; failures leave it untouched.
		public void startScreenMarkRslt( CRVIDEOSDK_ERR_DEF err){
			if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				notifyScreenMarkStarted();
			}
		}
		public void stopScreenMarkRslt( CRVIDEOSDK_ERR_DEF err){
			if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				notifyScreenMarkStopped();
			}
		}
		// Skips a mark the list already contains by its equals, so repeated delivery of one mark
		// is stored once.
		public void sendMarkData(ScreenMarkData markData){
			if(mAllMarkDatas.contains(markData))
				return;
			mAllMarkDatas.add(markData);
			CRLog.d("sendMarkData:"+mAllMarkDatas.size());
		}
		
		// Replaces the list wholesale; an empty argument leaves no marks.
		public void sendAllMarkData(ArrayList<ScreenMarkData> markDataList){
			mAllMarkDatas.clear();
			mAllMarkDatas.addAll(markDataList);
			CRLog.d("sendMarkData:"+mAllMarkDatas.size());
		}
		
		@Override
		public void clearAllMarks() {
			mAllMarkDatas.clear();
		}

		@Override
		public void delMarkData(List<String> markIDList, String userID) {
			CRLog.d("delMarkData "+markIDList + " " + mAllMarkDatas.size());
			for (String markID : markIDList) {
				int CompNums = mAllMarkDatas.size();
				// For each ID removes at most the first mark carrying it; the break right after
				// remove keeps the loop from reading past the shrunk list, whose old size is
				// cached in CompNums. Unknown IDs are ignored and userID is not used.
				for (int i =0 ; i < CompNums; i++) {
					ScreenMarkData scTemp = mAllMarkDatas.get(i);
					if (markID.equals(scTemp.markID)) {
						mAllMarkDatas.remove(scTemp);
						break;
					}
				}
		
			}
		}
	};
	
	/**
	 * 此处涂抹的颜色
	 */
	private int mMarkColor = 0xFFFF0000;
	/**
	 * 涂抹的画笔宽度为固定象素值
	 */
	private short mMarkWidthPixel = 2;
	
	/**
	 * Built with the looper of the thread that constructs the view; each delete message carries
	 * one mark ID in msg.obj and asks the meeting to delete just that mark.
	 */
	private Handler mMainHandler = new Handler(new Handler.Callback(){
		public boolean handleMessage(Message msg){
			if (msg.what == MSG_DELETE_MARK) {
				String markid = (String) msg.obj;
				ArrayList<String> markIDList = new ArrayList<String>();
				markIDList.add(markid);
				QualerexVideoMeeting.getInstance().delMarkData(markIDList);
				return true;
			}
			return false;
		}
	});

	/**
	 * Native snapshot of the shared screen; the flag tells it whether the local user is the
	 * sharer.
	 */
	private native Bitmap getShareScreenBitmap(boolean bMyScreen);

	public ScreenShareUIView(Context context) {
		super(context);
		initScreenShareView();
	}

	public ScreenShareUIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenShareView();
	}

	public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initScreenShareView();
	}

	public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initScreenShareView();
	}
	
	/**
	 * Showing the view during a share recomputes overlay visibility and mark permission and
	 * refreshes the snapshot.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		//显示后更新一次
		if (visibility == View.VISIBLE && QualerexVideoMeeting.getInstance().isScreenShareStarted()) {
			updateView();
			mScreenShareMarkView.updateScreenMark();
		}
	}
	
	/**
	 * Every constructor ends here; the overlay fills the parent and stays hidden until updateView
	 * sees marking state.
	 */
	private void initScreenShareView(){
		TAG = "ScreenShareUIView";
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		mScreenShareMarkView=new ScreenShareMarkView(getContext());
		addView(mScreenShareMarkView, lp);
		mScreenShareMarkView.setVisibility(View.GONE);
	}

	public int getMarkColor() {
		return mMarkColor;
	}

	public void setMarkColor(int mMarkColor) {
		this.mMarkColor = mMarkColor;
	}

	public short getMarkWidth() {
		return mMarkWidthPixel;
	}

	public void setMarkWidth(short markWidth) {
		this.mMarkWidthPixel = markWidth;
	}

	/**
	 * Seconds from finger lift until a finished stroke is deleted again; zero or less keeps
	 * strokes. Example: 5 schedules the delete 5000 ms later.
	 */
	private int mAutoDeleteMarkTime = 0;

	public void setMarkAutoDeleteTime(int second) {
		mAutoDeleteMarkTime = second;
	}

	@Override
	protected void onLayoutTureView(int left, int top, int right, int bottom) {
	}

	@Override
	protected void onTextureVisibilityChanged(int visibility) {
	}

	@Override
	protected void onTextureLayoutChanged(int left, int top, int right, int bottom) {
		CRLog.d(TAG + ":onTextureLayoutChanged " + left + ":" + top + ":" + right + ":" + bottom);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Returns null when no share is running; otherwise asks the native side for a snapshot,
	 * choosing by whether the sharer ID equals the local user ID.
	 */
	@Override
	public Bitmap getShowPic() {
		if(!QualerexVideoMeeting.getInstance().isScreenShareStarted())
			return null;
		String sharer = QualerexVideoMeeting.getInstance().getScreenSharer();
		boolean bMySceen = sharer.equals(QualerexVideoMeeting.getInstance().getMyUserID());
		return getShareScreenBitmap(bMySceen);
	}

	@Override
	protected RawFrame getFrame(Object attachobj) {
		if (getVisibility() != View.VISIBLE){
			return null;
		}
		RawFrame frame=QualerexVideoMeeting.getInstance().getShareScreenDecodeImg();
		if(frame == null){
			return null;
		}
		boolean bSupport = frame.dat != null && frame.dat.length > 0;
		if(!bSupport)
			return null;
		return frame;
	}

	/**
	 * Marking is allowed when the meeting lets others mark or the local user is the sharer; the
	 * overlay is visible exactly while the meeting is in marking state, whatever the share state.
	 */
	private void updateView() {
		final boolean bSharing = QualerexVideoMeeting.getInstance().isScreenShareStarted();
		String sharer = QualerexVideoMeeting.getInstance().getScreenSharer();
		String myUserID = QualerexVideoMeeting.getInstance().getMyUserID();
		boolean bMyScreen = sharer.equals(myUserID);
		mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark() || bMyScreen);
		
		boolean bMarking = QualerexVideoMeeting.getInstance().isMarkedState();
		mScreenShareMarkView.setVisibility(bMarking? View.VISIBLE:View.GONE);
		CRLog.d("%s updateView isScreenShareStarted:%s isMarkedState:%s mScreenShareMarkView:%d-%dX%d ViewSize:%dX%d",TAG, bSharing ? "true":"false",bMarking ? "true":"false", mScreenShareMarkView.getVisibility(),mScreenShareMarkView.getWidth(),mScreenShareMarkView.getHeight(),getWidth(),getHeight() );
	}
	
	/**
	 * Instance listener registered on overlay attach and removed on detach; the static callback
	 * changes the list, and this one only refreshes and redraws.
	 */
	private CRMeetingCallback mCallback = new CRMeetingCallback(){
		
		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
			if(err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){
				updateView();
				mScreenShareMarkView.updateScreenMark();
				CRLog.d("enableOtherMark "+mMarkEnable);
			}
		}

		@Override
		public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
			if(err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){
				notifyScreenShareStarted();
			}
		}

		@Override
		public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
			if(err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){
				notifyScreenShareStopped();
			}
		}
		
		// Mark permission is first set from the meeting setting alone, then updateView recomputes
		// it with the sharer check included.
		public void notifyScreenShareStarted(){
			clear();
			mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
			mScreenShareMarkView.updateScreenMark();
			updateView();
		}
		
		// Also runs the mark stop path so overlay visibility is recomputed from the meeting's
		// marking state.
		public void notifyScreenShareStopped(){
			clear();
			mScreenShareMarkView.updateScreenMark();
			notifyScreenMarkStopped();
		}
		

		@Override
		public void notifyScreenShareData(String streamID, Rect dirtyRect, Size imgSize) {
			if(QualerexVideoMeeting.getInstance().isMarkedState()){
				mScreenShareMarkView.updateScreenMark();
			}else{
				notifyFrameReady(streamID);
			}
		}

		@Override
		public void startScreenMarkRslt( CRVIDEOSDK_ERR_DEF err){
			if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				notifyScreenMarkStarted();
			}
		}
		@Override
		public void stopScreenMarkRslt( CRVIDEOSDK_ERR_DEF err){
			if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				notifyScreenMarkStopped();
			}
		}

		public void notifyScreenMarkStarted(){
			mScreenShareMarkView.updateScreenMark();
			updateView();
		}
		public void notifyScreenMarkStopped(){
			mScreenShareMarkView.updateScreenMark();
			updateView();
		}
		
		@Override
		public void enableOtherMark(boolean bEnable) {
			mScreenShareMarkView.setMarkEnable(bEnable);
		}

		// These only request a redraw, as the static callback already changed the list;
		// postInvalidate may be called from any thread.
		public void sendMarkData(ScreenMarkData markData){
			mScreenShareMarkView.postInvalidate();
		}
		public void sendAllMarkData(ArrayList<ScreenMarkData> markDataList){
			mScreenShareMarkView.postInvalidate();
		}
		@Override
		public void clearAllMarks() {
			mScreenShareMarkView.postInvalidate();
		}

		@Override
		public void delMarkData(List<String> markIDList, String userID) {
			mScreenShareMarkView.postInvalidate();
		}
		
	};
	
	/**
	 * Mark permission; setMarkEnable attaches the touch listener only while it is true.
	 */
	private boolean mMarkEnable = false;
	private Bitmap mScreenMarkBGBitMap = null;
	/**
	 * On-screen size divided by snapshot pixels, set by updateShowScale; strokes are stored in
	 * snapshot pixels and multiplied by this for drawing.
	 */
	private float mShowScale = 1.0f;
	private Paint mPaint = null;
	/**
	 * When true, onDraw skips the black fill, background and stored marks and draws only the
	 * stroke in progress.
	 */
	private boolean mBRedrawMarking = false;
	
	/**
	 * Points of the stroke being drawn, in snapshot pixels; cleared on finger down and after the
	 * stroke is sent.
	 */
	private ArrayList<PointF> mMarkingPath = new ArrayList<PointF>();
	
	private class ScreenShareMarkView extends View{
		
		private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
		
		private static final int POINT_POS = 6;
		
		public ScreenShareMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init();
		}

		public ScreenShareMarkView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public ScreenShareMarkView(Context context) {
			super(context);
			init();
		}

		/**
		 * The stroke width set here is replaced on every draw, since both draw paths set the
		 * mark's own width.
		 */
		private void init(){
			mPaint=new Paint();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(AndroidTool.dip2px(getContext(), 1));	
		}
		
		/**
		 * Removing the listener when disabled lets touches pass through instead of being consumed;
		 * the listener checks the flag as well.
		 */
		void setMarkEnable(boolean bEnable){
			mMarkEnable=bEnable;
			setOnTouchListener(mMarkEnable ? mOnTouchListener : null);
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			QualerexVideoMeeting.getInstance().registerCallback(mCallback);	
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);	
		}
		
		@Override
		protected void finalize() throws Throwable {
			QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);	
			super.finalize();
		}

		/**
		 * Takes one snapshot per marking session: while marking it returns at once if a snapshot
		 * is held, otherwise fetches one. Outside marking, or when the fetch yields null, the old
		 * snapshot is recycled and the overlay fills the parent. Old and new sizes are read before
		 * recycling, so a change such as 1920x1080 to none (0x0) triggers updateShowScale, which
		 * leaves scale and layout alone when no bitmap is held.
		 */
		void updateScreenMark(){
			Bitmap bitmap = null;
			if(QualerexVideoMeeting.getInstance().isMarkedState()){
				if(mScreenMarkBGBitMap != null)
					return;
				bitmap = getShowPic();
				if(bitmap != null){
					CRLog.i("updateScreenMark bitmap:%dX%d",bitmap.getWidth(),bitmap.getHeight());
				}else{
					CRLog.w("updateScreenMark bitmap is null");
				}
			}
			View View = (View) getParent();
			int width = 0;
			int height = 0;
			if(mScreenMarkBGBitMap != null){
				width = mScreenMarkBGBitMap.getWidth();
				height = mScreenMarkBGBitMap.getHeight();
			}
			int picwidth = 0;
			int picheight = 0;
			if(bitmap != null){
				picwidth = bitmap.getWidth();
				picheight = bitmap.getHeight();
			}
			if(bitmap == null){
				if(mScreenMarkBGBitMap != null){
					mScreenMarkBGBitMap.recycle();
					mScreenMarkBGBitMap = null;
				}
				mScreenShareMarkView.layout(0,0,View.getWidth(), View.getHeight());
			}
			mScreenMarkBGBitMap = bitmap;
			if(width != picwidth || height != picheight)
				updateShowScale();
			mScreenShareMarkView.postInvalidate();
		}
		
		/**
		 * The snapshot is stretched into the overlay's own bounds, which updateShowScale sets to
		 * its aspect ratio, so proportions hold; marks are drawn only while a snapshot exists and
		 * marking is on.
		 */
		protected void onDraw(Canvas canvas) {
			
			if(!mBRedrawMarking)
				canvas.drawColor(Color.BLACK);
			canvas.setDrawFilter(mPaintFlagsDrawFilter);
			if(mScreenMarkBGBitMap != null){
				if(!mBRedrawMarking){
					Rect src = new Rect(0, 0,mScreenMarkBGBitMap.getWidth() , mScreenMarkBGBitMap.getHeight());
					Rect dst = new Rect(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(mScreenMarkBGBitMap, src, dst, null);
				}
				if(QualerexVideoMeeting.getInstance().isMarkedState()){
					if(!mBRedrawMarking)
						drawAllMark(canvas);
					drawMarkingPath(canvas);
				}
			}
			super.onDraw(canvas);
		}
		
		/**
		 * Packs color bytes in A, B, G, R order, then width, point count and each point's x and y,
		 * every short big-endian. Example: three points give 8 + 3 * 4 = 20 bytes, and color
		 * 0xFFFF0000 writes FF 00 00 FF. Coordinates are truncated to short.
		 */
		private ScreenMarkData createScreenMarkData(JobType eType, ArrayList<PointF> pos){
			ScreenMarkData markData = new ScreenMarkData();
			markData.userID = QualerexVideoMeeting.getInstance().getMyUserID();
			short pointCount = (short) pos.size();
			// 颜色4字节 + 宽度2字节 + 点数2字节 + 每个点4字节
			byte[] data = new byte[4 + 2 + 2 + pointCount * 4];
			markData.type = eType.ordinal();
			data[0] = (byte) Color.alpha(mMarkColor);
			data[1] = (byte) Color.blue(mMarkColor);
			data[2] = (byte) Color.green(mMarkColor);
			data[3] = (byte) Color.red(mMarkColor);
			
			short2ByteArray(data, 4, mMarkWidthPixel);			
			short2ByteArray(data, 6, pointCount);
			
			int index = 8;
			for (int i = 0; i < pointCount; i++) {
				PointF point = pos.get(i);
				short x = (short) point.x;
				short y = (short) point.y;
				short2ByteArray(data, index, x);
				index += 2;
				short2ByteArray(data, index, y);
				index += 2;				
			}
			markData.mousePosSeq = data;
			return markData;
		}
		
		/**
		 * Smooths the live stroke with quadratic curves: each earlier point is the control point
		 * of a curve ending halfway to the next, so the drawn line stops at the midpoint of the
		 * last two points. Fewer than two points draw nothing.
		 */
		private void drawMarkingPath(Canvas canvas){
			if(canvas == null)
				return;
			if (mMarkingPath.size() <= 1)
				return;
			mPaint.setColor(mMarkColor);
			mPaint.setStrokeWidth(mMarkWidthPixel);
			Path path = new Path();
			PointF preP = null;
			for (PointF point : mMarkingPath) {
				float x = point.x * mShowScale;
				float y = point.y * mShowScale;
				if (preP == null) {
					path.moveTo(x, y);
				} else {
					float p_x = (x + preP.x * mShowScale)/2;
					float p_y = (y + preP.y * mShowScale)/2;
					path.quadTo(preP.x * mShowScale, preP.y * mShowScale, p_x, p_y);
				}
				preP = point;
			}
			canvas.drawPath(path, mPaint);
		}


		/**
		 * Reads a big-endian short: bytes 0x01, 0x2C give 300; masking with 0xFF stops sign
		 * extension of either byte.
		 */
		private short byteArray2Short(byte[] a, int index) {
			short b2 = 0;
			b2 = (short) (b2 | (short) (a[index] & 0x00FF) << 8);
			b2 = (short) (b2 | (short) (a[index + 1] & 0x00FF));
			return b2;
		}

		/**
		 * Writes the high byte first, the inverse of byteArray2Short; 300 becomes 0x01, 0x2C.
		 */
		private void short2ByteArray(byte[] a, int index, short b) {
			a[index] = (byte) (b >> 8);
			a[index + 1] = (byte) b;
		}
		
		private void drawAllMark(Canvas canvas){
			for (ScreenMarkData data : mAllMarkDatas) {
				drawMark(canvas, data);
			}
			CRLog.d("drawAllMark:"+mAllMarkDatas.size());
		}

		/**
		 * Out-of-range type ordinals are dropped, and known types other than JS_PEN fall through
		 * the switch undrawn.
		 */
		private void drawMark(Canvas canvas, ScreenMarkData markData) {
			if(canvas == null)
				return;
			int index = markData.type;
			JobType[] jobTypes = JobType.values();
			if (index < 0 || index >= jobTypes.length)
				return;
			JobType eJob = jobTypes[index];
			switch (eJob) {
			case JS_PEN:
				drawPenMark(canvas, mPaint, markData);
				break;
			}
		}
		
		/**
		 * Decodes the createScreenMarkData layout; color bytes are reassembled into ARGB by
		 * swapping blue and red back. Points are read while four bytes remain, so a count larger
		 * than the data only shortens the stroke. Unlike the live stroke, the point at index
		 * pointCount - 1 gets a final curve to its exact position.
		 */
		private void drawPenMark(Canvas canvas, Paint paint, ScreenMarkData markData){
			if (markData.mousePosSeq == null || markData.mousePosSeq.length < 8)
				return;
			short pointCount = byteArray2Short(markData.mousePosSeq, 6);
			if (pointCount <= 1)
				return;
			int color = Color.argb(markData.mousePosSeq[0] & 0xFF, markData.mousePosSeq[3] & 0xFF, markData.mousePosSeq[2] & 0xFF, markData.mousePosSeq[1] & 0xFF);
			short width = byteArray2Short(markData.mousePosSeq, 4);
			mPaint.setColor(color);
			mPaint.setStrokeWidth(width);
			Path path = new Path();
			int index;
			int i = 0;
			float pre_x = -1, pre_y = -1;
			// 点数据从第8字节开始
			for (index = 8; index + 3 < markData.mousePosSeq.length; index += 4) {
				float x = mShowScale * byteArray2Short(markData.mousePosSeq, index);
				float y = mShowScale * byteArray2Short(markData.mousePosSeq, index+2);
				if (i <= 0) {
					path.moveTo(x, y);
				} else {
					float p_x = (pre_x + x)/2;
					float p_y = (pre_y + y)/2;
					path.quadTo(pre_x, pre_y, p_x, p_y);
					if (i >= pointCount - 1) {
						path.quadTo(p_x, p_y, x, y);
					}
				}
				pre_x = x;
				pre_y = y;
				i++;
			}
			canvas.drawPath(path, paint);
		}

		/**
		 * Each size change refits the snapshot and recentres the overlay.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			CRLog.d(TAG +":onSizeChanged "+w+":"+h+" from "+oldw+":"+oldh);
			updateShowScale();
		}

		/**
		 * Fits the snapshot inside the parent keeping its aspect ratio by the smaller ratio and
		 * centres the overlay. Example: 1920x1080 in a 960x720 parent gives ratios 0.5 and about
		 * 0.667, so mShowScale is 0.5, the overlay is 960x540 and top is (720 - 540) / 2 = 90.
		 * Does nothing without a snapshot of positive width.
		 */
		void updateShowScale() {
			if(mScreenMarkBGBitMap != null && mScreenMarkBGBitMap.getWidth() > 0)
			{
				View View = (View) getParent();
				float scale1 = 1f*View.getWidth() / mScreenMarkBGBitMap.getWidth();
				float scale2 = 1f*View.getHeight() / mScreenMarkBGBitMap.getHeight();
				int realWidth = View.getWidth();
				int realHeight = View.getHeight();
				if(scale1 > scale2){
					realWidth = (int)(mScreenMarkBGBitMap.getWidth() * scale2);
					mShowScale = scale2;
				}else{
					realHeight = (int)(mScreenMarkBGBitMap.getHeight() * scale1);
					mShowScale = scale1;
				}
				int left = (View.getWidth() - realWidth) / 2;
				int top = (View.getHeight() - realHeight) / 2;
				mScreenShareMarkView.layout(left,top,left+realWidth,top+realHeight);
			}
		}
		
		/**
		 * Divides touch points by mShowScale to store snapshot pixels; at scale 0.5 a touch at
		 * (100, 50) becomes (200, 100). Down starts a stroke, move adds a point and redraws, up
		 * adds the last point, then packs, sends and stores the stroke. Other actions such as
		 * cancel leave the stroke as is, and returning true keeps the gesture's later events
		 * coming here.
		 */
		private OnTouchListener mOnTouchListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event_) {
            	if(!mMarkEnable)
            		return false;
            	float x = event_.getX();
            	float y = event_.getY();
		    	if(event_.getAction() == MotionEvent.ACTION_DOWN){
                    mMarkingPath.clear();
    				mMarkingPath.add(new PointF(x /mShowScale, y /mShowScale));
    			}else if(event_.getAction() == MotionEvent.ACTION_MOVE){
    				mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
    				mBRedrawMarking = true;
    				mScreenShareMarkView.invalidate();
    				mBRedrawMarking = false;
    			}else if(event_.getAction() == MotionEvent.ACTION_UP){
    				mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
    				
    				ScreenMarkData markData = createScreenMarkData(JobType.JS_PEN, mMarkingPath);
    				QualerexVideoMeeting.getInstance().sendMarkData(markData);
    				mAllMarkDatas.add(markData);
    				
    				if(mAutoDeleteMarkTime > 0){
    					// The delay is mAutoDeleteMarkTime seconds turned into milliseconds; the
    					// int product overflows only past about 2147483 seconds.
    					Message msg = mMainHandler.obtainMessage(MSG_DELETE_MARK);
    					msg.obj = markData.markID;
    					mMainHandler.sendMessageDelayed(msg, mAutoDeleteMarkTime * 1000);
    				}
    				// Safe to clear here because createScreenMarkData already copied the points
    				// into its byte array.
    				mMarkingPath.clear();
    				mScreenShareMarkView.postInvalidate();

    			}
				return true;
            }
        };
	}
}
