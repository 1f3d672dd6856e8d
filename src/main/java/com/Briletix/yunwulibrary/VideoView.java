/*
 * A single participant tile that shows one meeting user's video with nickname, mic, camera, "main
 * video" and "more" controls, inflated from layout_videoview. The user is attached through
 * setUsrVideoInfo (full info, camera icon chosen from isDisabled) or setUsrVideoId (id only); both
 * switch the controls' visibility and refresh the mic icon from the meeting SDK's audio status.
 * The mic, camera and main-video clicks act only when YunWuContent.IsMyCreate or IsCoHost is true
 * and route to YunWuHelper, the SDK or YunWuMeetingActivity.Instance. VideoWallView arranges
 * several of these tiles in a grid.
 */
package com.briletix.yunwulibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;

public class VideoView extends RelativeLayout{
	private static final String TAG = "VideoView";

	private RelativeLayout RLayout_video = null;// 根布局
	private LinearLayout Linear_Click = null;// 操作按钮布局
	private ImageView iv_mic = null;// 对应用户开闭麦
	private ImageView iv_camera = null;// 对应用户开闭视频
	private ImageView iv_more = null;// 更多设置按钮
	private VideoUIView mVideoUIView = null;//视频显示控件
	private TextView mNickNameTV = null;  //用户昵称显示控件
	private TextView txt_main = null; //设置主视频的按钮

	private TextView txt_ShowHit = null;// 提示文字

	private boolean IsListenerEnable = true; //设置切换视频监听事件是否有效

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The layout must be inflated before any findViewById, and setUsrVideoId(null) must run after
	 * Linear_Click, mVideoUIView and mNickNameTV are found because it touches all three; it starts
	 * the tile hidden.
	 */
	private void init() {
		inflate(getContext(), R.layout.layout_videoview, this);
		RLayout_video = (RelativeLayout) findViewById(R.id.RLayout_video);
		Linear_Click = (LinearLayout) findViewById(R.id.Linear_Click);
		iv_mic = (ImageView)findViewById(R.id.iv_mic);
		iv_camera = (ImageView)findViewById(R.id.iv_camera);
		txt_main = (TextView) findViewById(R.id.txt_main);
		txt_ShowHit = (TextView) findViewById(R.id.txt_ShowHint);//提示文字
		iv_more = (ImageView)findViewById(R.id.iv_more);
		mVideoUIView = (VideoUIView) findViewById(R.id.view_yuv_video);
		//使用宽高比
		mVideoUIView.setKeepAspectRatio(true);

		mNickNameTV = (TextView) findViewById(R.id.tv_nickname);
		setUsrVideoId(null);
		mNickNameTV.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		View temp = findViewById(R.id.view_video_back);
		temp.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		initListener();
	}

