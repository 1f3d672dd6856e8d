/*
 * Shows a USB camera preview and runs in one of two modes chosen by the IsMeeting intent extra. In
 * meeting mode it joins a video room and feeds USB frames into it as a custom video source. In
 * capture mode it takes photos and records videos and lists their thumbnails. UVCCameraHelper
 * drives the camera in order: a USB attach asks for permission, a connect opens the camera, and an
 * open starts the preview. Room events arrive through InOnYunWuMessage and mCRMeetingCallback, and
 * the join result gates opening the USB feed and filling the two video views. The static Instance
 * points at the live activity and is cleared on exit and on destroy.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.common.UVCCameraHelper;
import com.serenegiant.usb.encoder.RecordParams;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.serenegiant.utils.FileUtils;
import com.serenegiant.utils.VidoeUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * USB摄像头显示
 */
public class UsbCameraActivity extends Activity implements InOnYunWuMessage{
	private int currentItem = 0;
	Dialog ErrorDialog = null;
	public TextView Txt_OralMirrorRecord,Txt_OralMirrorPhoto, Txt_UpLoad;

	public ImageView Img_OralMirrorLeft,Img_OralMirrorRight;

	private boolean IS_Landscape = false;// 是否为横屏
	private boolean IsShowMore = false;// 是否显示更多

	/**
	 * Set in onCreate; cleared by ExitRoom, by the non-meeting exit button and by onDestroy, so it
	 * is null once the screen is leaving.
	 */
	public static UsbCameraActivity Instance = null;// 实例
	private ImageView Img_Set, Img_Exit;


	public int RoomId;
	public String RoomPswd;
	public  String UserJid,VideoName,TitleName;
	private boolean IsMeeting = false;//是否处于会议中
	private TextView Txt_Title;
	private VideoView Video_Other, Video_My;

	private ImageView Img_MainPageMyCamera;
	private ImageView Img_MainPageMicroPhone;
	private ImageView Img_Speaker;
	public LinearLayout  Linear_Top,Linear_CavityMirror,VideoLinear,layout_show_videophoto,Linear_MainPageVideoBottom;
	public HorizontalScrollView HS_oralmirrorvideophoto;
	public Chronometer mChronometer;

	private LinearLayout Linear_Video_Other;

	/**
	 * True while a USB device reports connected. EnterMeetingRslt reads it so the USB feed still
	 * starts when the camera connected before the room join finished.
	 */
	private boolean isPreview;

	public View mTextureView;
	private CameraViewInterface mUVCCameraView;
	public UVCCameraHelper mCameraHelper;

	private  LinearLayout Linear_usb_camera_view;

	/**
	 * Number of join retries used so far, compared against Reconnect. A successful join resets it
	 * to 0.
	 */
	private int CurrentReconTime = 0;
	public int Reconnect=3;
	/**
	 * Set only by a successful join. OpenUsbCamera and OnUpdateWatchVideos do nothing until it is
	 * true.
	 */
	public boolean IsInRoomSuccess=false;