	private void initListener() {

		//主视频设置按钮的监听
		txt_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.Println("切换主视频被点击");
				// The id is stored as its toString form in YunWuInstruct.XMPMainVideo, which
				// VideoWallView.updateMainVideoState compares against each tile's info to label
				// the main tile.
				if (YunWuContent.IsMyCreate || YunWuContent.IsCoHost){
					UsrVideoId usrVideoId = getUsrVideoId();

					if (usrVideoId != null) {
						YunWuInstruct.XMPMainVideo = usrVideoId.toString();
						YunWuHelper.getInstance().SetMainVideo(usrVideoId.userId,usrVideoId.videoID);
						LogUtil.Println("云屋监听：点击切换   "+usrVideoId.userId+"    videoID:"+usrVideoId.videoID);
					}
				}
			}
		});

		//麦克风的监听
		iv_mic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.Println("开关麦克风被点击");
				if (YunWuContent.IsMyCreate || YunWuContent.IsCoHost) {
					//获取当前监听的用户
				UsrVideoInfo usrVideoInfo = getUsrVideoInfo();
					if (usrVideoInfo != null) {
						// For another user an open or opening mic is closed directly through the
						// SDK, while a closed mic is only requested by sending that user an
						// "OpenMic" data message; the user's own mic is toggled through
						// YunWuHelper.SwitchMic.
						YunWuInstruct.ClickVideoView = usrVideoInfo.toString();
						//操作的是其他用户
						if (!usrVideoInfo.userId.equals(QualerexVideoMeeting.getInstance().getMyUserID())){
							//获取该用户的麦克风状态
							ASTATUS status= QualerexVideoMeeting.getInstance().getAudioStatus(usrVideoInfo.userId);
							if (status == ASTATUS.AOPEN || status == ASTATUS.AOPENING) {
								//用户麦克风开启状态，点击时就是关闭
								/*关闭麦克风*/
								QualerexVideoMeeting.getInstance().closeMic(usrVideoInfo.userId);

							} else {
								String XmppInstruct = XmppSendMes.getInstance().CreateDataMessage("OpenMic", usrVideoInfo.userId);
									//通过推送通知服务器发送指令
								YunWuHelper.getInstance().SendYunWuMsgToUser(XmppInstruct,usrVideoInfo.userId);
							}
						}else {
							//切换自己的麦克风
							YunWuHelper.getInstance().SwitchMic(usrVideoInfo.userId);
						}
					}
				}
			}
		});

		//视频的监听
		iv_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.Println("开关视频被点击");
				if (YunWuContent.IsMyCreate || YunWuContent.IsCoHost) {
					//获取当前监听的用户
				UsrVideoInfo usrVideoInfo = getUsrVideoInfo();

				if (usrVideoInfo != null) {
					 /*开关视频*/
					YunWuInstruct.ClickVideoView = usrVideoInfo.toString();
					// YunWuHelper.SwitchVideo is called on each click in this branch, whichever
					// user the tile shows; for another user the same "SwitchVideo" instruction is
					// also sent to them with sendCmd, and a toast confirms the request when their
					// video is disabled.
					String XmppInstruct = XmppSendMes.getInstance().XMPMainVideo("SwitchVideo",YunWuInstruct.ClickVideoView);
					LogUtil.Println("发送指令(开关视频)："+XmppInstruct);
					YunWuHelper.getInstance().SwitchVideo();

					if (!usrVideoInfo.userId.equals(QualerexVideoMeeting.getInstance().getMyUserID())){
						//发送消息给被操作的用户
						QualerexVideoMgr.getInstance().sendCmd(usrVideoInfo.userId, XmppInstruct);
						//用户视频处于关闭状态时给出提示
						if (usrVideoInfo.isDisabled) {
							if (YunWuMeetingActivity.Instance != null) {
								ToastUtil.showShort(YunWuMeetingActivity.Instance, YunWuMeetingActivity.Instance.getString(R.string.SendSwitchVideo));
							}
						}

					}

				}
			}
		}
		});

		//更多按钮的监听
		iv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the other buttons, this one has no role check; it needs only an attached
				// user and a live meeting activity.
				UsrVideoInfo usrVideoInfo = VideoView.this.getUsrVideoInfo();
				if(usrVideoInfo!=null){
					if (YunWuMeetingActivity.Instance != null) {
						YunWuMeetingActivity.Instance.ShowMoreSet(usrVideoInfo.toString());
					}
				}
			}
		});

	}

	/**
	 * Set only by setUsrVideoInfo; setUsrVideoId leaves it untouched, so getUsrVideoInfo and
	 * getUsrVideoId can describe different users after an id-only update.
	 */
	private UsrVideoInfo usrVideoInfo = null;
	public void setUsrVideoInfo(UsrVideoInfo usrVideoInfo) {
		this.usrVideoInfo=usrVideoInfo;
		if (usrVideoInfo == null) {
			Linear_Click.setVisibility(View.GONE);
			mVideoUIView.setVisibility(View.GONE);
			mNickNameTV.setVisibility(View.GONE);
			mVideoUIView.setUsrVideoId(null);

		} else {
			LogUtil.Println("视频信息："+usrVideoInfo.toString()+usrVideoInfo.videoName);
			Linear_Click.setVisibility(View.VISIBLE);
			mVideoUIView.setVisibility(View.VISIBLE);
			mNickNameTV.setVisibility(View.VISIBLE);
			String nickName = QualerexVideoMeeting.getInstance().getNickName(usrVideoInfo.userId);
			LogUtil.Println("视频信息名称："+nickName);
			mNickNameTV.setText(nickName);
			iv_camera.setImageResource(R.mipmap.camera_closed);

			// A disabled camera unbinds the video surface but keeps the nickname and controls
			// visible with the closed-camera icon.
			if (usrVideoInfo.isDisabled) {
				mVideoUIView.setUsrVideoId(null);
				iv_camera.setImageResource(R.mipmap.camera_closed);
			} else {
				mVideoUIView.setUsrVideoId(usrVideoInfo);
				iv_camera.setImageResource(R.mipmap.camera_opened);
			}
			updateMicBtn(usrVideoInfo.userId);
		}
		postInvalidate();
	}
	public UsrVideoInfo getUsrVideoInfo() {
		return this.usrVideoInfo;
	}

	/**
	 * Binds the video id only; the camera icon and the usrVideoInfo field keep their earlier
	 * values.
	 */
	public void setUsrVideoId(UsrVideoId usrVideoId) { // 只是视频
		if (usrVideoId == null) {
			Linear_Click.setVisibility(View.GONE);
			mVideoUIView.setVisibility(View.GONE);
			mNickNameTV.setVisibility(View.GONE);
		}else{
			Linear_Click.setVisibility(View.VISIBLE);
			mVideoUIView.setVisibility(View.VISIBLE);
			mNickNameTV.setVisibility(View.VISIBLE);
			String nickName = QualerexVideoMeeting.getInstance().getNickName(usrVideoId.userId);
			mNickNameTV.setText(nickName);
			updateMicBtn(usrVideoId.userId);
		}
		mVideoUIView.setUsrVideoId(usrVideoId);
		postInvalidate();
	}
	public UsrVideoId getUsrVideoId() {
		return mVideoUIView.getUsrVideoId();
	}

	public TextView getmNickNameTV() {
		return mNickNameTV;
	}

	//设置主视频
	public TextView getTxtMain() {
		return txt_main;
	}

	// 设置更多
	public ImageView getImageMore() {return iv_more;}

	@SuppressLint("NewApi")
	public void resetSufaceView(){
		// Hidden tiles are left alone; a visible one is set INVISIBLE and back to VISIBLE within
		// the same call.
		if(mVideoUIView.getVisibility()==View.VISIBLE){
			mVideoUIView.setVisibility(View.INVISIBLE);
			mVideoUIView.setVisibility(View.VISIBLE);
		}
	}

	/**获取视频宽
	 */
	public int getPicWidth(){
		return mVideoUIView.getPicWidth();
	}

	/**获取视频高
	 */
	public int getPicHeight(){
		return mVideoUIView.getPicHeight();
	}

	public void updateMicBtn(String useid){
		ASTATUS status = QualerexVideoMeeting.getInstance().getAudioStatus(useid);
		// Only AOPEN and AOPENING show the open icon; any other status, including null, shows the
		// closed one.
		if(status== ASTATUS.AOPEN || status== ASTATUS.AOPENING)
			iv_mic.setImageResource(R.mipmap.mic_opened);
		else
			iv_mic.setImageResource(R.mipmap.mic_closed);
	}
	private void updateCameraBtn(){
	}
	/**显示或隐藏操作按钮
	 * */
	public void ShowClickBtn(int Click){
		// 0 hides the control bar; any other value shows it.
		if(Click==0)
			Linear_Click.setVisibility(View.GONE);
		else
			Linear_Click.setVisibility(View.VISIBLE);
	}
	public void SetListenerEnable(boolean Enable){
		IsListenerEnable=Enable;
	}
	/**大视频上的提示文字*/
	public void SetHintText(boolean IsShow,String Text) {
		// The text is stored even when hidden, so a later visibility change shows the latest text.
		txt_ShowHit.setText(Text);
		if(IsShow)
			txt_ShowHit.setVisibility(View.VISIBLE);
		else
			txt_ShowHit.setVisibility(View.GONE);
	}

}