	private AlertDialog mDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上全屏并把状态颜色换掉
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.colorBlack));
		}
		setContentView(R.layout.activity_usb_camera);
		Instance =UsbCameraActivity.this;
		// Defaults to -1 when the extra is absent, and InitMeeting then skips the whole room setup
		// because it requires RoomId > 0.
		RoomId  = getIntent().getIntExtra("RoomId",-1);
		RoomPswd = getIntent().getStringExtra("RoomPswd");
		UserJid = getIntent().getStringExtra("UserJid");
		VideoName = getIntent().getStringExtra("VideoName");
		TitleName = getIntent().getStringExtra("TitleName");
		IsMeeting = getIntent().getBooleanExtra("IsMeeting",false);

		// The USB view is set up in both modes, before the mode-specific setup, because both modes
		// share the camera preview.
		InitUsbView();

		if(IsMeeting==true){
			InitMeeting();
		}else{
			InitOralMirrorTool();
		}


	}



	public void InitMeeting(){
		if(RoomId>0){
			YunWuHelper.getInstance().SetServePath("www.qualerex.com");//设置服务器地址
			// The listeners are registered before EnterRoom, so the join result in
			// EnterMeetingRslt reaches this activity.
			YunWuHelper.getInstance().SetMessageListener(this);//设置云屋回调
			ShowWaitTime();//显示进入的提示
			Camera.getNumberOfCameras();//获取摄像头数量
			InitYunWuPager();//加载云屋布局
			YunWuHelper.getInstance().SetMessageListener2(mCRMeetingCallback);
			EnterRoom();

		}
	}

	public void InitUsbView(){

		VideoLinear = (LinearLayout) findViewById(R.id.VideoLinear_usb);
		Linear_Top = findViewById(R.id.Linear_Top_usb);

		Img_Exit = findViewById(R.id.Img_Exit_usb);
		Txt_Title =  findViewById(R.id.Txt_MeetingTitle_usb);
		// TitleName has already been read from the intent in onCreate before this method runs, so
		// the title shows the passed value.
		Txt_Title.setText(TitleName);

		Linear_usb_camera_view = (LinearLayout) findViewById(R.id.Linear_usb_camera_view);
		Linear_usb_camera_view.setVisibility(View.VISIBLE);
		mUVCCameraView = (CameraViewInterface) (mTextureView = findViewById(R.id.usb_camera_view));

		//初始化UVCCamera
		mCameraHelper = UVCCameraHelper.getInstance();
		// Format and preview size are set before initUSBMonitor binds the helper to the view, so
		// the camera opens with them.
		mCameraHelper.setDefaultFrameFormat(UVCCameraHelper.FRAME_FORMAT_MJPEG);//设置摄像头的预览格式为MJPEG
		mCameraHelper.setDefaultPreviewSize(YunWuContent.UsbPreviewSizeWidth, YunWuContent.UsbPreviewSizeHeight);//设置我们摄像头的分辨率
		//------------------------------------绑定控件
		mCameraHelper.initUSBMonitor(this, mUVCCameraView, Usblistener);//将UVCCameraHelper跟预览控件相关联
		mCameraHelper.setOnPreviewFrameListener(new AbstractUVCCameraHandler.OnPreViewResultListener() {
			@Override
			public void onPreviewResult(byte[] nv21Yuv) {
				System.out.println("获取到预览数据");
				// Frames are dropped while CustomVideoId is negative. Each frame is converted
				// using the shared YunWuContent preview size, so that size must match the frames
				// the camera delivers.
				if(YunWuHelper.getInstance().CustomVideoId>=0){
					byte[] i420data = UsbCameraActivity.nv21ToI420(nv21Yuv,YunWuContent.UsbPreviewSizeWidth,YunWuContent.UsbPreviewSizeHeight);
					YunWuHelper.getInstance().InputCustomVideoData(i420data);
				}
			}
		});

		mCameraHelper.setButtonCallbackListener(new IButtonCallback() {
			@Override
			public void onButton(int button, int state) {
				// A hardware button press (button 1, state 1) on the camera triggers the same
				// capture as the on-screen photo button.
				if (button == 1) {// 1为拍照按键
					if (state == 1) {// 1为按键按下
						mPicture();
					}
				}
			}
		});
	}
	public void InitOralMirrorTool(){
		Linear_CavityMirror = (LinearLayout) findViewById(R.id.Linear_CavityMirror);
		layout_show_videophoto = (LinearLayout) findViewById(R.id.layout_show_videophoto);
		HS_oralmirrorvideophoto = (HorizontalScrollView) findViewById(R.id.HS_oralmirrorvideophoto);
		Txt_OralMirrorRecord = (TextView) findViewById(R.id.Txt_OralMirrorRecord);

		Linear_CavityMirror.setVisibility(View.VISIBLE);
		mChronometer = (Chronometer)findViewById(R.id.Chronometer_Timer);

	}

	/**
	 * 拍照
	 */
	public void mPicture() {
		// 判断我们的摄像头是否打开
		if (mCameraHelper == null || !mCameraHelper.isCameraOpened()) {
			return;
		}
		// The file name is the current time in milliseconds, so two captures in the same
		// millisecond would share a path.
		final String path = UVCCameraHelper.ROOT_PATH + "/images/" + System.currentTimeMillis() + ".jpg";
		mCameraHelper.capturePicture(path, new AbstractUVCCameraHandler.OnCaptureListener() {
			@Override
			public void onCaptureResult(String picPath) {// 返回文件的路径
				if (TextUtils.isEmpty(picPath)) {
					return;
				}
				// View updates are posted to the main looper so they run on the UI thread,
				// whichever thread delivers the capture result.
				new Handler(UsbCameraActivity.this.getMainLooper())
						.post(new Runnable() {
							@Override
							public void run() {
								ShowImageAndVideoSD( picPath,true);

								// The external listener is told "photo" and the file path; the
								// third argument is empty for photos.
								if(BrileTixYunWuHelper.Instance().mOralMirrorListener!=null){
									BrileTixYunWuHelper.Instance().mOralMirrorListener.onOralMirrorMessage("photo",picPath,"");
								}

							}
						});
			}
		});
	}

	/**
	 * 录像
	 */
	public void mRecord() {
		if (mCameraHelper == null || !mCameraHelper.isCameraOpened()) {
			return;
		}
		// The method toggles on isPushing. A first call starts recording and sets the recording
		// look; the next call stops it and restores the idle look.
		if (!mCameraHelper.isPushing()) {
			// 录像路径
			final String path = UVCCameraHelper.ROOT_PATH + "/videos/" + System.currentTimeMillis();
			// 录像实体类
			RecordParams params = new RecordParams();
			// 路径
			params.setRecordPath(path);
			// 时间
			params.setRecordDuration(0);
			// 声音是否关闭
			params.setVoiceClose(false);
			// 是否支持覆盖
			params.setSupportOverlay(false);
			// 设置属性
			mCameraHelper.startPusher(params, new AbstractUVCCameraHandler.OnEncodeResultListener() {
				@Override
				public void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type) {
				}


				@Override
				public void onRecordResult(String videoPath) {// 返回文件路径
					if (TextUtils.isEmpty(videoPath)) {
						return;
					}
					new Handler(UsbCameraActivity.this.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
                            ShowImageAndVideoSD(videoPath,false);//展示录像缩略图
							if(BrileTixYunWuHelper.Instance().mOralMirrorListener!=null){
								BrileTixYunWuHelper.Instance().mOralMirrorListener.onOralMirrorMessage("video",videoPath,VidoeUtils.getVideoTime(videoPath));
							}
						}
					});
				}



			});
			Txt_OralMirrorRecord.setText(R.string.Recording);
			Txt_OralMirrorRecord.setTextColor(Color.RED);
			Drawable drawable = getResources().getDrawable(R.mipmap.oralmirrorrecording);
			Txt_OralMirrorRecord.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

			Txt_Title.setVisibility(View.GONE);
			mChronometer.setVisibility(View.VISIBLE);
			// The base is reset to now, so the chronometer counts from zero for each recording.
			mChronometer.setBase(SystemClock.elapsedRealtime());//计时器清零
			mChronometer.start();
		} else {
			mChronometer.stop();
			mChronometer.setVisibility(View.GONE);
			Txt_Title.setVisibility(View.VISIBLE);

			// The file is released before stopPusher is called; the thumbnail and listener call
			// happen later, in onRecordResult.
			FileUtils.releaseFile();
			mCameraHelper.stopPusher();
			Txt_OralMirrorRecord.setText(R.string.RecordVideo);
			Txt_OralMirrorRecord.setTextColor(Color.WHITE);
			Drawable drawable = getResources().getDrawable(R.mipmap.oralmirrorrecord);
			Txt_OralMirrorRecord.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}


	private void ShowImageAndVideoSD(String picPath, boolean IsImage){
		// The height is read at call time, so the layout must already be measured; a height of 0
		// would give negative sizes.
		int ParHeight = layout_show_videophoto.getHeight() ;
		final ImageView img = new ImageView(this);
		// The file path is stored as the view tag, and the click handlers read it back to pass to
		// the viewer activity.
		img.setTag(picPath);
		Bitmap curbm=null;
		if(IsImage==true){
			curbm = BitmapFactory.decodeFile(picPath);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent PlayVideo = new Intent(UsbCameraActivity.this,ImagePlayActivity.class);
					PlayVideo.putExtra("ImagePath", v.getTag().toString());
					startActivity(PlayVideo);

				}
			});
		}else{
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent PlayVideo = new Intent(UsbCameraActivity.this,VideoPlayActivity.class);
					PlayVideo.putExtra("VideoPath", v.getTag().toString());
					startActivity(PlayVideo);

				}
			});
			Bitmap bitmap1=VidoeUtils.getVideoThumbNail(picPath);
			Bitmap bitmap2= BitmapFactory.decodeResource(getResources(), R.drawable.video_tag);

			// Video thumbnails take a frame from the file with the video_tag image centred on top,
			// so videos are told apart from photos.
			curbm = ImageUtilWaterMark.createWaterMaskCenter(bitmap1,bitmap2);
		}

		// Thumbnails are 16:9 and 20 px shorter than the strip. For example, a strip height of 200
		// gives a height of 180 and a width of 180*16/9 = 320.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ParHeight-20)*16/9, ParHeight-20);
		img.setLayoutParams(layoutParams);
		img.setImageBitmap(curbm);

		img.setPadding(10, 10, 10, 10);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		layout_show_videophoto.addView(img);

		// The scroll is posted so it runs after the new child is laid out; only then does
		// scrolling fully right reveal the newest thumbnail.
		HS_oralmirrorvideophoto.post(new Runnable() {
			@Override
			public void run() {
				HS_oralmirrorvideophoto.fullScroll(View.FOCUS_RIGHT);
			}
		});
		int ChildNum = layout_show_videophoto.getChildCount();

	}

	private void InitYunWuPager() {
		RelativeLayout Relative_usb = (RelativeLayout) findViewById(R.id.Relative_usb);
		Linear_MainPageVideoBottom = (LinearLayout) findViewById(R.id.bottom_tool_usb);
		Img_Speaker = (ImageView) findViewById(R.id.Img_Speaker_usb);
		Img_MainPageMicroPhone = (ImageView) findViewById(R.id.Img_MainPageMicroPhone_usb);
		Img_MainPageMyCamera = (ImageView) findViewById(R.id.Img_MainPageMyCamera_usb);
		Linear_Video_Other = (LinearLayout)findViewById(R.id.Linear_Video_Other_usb);
		Video_Other = (VideoView) findViewById(R.id.Video_Other_usb);
		Video_My = (VideoView) findViewById(R.id.Video_My_usb);

		Linear_Video_Other.setVisibility(View.VISIBLE);
		Video_My.setVisibility(View.VISIBLE);

		Linear_MainPageVideoBottom.setVisibility(View.VISIBLE);

		Video_Other.SetListenerEnable(false);//禁止双击监听
		Video_My.SetListenerEnable(false);//禁止双击监听

		//点击屏幕显示或隐藏工具栏
		Relative_usb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Linear_MainPageVideoBottom.getVisibility() != View.VISIBLE) {

					Linear_MainPageVideoBottom.setVisibility(View.VISIBLE);

				} else {
					Linear_MainPageVideoBottom.setVisibility(View.GONE);
				}
			}
		});

		//点击另一端视频显示或隐藏工具栏
		Video_Other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Linear_MainPageVideoBottom.getVisibility() != View.VISIBLE) {
					Linear_MainPageVideoBottom.setVisibility(View.VISIBLE);
				} else {
					Linear_MainPageVideoBottom.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Click dispatcher keyed on view id; each branch handles one toolbar or capture control.
	 */
	public void OnViewClick(View view) {
		int viewId = view.getId();


		if (R.id.Img_Speaker_usb == viewId) {
			// The icon changes only when setSpeakerOut reports success, so a failed switch leaves
			// the old icon.
			if (QualerexVideoMeeting.getInstance().getSpeakerOut()){
				if (QualerexVideoMeeting.getInstance().setSpeakerOut(false)) {
					Img_Speaker.setImageResource(R.mipmap.speaker_close);
				}
			} else {
				if (QualerexVideoMeeting.getInstance().setSpeakerOut(true)) {
					Img_Speaker.setImageResource(R.mipmap.speaker_open);
				}
			}
		} else if (R.id.Img_MainPageMicroPhone_usb == viewId) {// 麦克风
			ASTATUS ast = QualerexVideoMeeting.getInstance().getAudioStatus(YunWuHelper.getInstance().myUserID);
			// AOPENING counts as open, so tapping while the mic is still opening closes it.
			if (ast == ASTATUS.AOPEN || ast == ASTATUS.AOPENING) {
				QualerexVideoMeeting.getInstance().closeMic(YunWuHelper.getInstance().myUserID);
				Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_close);
			} else {
				QualerexVideoMeeting.getInstance().openMic(YunWuHelper.getInstance().myUserID);
				Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open);
			}
		} else if (R.id.Img_MainPageMyCamera_usb == viewId) {	// 点击摄像
			// The front camera's disabled attribute is flipped and stored before the video is
			// opened or closed, so the stored attribute and the stream agree.
			VideoAttributes vatt = QualerexVideoMeeting.getInstance().getLocVideoAttributes(YunWuContent.FrontCameraId);
			if (vatt.disabled == true) {
				vatt.disabled = false;
				QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.FrontCameraId, vatt);
				QualerexVideoMeeting.getInstance().openVideo(YunWuHelper.getInstance().myUserID);
				Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_open);
			} else {
				vatt.disabled = true;
				QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.FrontCameraId, vatt);
				QualerexVideoMeeting.getInstance().closeVideo(YunWuHelper.getInstance().myUserID);
				Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_close);
			}
		} else if (R.id.Img_Exit_usb == viewId || R.id.Txt_Quit_usb== viewId ) {
			if (R.id.Img_Exit_usb == viewId) {
				LogUtil.Println("点击返回");
			}
			// In a meeting, leaving goes through a confirmation dialog. Otherwise exit is refused
			// while the record label shows the recording text.
			if(IsMeeting==true){
				showExitDialog();
			}else{
				if(Txt_OralMirrorRecord.getText().toString().contains("录像中")){
					ToastUtil.showLong(this,getString(R.string.PlStopRecord));
				}else{
					Instance = null;
					UsbCameraActivity.this.finish();
				}

			}



		} else if (R.id.Txt_OralMirrorPhoto == viewId) {
			mPicture();
		} else if (R.id.Txt_OralMirrorRecord == viewId) {
			mRecord();
		} else if (R.id.Img_OralMirrorLeft == viewId) {


		} else if (R.id.Img_OralMirrorRight == viewId) {


		} else if (R.id.Txt_UpLoad== viewId) {
			// Upload is sent only when a listener exists, no recording is running, and at least
			// one thumbnail is in the strip. The checks run in that order.
			if(BrileTixYunWuHelper.Instance().mOralMirrorListener!=null){
				if(!Txt_OralMirrorRecord.getText().toString().contains("录像中")){
					if(layout_show_videophoto.getChildCount()>0){
						BrileTixYunWuHelper.Instance().mOralMirrorListener.onOralMirrorMessage("UpLoad","","");
					}else{
						ToastUtil.showLong(this,getString(R.string.PLPhotoVideo));
					}
				}else{
					ToastUtil.showLong(this,getString(R.string.PlStopRecord));
				}

			}

		}
	}
	private void showExitDialog() {
		UITool.showConfirmDialog(this, getString(R.string.SureExitRoom), new UITool.ConfirmDialogCallback() {
			@Override
			public void onOk() {
				ExitRoom();
			}
			@Override
			public void onCancel() {
			}

		});
	}

	/**
	 * Bridges USB device events to the camera helper. Attach asks for permission, connect opens
	 * the room feed, and detach closes the camera.
	 */
	private UVCCameraHelper.OnMyDevConnectListener Usblistener = new UVCCameraHelper.OnMyDevConnectListener() {
		@Override
		public void onAttachDev(UsbDevice device) {
			// request open permission
			if (!isRequest) {
				isRequest = true;
				if (mCameraHelper != null) {
					mCameraHelper.requestPermission(0);
				}
			}
			// The open/preview callback is installed on every attach, before the camera opens
			// after permission.
			mCameraHelper.setUvcCameraCallback(AbstractUVCCameraHandlerCameraCallback);
		}

		@Override
		public void onDettachDev(UsbDevice device) {
			// close camera
			if (isRequest) {
				isRequest = false;
				mCameraHelper.closeCamera();
			}
		}

		@Override
		public void onConnectDev(UsbDevice device, boolean isConnected) {
			if (!isConnected) {
				isPreview = false;

			} else {
				isPreview = true;
				// OpenUsbCamera is posted to the main thread; it starts the custom feed only if
				// the room has already been joined.
				new Handler(UsbCameraActivity.this.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						OpenUsbCamera();
					}
				});
			}
		}

		@Override
		public void onDisConnectDev(UsbDevice device) {
		}
	};

	private boolean isRequest;
	private AbstractUVCCameraHandler.CameraCallback AbstractUVCCameraHandlerCameraCallback = new AbstractUVCCameraHandler.CameraCallback() {

		public void onOpen()
		{
			System.out.println("打开摄像头");
			List<Size> SupportedPreviewSizes = mCameraHelper.getSupportedPreviewSizes();
			// Logs the list before the null check; a null list is printed as "null".
			System.out.println("SupportedPreviewSizes="+SupportedPreviewSizes);
			// A non-empty list of preview sizes lets preview start right away. An empty or null
			// list first switches the frame format.
			if (SupportedPreviewSizes != null && SupportedPreviewSizes.size() > 0) {
				mCameraHelper.startPreview(mUVCCameraView);
			}else{
				mCameraHelper.ChangeFrameFormat(0);//如果摄像头只支持YUV格式，需要切换
				mCameraHelper.startPreview(mUVCCameraView);
			}
		};

		public void onClose(){
		};

		@Override
		public void onError(Exception e) {
		}
		@Override
		public void onStartPreview() {
			final Handler handler = new Handler(UsbCameraActivity.this.getMainLooper());
			// The 100 ms delay lets preview settle before the resolution is read. Only capture
			// mode picks a new resolution, so in meeting mode the size given to the custom video
			// device stays unchanged.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 获取摄像头分辨率
					if(IsMeeting==false){
						getResolutionList();
					}
				}
			}, 100);
		}
		@Override
		public void onStopPreview(){

		};
		@Override
		public void onStartRecording(){

		};
		@Override
		public void onStopRecording(){

		};
	};

	/**
	 * Second room listener. Audio changes refresh the mic icon, and watch-list updates refill the
	 * video views.
	 */
	private InOnYunWuMessage2 mCRMeetingCallback = new InOnYunWuMessage2() {
		@Override
		public void audioStatusChanged(String userID, ASTATUS os, ASTATUS ns) {
			updateMicBtn(currentItem);
		}

		@Override
		public void updateWatchVideos() {
			OnUpdateWatchVideos();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// register USB event broadcast
		if (mCameraHelper != null) {
			mCameraHelper.registerUSB();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mCameraHelper != null) {
			mCameraHelper.unregisterUSB();
		}
	}


	@Override
	protected void onDestroy() {
		if (mCameraHelper != null) {
			mCameraHelper.release();
		}
		UsbCameraActivity.Instance = null;
		super.onDestroy();
	}

	public void EnterRoom(){//进入房间
		// The shared room video list is cleared before each join, including retries and rejoins
		// after a drop.
		YunWuInstruct.RoomVideoList.clear();
		YunWuHelper.getInstance().EnterMeeting(RoomId,RoomPswd,UserJid,VideoName);
	}

	public  void ShowWaitTime() {//显示等待焦点
		try{
			UITool.showProcessDialog(this, getString(R.string.Connecting));
		}catch(Exception e){

		}
	}

	public  void  ShowConnectError(){//连接断开了
		// The dialog's OK button leaves the room.
		if(ErrorDialog==null){
			UITool.showOkDialog(this, getString(R.string.ConnectError), new UITool.ConfirmDialogCallback() {
				@Override
				public void onOk() {
					ExitRoom();
				}
				@Override
				public void onCancel() {
				}

			},getString(R.string.ok));
		}
	}

	public void HideWaitTime(){//隐藏等待
		try{
			UITool.hideProcessDialog(this);
			// Also dismisses ErrorDialog when it is set; exceptions from either step are
			// swallowed.
			if (ErrorDialog != null) {
				ErrorDialog.dismiss();
				ErrorDialog = null;

			}

		}catch(Exception e){

		}
	}

	public void ExitRoom(){//退出房间
		// Watch videos are cleared, the meeting is left and the custom video device is destroyed,
		// in that order. The catch still clears Instance and finishes, so the screen closes even
		// if a step throws.
		try {
			YunWuHelper.getInstance().clearWatchVideos();
			YunWuHelper.getInstance().ExitMeeting();
			YunWuHelper.getInstance().DestroyCustomVideoDev();
			Instance = null;
			finish();

		}catch (Exception e){
			Instance = null;
			finish();
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * messages sent from room callbacks are handled on that thread.
	 */
	public Handler Messagehandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Codes in use: 1 shows the connection error, 2 appends progress to the wait text,
				// 5 hides the wait dialog, and 6 shows an error that exits on OK.
				case 1://连接失败
					UsbCameraActivity.this.HideWaitTime();
					UITool.hideProcessDialog(UsbCameraActivity.this);
					UsbCameraActivity.this.ShowConnectError();

					break;

				case 2://进入房间中
					if(UITool.TxtWaitTime!=null){
						UITool.TxtWaitTime.setText(UsbCameraActivity.this.getString(R.string.Connecting) + msg.obj.toString());
					}
					break;

				case 4:
					String ProcessInfo = (String) msg.obj;
					break;
				case 5:
					UsbCameraActivity.this.HideWaitTime();
					break;
				case 6:
					String message = (String) msg.obj;
					UsbCameraActivity.this.ErrorOkDialog(message);//正常错误提示
					break;
				default:
					break;
			}
		};
	};


	/**
	 * The index argument is unused; the icon always reflects the local user's audio status.
	 */
	private void updateMicBtn(int changedItemIndex) {
		String myid = QualerexVideoMeeting.getInstance().getMyUserID();
		updateMicBtnMy(myid);
	}

	public void updateMicBtnMy(String userId) {
		// An empty or null user id leaves the icon unchanged.
		if (userId == null || userId.equals("")) return;

		ASTATUS ast =    QualerexVideoMeeting.getInstance().getAudioStatus(userId);
		if (ast == ASTATUS.AOPEN || ast == ASTATUS.AOPENING) {
			Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open);
		} else {
			Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_close);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("横竖屏切换!");
		// 检查当前屏幕方向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			IS_Landscape=true;
			Linear_Top.setVisibility(View.GONE);
		} else {
			IS_Landscape=false;
			Linear_Top.setVisibility(View.VISIBLE);
		}

		// The preview is resized after the configuration change is applied, using the shared
		// preview size.
		new Handler(UsbCameraActivity.this.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
					mCameraHelper.changeHorizontalVerticalScreens(YunWuContent.UsbPreviewSizeWidth,YunWuContent.UsbPreviewSizeHeight);
			}
		});


	}

	@Override
	public void EnterMeetingRslt(String msg) {//进入房间
		LogUtil.Println("CurrentReconTime="+CurrentReconTime);
		// Any result other than "SUCCESS" counts as a failure.
		if(msg.equals("SUCCESS")){
			IsInRoomSuccess=true;
			CurrentReconTime = 0;//成功后设定重连次数为0

			// Camera ids are resolved before StartVidoVoice, which uses them. The USB feed opens
			// here only if the device connected earlier; otherwise onConnectDev opens it later.
			GetOpenCameraId();//将摄像头ID打开
			YunWuHelper.getInstance().StartVidoVoice(YunWuContent.FrontCameraId, YunWuContent.BackCameraId);//打开后摄像头和声音
			if(isPreview == true){
				OpenUsbCamera();
			}

			OnUpdateWatchVideos();

		}else{
			// With Reconnect = 3, failures 1 to 3 each trigger another join. On the fourth failure
			// the count is 3, so message 5 hides the wait dialog and message 6 shows the join
			// error. That makes four attempts at most.
			if(CurrentReconTime >= Reconnect){//大于重连次数不再继续
				Message msgx = new Message();
				msgx.what = 5;
				Messagehandler.sendMessage(msgx);

				Message msg1 = new Message();
				msg1.what = 6;
				msg1.obj = getResources().getString(R.string.JoinRoomError);
				Messagehandler.sendMessage(msg1);
			}else{//未大于次数
				CurrentReconTime = CurrentReconTime + 1;
				LogUtil.Println("重试加入房间"+CurrentReconTime);
				EnterRoom();//继续加入
			}
		}
	}

	public void OpenUsbCamera(){
		// Needs both meeting mode and a successful join. The custom device is created at the
		// shared preview size that the frame conversion also uses.
		if(IsMeeting==true&&IsInRoomSuccess==true){
			YunWuHelper.getInstance().StartCustomVideoDev(YunWuContent.UsbPreviewSizeWidth, YunWuContent.UsbPreviewSizeHeight);
			QualerexVideoMeeting.getInstance().setEnableMutiVideo( QualerexVideoMeeting.getInstance().getMyUserID(), true);
			YunWuHelper.getInstance().CustomVideoDevMain();
		}
	}

	@Override
	public void UserEnterMeeting(String msg) {
		OnUpdateWatchVideos();
	}

	@Override
	public void UserLeftMeeting(String msg) {
		OnUpdateWatchVideos();
		// After the list refresh, the room is left if only the local user's own videos remain.
		AutoCheckExit();
	}

	@Override
	public void MeetingDropped() {
		// A dropped meeting rejoins through EnterRoom, and the result goes back through
		// EnterMeetingRslt with the current retry count.
		EnterRoom();//掉线重新连接
	}

	@Override
	public void MeetingStopped() {
		ExitRoom();
	}

	@Override
	public void VideoDevChanged(String msg) {
		LogUtil.Println("视频设备修改"+msg);
		OnUpdateWatchVideos();
	}

	@Override
	public void UpdateWatchVideos() {
		OnUpdateWatchVideos();
	}

	public void ErrorOkDialog(String Message){
		UITool.showOkDialog(this, Message, new UITool.ConfirmDialogCallback() {
			@Override
			public void onOk() {
				ExitRoom();
			}
			@Override
			public void onCancel() {
			}

		},getString(R.string.Close));
	}

	public void GetOpenCameraId(){//将摄像头ID打开
		ArrayList<UsrVideoInfo> allVideoInfo =	QualerexVideoMeeting.getInstance().getAllVideoInfo(QualerexVideoMeeting.getInstance().getMyUserID());

		// Names are lower-cased before matching the tags. If several devices match a tag, the last
		// one wins. A back camera match is hidden right away.
		for(UsrVideoInfo v : allVideoInfo){
			LogUtil.Println("获取摄像头："+v.toString());
			if (v.videoName.toLowerCase().contains(YunWuContent.FrontCameraTag)) {
				LogUtil.Println("前置摄像头："+v.videoID+v.videoName);
				YunWuContent.FrontCameraId = v.videoID;
			}else if(v.videoName.toLowerCase().contains(YunWuContent.BackCameraTag)){
				YunWuContent.BackCameraId = v.videoID;
				YunWuHelper.getInstance().HideCamera(YunWuContent.BackCameraId);//隐藏后置
				LogUtil.Println("后置摄像头："+v.videoID+v.videoName);
			}
		}

	}

	public void OnUpdateWatchVideos(){
		if(IsInRoomSuccess==true){
			ArrayList<UsrVideoId> watchVideos = YunWuHelper.getInstance().GetWatchableVideos();//获取可观看的视频

			if(YunWuHelper.getInstance().GetRoomUserNum()>0){
				android.os.Message msg = new android.os.Message();
				msg.what = 5;
				Messagehandler.sendMessage(msg);
			}

			// The expected string is the local user id, a dot, and the front camera id. An own
			// entry is shown only when its string form equals this.
			String userIdCameraId = QualerexVideoMeeting.getInstance().getMyUserID() + ".";
			userIdCameraId += YunWuContent.FrontCameraId;
			LogUtil.Println("userIdCameraId："+userIdCameraId);

			for (UsrVideoId usrVideoId : watchVideos) {
				LogUtil.Println("视频信息："+usrVideoId.toString());
				if(usrVideoId.userId.equals(YunWuHelper.getInstance().myUserID)) {//自己
					if(usrVideoId.toString().equals(userIdCameraId)){//前置摄像头才显示
						// Each view is filled only while it is empty, so the first matching entry
						// stays and later matches are ignored.
						if (Video_My.getUsrVideoId() == null) {
							try{
								System.out.println("显示自己的视频"+usrVideoId.userId);
								Video_My.setUsrVideoId(usrVideoId);
								Video_My.setBackgroundResource(R.drawable.workstationbg_borde);
							}
							catch (Exception e){
								System.out.println("异常："+e.toString());
							}
						}
					}
				}else {//对方
					if (Video_Other.getUsrVideoId() == null) {
						try{
							System.out.println("显示对方的视频"+usrVideoId.videoID);
							Video_Other.setUsrVideoId(usrVideoId);

						}catch (Exception e){
							System.out.println("异常："+e.toString());
						}
					}
				}
				// Buttons and nickname labels are hidden on both views on each pass, even when no
				// view changed.
				Video_My.ShowClickBtn(0);
				Video_My.getmNickNameTV().setVisibility(View.GONE);
				Video_Other.ShowClickBtn(0);
				Video_Other.getmNickNameTV().setVisibility(View.GONE);
			}
		}
	}

	public void AutoCheckExit(){//自动检测是否需要退出
		ArrayList<UsrVideoId> watchVideos = YunWuHelper.getInstance().GetWatchableVideos();//获取可观看的视频
		// Exits when the watch list holds one entry from the local user, or two entries that are
		// both the local user's. Any other size, or any remote entry, keeps the room.
		if(watchVideos.size()==1&&watchVideos.get(0).userId.equals(YunWuHelper.getInstance().myUserID)){//只有自己了退出
			ExitRoom();
		}
		if(watchVideos.size()==2&&watchVideos.get(0).userId.equals(YunWuHelper.getInstance().myUserID)&&watchVideos.get(1).userId.equals(YunWuHelper.getInstance().myUserID)){//只有自己了退出
			ExitRoom();
		}
	}


	@Override
	public void audioStatusChanged(String userId, ASTATUS oldStatus, ASTATUS newStatus) {

	}

	@Override
	public void micEnergyUpdate(String userId, int energyLevel, int energyValue) {

	}


	/**
	 * The Y plane is copied as is, then NV21's interleaved VU pairs are split into a U plane
	 * followed by a V plane. For width 4 and height 2, total is 8; input bytes 8..11 are V0 U0 V1
	 * U1, and the output gets U0 U1 at 8..9 and V0 V1 at 10..11.
	 */
	public static byte[] nv21ToI420(byte[] data, int width, int height) {
		// The output has the same length as the input, total * 3 / 2 for 4:2:0 frames, so width
		// and height must match the frame.
		byte[] ret = new byte[data.length];
		int total = width * height;

		ByteBuffer bufferY = ByteBuffer.wrap(ret, 0, total);
		ByteBuffer bufferU = ByteBuffer.wrap(ret, total, total / 4);
		ByteBuffer bufferV = ByteBuffer.wrap(ret, total + total / 4, total / 4);

		bufferY.put(data, 0, total);

		// NV21的VU交错数据拆分为I420的U、V平面
		for (int i = total; i < data.length; i += 2) {
			bufferV.put(data[i]);
			bufferU.put(data[i + 1]);
		}

		return ret;

	}

	/**
	 * Picks the supported size with the largest area and makes it the shared preview size. For
	 * example, 1280x720 (921600) beats 640x480 (307200). Ties keep the earlier size because the
	 * comparison is strict. The string list is built but only returned.
	 */
	private List<String> getResolutionList() {
		Size myPreviewSize = null;
		List<Size> list = mCameraHelper.getSupportedPreviewSizes();
		List<String> resolutionList = null;
		if (list != null && list.size() != 0) {
			resolutionList = new ArrayList<String>();
			for (Size size : list) {
				if (size != null) {
					if(myPreviewSize == null){
						myPreviewSize = size;
					}else{
						if(size.width*size.height>myPreviewSize.height*myPreviewSize.width){
							myPreviewSize = size;
						}
					}
					System.out.println("size.width="+size.width+"size.height="+size.height);
					resolutionList.add(size.width + "x" + size.height);
				}
			}
		}
		if(myPreviewSize!=null){
			YunWuContent.UsbPreviewSizeHeight = myPreviewSize.height;
			YunWuContent.UsbPreviewSizeWidth =  myPreviewSize.width;
			mCameraHelper.updateResolution(myPreviewSize.width, myPreviewSize.height);//切换到最大分辨率
		}
		return resolutionList;

	}


	@Override
	public Resources getResources() {
		// When the cap is enabled and the system font scale exceeds MedFontScale, the resources
		// are updated to a default configuration with only the capped scale. For example, a system
		// scale of 1.3 with a cap of 1.15 yields 1.15. At or below the cap, the resources are
		// returned unchanged.
		if(BrileTixYunWuHelper.Instance().IsSetMedFontScale){
			Resources res = super.getResources();
			Configuration config=res.getConfiguration();
			if(config.fontScale > BrileTixYunWuHelper.Instance().MedFontScale){
				Configuration newConfig = new Configuration();
				newConfig.setToDefaults();//设置默认
				newConfig.fontScale=BrileTixYunWuHelper.Instance().MedFontScale;//设置字体大小的倍数
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
				return res;
			}else{
				return super.getResources();
			}
		}else{
			return super.getResources();
		}
	}


}
