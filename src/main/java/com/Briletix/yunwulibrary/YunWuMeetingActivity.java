/*
 * Runs one video meeting screen: it reads the room number, password, user and title from the
 * launching Intent, builds the controls, joins the meeting through YunWuHelper and reacts to the
 * meeting, network and touch callbacks it registers for. The screen is a ViewPager whose page 0 is
 * the main video view and whose later pages are VideoWallView objects lent out from a fixed pool
 * and returned when the user swipes away. The paging, dot indicator and refresh code all read and
 * adjust the shared currentItem. Background callbacks reach the UI through Messagehandler or posts
 * to the main looper. An attached USB UVC camera is previewed, and its frames are reordered by
 * nv21ToI420 and pushed into the meeting as a custom video device.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.common.UVCCameraHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements the meeting message, network state and pager touch listener interfaces so YunWuHelper
 * and NoScrollViewPager can call back into it directly. Static state in YunWuContent and
 * YunWuInstruct, plus the static Instance, ties this screen to those helpers, so onCreate must
 * build the views before GetConfig and EnterRoom run.
 */
public class YunWuMeetingActivity extends Activity implements InOnYunWuMessage,InNetStateListener,View.OnTouchListener, InMedPageTouchListener {
    /**
     * Static, so a caller can set it before the activity starts; it is told about a successful
     * entry in EnterMeetingRslt and about leaving in ExitRoom, each time with the room number as
     * text.
     */
    public static InEnterRoomSuccessListener mEnterRoomSuccessListener;
    /**
     * Set in onCreate and cleared in ExitRoom; the dialog callbacks reach currentItem and the
     * private UpdateWatchVideos overload through it, and other classes can use it to tell whether
     * a meeting screen is live.
     */
    public static YunWuMeetingActivity Instance;
    private LinearLayout LinearVideoWall;

    //UVC---------
    public UVCCameraHelper mCameraHelper;
    /**
     * Latches the USB permission request so repeated attach events ask only once; onDettachDev
     * clears it and closes the camera.
     */
    private boolean isRequest;
    /**
     * True while a USB camera reports connected; EnterMeetingRslt reads it so a camera plugged in
     * before the room was joined is switched to the custom video device once entry succeeds.
     */
    private boolean isPreview;
    //UVC---------
    //房间参数
    public int RoomId;
    public String RoomPswd;
    public String UserJid;
    public String VideoName;
    public String TitleName;
    /**
     * Flips to true on the first successful entry and gates OpenUsbCamera's registration with the
     * meeting, because a custom device cannot be started before the user is in the room.
     */
    public boolean IsInRoomSuccess = false;
    private VideoView MainVideoView;
    public String MainVideoInfo;

    //分页视图
    private ArrayList<View> mMainPagerViewList = new ArrayList<View>();
    /**
     * Fixed pool of wall pages created by SetYunWuPager; mMainPagerViewList holds the pages
     * currently shown, and each wall's IsUse flag records whether it is lent out.
     */
    private ArrayList<VideoWallView> PagerViewList = new ArrayList<VideoWallView>();
    /**
     * Offset in pixels from the previous onPageScrolled call, compared with the new offset to work
     * out the swipe direction.
     */
    private int lastValue = -1;// 滑动中的偏移量
    /**
     * Set to true while the offset grows and false while it shrinks or holds; written by the
     * scroll listener but not read in this class.
     */
    private boolean isLeft = true;// 默认向左滑动
    /**
     * Index of the page the pager is on, updated continuously while scrolling and clamped back
     * into range by the code that shrinks the page list.
     */
    private int currentItem = 0;
    /**
     * Last wall page that was initialised, so settling again on the same page does not rebuild its
     * videos; reset to 0 when the main page is shown.
     */
    private int NcurrentItem=0;
    private VideoMainView ShowMainView;
    private NoScrollViewPager mMainPager = null;// 主页ViewPager
    private TextView Img_ShareScan;
    private ImageView Img_FloatMicroPhone;

    //控制
    public int Reconnect = 2;  //重连次数
    /**
     * Tracks the current orientation so returning to page 0 picks the landscape or portrait button
     * layout.
     */
    private boolean IS_Landscape = false;
    /**
     * Counts join retries in EnterMeetingRslt; reset to 0 in onCreate and on each successful entry
     * so a later drop gets a fresh budget.
     */
    private int CurrentReconTime = 0;
    public int CurrentWaitTime = 30;
    /**
     * Holds the connection error dialog so ShowConnectError does not stack a second one and
     * HideWaitTime can dismiss it.
     */
    Dialog ErrorDialog = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so meeting callbacks that post here get their dialog and view changes
     * run on the UI thread.
     */
    public Handler Messagehandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 replaces the waiting dialog with the connection error dialog, whose OK
                // button leaves the room.
                case 1:
                    HideWaitTime();
                    UITool.hideProcessDialog(YunWuMeetingActivity.this);
                    ShowConnectError();
                    break;
                // Code 2 rewrites the waiting dialog's text with the connecting label followed by
                // msg.obj, and does nothing if that text view does not exist.
                case 2:
                    if(UITool.TxtWaitTime!=null){
                        UITool.TxtWaitTime.setText(getString(R.string.Connecting)+msg.obj.toString());
                    }
                    break;
                // Code 5 closes the waiting dialog and any connection error dialog;
                // EnterMeetingRslt and OnUpdateWatchVideos send it.
                case 5:
                    HideWaitTime();
                    break;
                // Code 6 expects a String in msg.obj and shows it in a dialog whose close button
                // calls ExitRoom.
                case 6:
                    String ErrorString = (String) msg.obj;
                    ErrorOkDialog(ErrorString);
                    break;
                // Codes 7 and 8 are the named constants declared further down, so they sit between
                // the literal codes without clashing.
                case MSG_HIDE_Scan:
                    hideShareScan();
                    break;
                case MSG_HIDE_MicCamera:
                    HideMicAndCamera();
                    break;
                // Code 9 reveals the patient information icon.
                case 9:
                    ShowPatientInfoIcon();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lets onResume skip the resume that directly follows onCreate, so the foreground state and
     * video restore only run on a real return from the background.
     */
    private boolean IsStartFirst = true;
    /**
     * Cleared by ExitRoom so the onStop that follows finish() does not report state 1 for a screen
     * that is closing.
     */
    private boolean IsSendStop = true;

    /**
     * Camera attributes saved when the share-scan button turns the camera off; onResume reopens
     * the camera if these attributes say it was enabled, then clears them.
     */
    private VideoAttributes MyLastVideoAttributes = null;

    /**
     * Screen lock flag toggled by SetLock; while true every control except the lock button shows a
     * hint and ignores the click.
     */
    private boolean IsLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView or Android throws, so the title
        // bar is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IsStartFirst = true;
        System.out.println("进入会议页");
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.TopBG));
        }
        // The English locale is applied before the layout is inflated so the inflated strings come
        // from the English resources.
        if(BrileTixYunWuHelper.Instance().IsEnglish){
            SetEnglish();
        }
        setContentView(R.layout.activity_meeting_main);
        Instance = YunWuMeetingActivity.this;
        CurrentReconTime = 0;
        CurrentWaitTime=30;
        // A missing RoomId gives -1, and the whole meeting setup below is skipped for any value
        // that is not positive, leaving the layout on screen with no listeners wired.
        RoomId = getIntent().getIntExtra("RoomId", -1);
        RoomPswd = getIntent().getStringExtra("RoomPswd");
        UserJid = getIntent().getStringExtra("UserJid");
        VideoName = getIntent().getStringExtra("VideoName");
        TitleName = getIntent().getStringExtra("TitleName");
        IsShowPatientInfo=getIntent().getBooleanExtra("IsShowPatientInfo",false);
        PatientTitle=getIntent().getStringExtra("PatinetInfoTitle");
        PatientUrl=getIntent().getStringExtra("PatientUrl");
        ll_circle=(LinearLayout) findViewById(R.id.ll_circles);
        Linear_MainPageVideoBottom=(LinearLayout)findViewById(R.id.Linear_MainPageVideoBottom);
        LogUtil.Println("RoomId" + RoomId);
        if (RoomId > 0) {
            YunWuHelper.getInstance().SetServePath("www.qualerex.com");
            YunWuHelper.getInstance().SetMessageListener(this);
            YunWuHelper.getInstance().SetNetStateListener(this);
            // Shows the connecting dialog now; it stays up until a handler message closes it after
            // the join result arrives.
            ShowWaitTime();
            Camera.getNumberOfCameras();
            // InitYunWuPager must run first because it creates ShowMainView and looks up
            // Linear_Top, which InitUsbView and GetConfig both use.
            InitYunWuPager();
            SetYunWuPager();
            // The second callback carries per-user audio changes and watch-list refreshes that
            // drive the wall pages.
            YunWuHelper.getInstance().SetMessageListener2(mCRMeetingCallback);
            YunWuPagerListener();

            // The USB camera path is set up only in the Chinese-language mode.
            if (!BrileTixYunWuHelper.Instance().IsEnglish) {
                InitUsbView();
            }

            // Listeners are all registered before EnterRoom so the join result is delivered to
            // this activity.
            GetConfig();
            EnterRoom();
        }
    }

    /**
     * Attaches the page listener that grows and shrinks the list of wall pages around the page
     * being viewed and keeps the dots and bottom controls in step.
     */
    private void YunWuPagerListener() {
        mMainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair being scrolled, so during a swipe
                // currentItem can briefly lag the page the user ends on.
                currentItem = position;
                // A zero offset means the pager is resting exactly on a page, so no direction is
                // derived from it.
                if (positionOffset != 0) {
                    if (lastValue >= positionOffsetPixels) {
                        isLeft = false;
                    } else if (lastValue < positionOffsetPixels) {
                        isLeft = true;
                    }
                }
                // Recorded after the comparison so the next call compares against this frame's
                // offset.
                lastValue = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int i) {
                LogUtil.Println("viewpager切换2:"+i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                LogUtil.Println("viewpager切换3:"+i+"   size:"+mMainPagerViewList.size());
                // State 1 is SCROLL_STATE_DRAGGING: a page is added ahead of the user as soon as a
                // drag starts so there is something to swipe into.
                if(i==1){
                    AddUnUseVideoWall();
                }else if(i==0){
                    RemovePageView();
                    // For a wall page the floating mic and bottom bar are hidden, currentItem is
                    // clamped to the last index, and the wall loads the videos for its page number
                    // if it differs from NcurrentItem.
                    if(currentItem>0){
                        if (NcurrentItem != currentItem) {
                            //初始化切换viewpager后的视频
                            Img_FloatMicroPhone.setVisibility(View.GONE);
                            Linear_MainPageVideoBottom.setVisibility(View.GONE);
                            // Pruning can leave currentItem past the end; for example with three
                            // pages left and currentItem 4 it becomes 2 before the cast and get.
                            if(currentItem>=mMainPagerViewList.size()){
                                currentItem=mMainPagerViewList.size()-1;
                            }
                            NcurrentItem=currentItem;
                            VideoWallView tmpVideoWallView=(VideoWallView)mMainPagerViewList.get(currentItem);
                            tmpVideoWallView.InitVideoVallView(currentItem);
                            setCircleView(currentItem);
                        }
                    }else{
                        // Back on page 0, portrait shows the bottom bar and cancels any pending
                        // hide, while landscape shows the floating mic instead.
                        NcurrentItem=0;
                        setCircleView(currentItem);
                        if (!IS_Landscape) {
                            Img_FloatMicroPhone.setVisibility(View.GONE);
                            Messagehandler.removeMessages(MSG_HIDE_MicCamera);
                            Linear_MainPageVideoBottom.setVisibility(View.VISIBLE);
                        }else{
                            showMicAndCamera();
                        }
                    }
                    // Runs after pruning so the list ends with at most one spare page beyond the
                    // current one.
                    AddUnUseVideoWall();
                }
            }
        });
    }
    //尝试添加一页    （下一页---）
    private void AddUnUseVideoWall(){
        // Adds a page only when the current page is the last one in the list; with pages 0 to 2
        // and currentItem 2, currentItem+1 is 3 and exceeds 2, so a wall is taken from the pool.
        // Nothing is added if the pool is empty or GetUnUseVideoWall finds no videos left to show.
        VideoWallView tmpVideoWallView=null;
        //NextItem>=mMainPagerViewList.Count
        if((currentItem+1)>(mMainPagerViewList.size()-1)){
            tmpVideoWallView=GetUnUseVideoWall();
            if(tmpVideoWallView!=null){
                tmpVideoWallView.IsUse=true;
                mMainPagerViewList.add(tmpVideoWallView);
                mMainPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Walks from the last index down to 1, so removals never shift an index still to be visited
     * and page 0, the main view, is left alone.
     */
    private void RemovePageView(){
        VideoWallView tmp =null;
        // Example with pages 0 to 4 and currentItem 1: pages 4 and 3 are reset, marked free and
        // removed, page 2 is reset but kept as the next page, and page 1 is skipped.
        for(int i=(mMainPagerViewList.size()-1);i>0;i--){
            if(i!=currentItem){
                if(i>(currentItem+1)) {
                    tmp = (VideoWallView)mMainPagerViewList.get(i);
                    tmp.ResetVideoVallView();
                    tmp.IsUse=false;
                    mMainPagerViewList.remove(i);
                    mMainPagerAdapter.notifyDataSetChanged();
                }else{
                    tmp = (VideoWallView)mMainPagerViewList.get(i);
                    tmp.ResetVideoVallView();
                }
            }
        }
    }

    /**
     * Hands out a free wall only while there are still videos for the page after this one: with
     * VideoItemNum 4 and 6 videos, currentItem 1 gives 4 < 6 and a wall is lent, currentItem 2
     * gives 8 and none is. Returns null when the list is empty or every pooled wall is in use.
     */
    private VideoWallView GetUnUseVideoWall(){
        VideoWallView tmpVideoWallView=null;
        if((currentItem*YunWuInstruct.VideoItemNum)<YunWuInstruct.RoomVideoList.size()){
           for(VideoWallView tmp:PagerViewList){
                if(tmp.IsUse==false){
                    tmpVideoWallView=tmp;
                    break;
                }
            }
        }
        return tmpVideoWallView;
    }

    /**
     * Fills the pool with VideoPageNum walls created with -1; this is the limit on how many wall
     * pages can exist at once.
     */
    private void SetYunWuPager() {
        //初始化综合窗口
        for(int i=1;i<=YunWuInstruct.VideoPageNum;i++)
        {
            PagerViewList.add(new VideoWallView(YunWuMeetingActivity.this, -1));
        }
    }

    private LinearLayout Linear_Top;
    private ImageView Img_Speaker;
    private TextView Txt_Title;
    private TextView Txt_Leave;
    private ImageView Img_MainPageMicroPhone;
    private ImageView Img_MainPageMyCamera;
    private ImageView Img_ScreenShare;//屏幕共享
    LinearLayout ll_circle;
    private ArrayList<View> circles;
    public LinearLayout Linear_MainPageVideoBottom;//第一页视频底部按钮
    /**
     * Looks up the top bar and buttons, wires their click handlers, builds the main video page as
     * page 0 and attaches the adapter, so it must run before anything that touches ShowMainView or
     * the pager.
     */
    private void InitYunWuPager() {
        Linear_Top = (LinearLayout) findViewById(R.id.Linear_Top);
        Img_Speaker = (ImageView) findViewById(R.id.Img_Speaker);
        Txt_Title = (TextView) findViewById(R.id.Txt_Title);
        Txt_Leave=(TextView)findViewById(R.id.Txt_Close);
        Img_MainPageMicroPhone=(ImageView)findViewById(R.id.Img_MainPageMicroPhone);
        Img_MainPageMyCamera=(ImageView)findViewById(R.id.Img_MainPageMyCamera);
        Img_ScreenShare=(ImageView)findViewById(R.id.Img_ScreenShare);
        // Screen sharing is started through YunWuHelper with this activity as the context.
        Img_ScreenShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IsLock){
                    ToastUtil.showShort(YunWuMeetingActivity.this, getString(R.string.PlOpenLock));
                    return;
                }
                YunWuHelper.getInstance().StartScreenShare(YunWuMeetingActivity.this);
            }
        });

        // Sets the initial camera icon from the stored flag; later changes are drawn by
        // updateVideoBtnMy from the real video status.
        if(YunWuContent.IsOpenCamera){
            Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_open);
        }else
        {
            Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_close);
        }
        Img_MainPageMyCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IsLock){
                    ToastUtil.showShort(YunWuMeetingActivity.this, getString(R.string.PlOpenLock));
                    return;
                }
                LogUtil.Println("摄像头点击");
                // Toggles the local camera by flipping its disabled attribute and then opening or
                // closing video, so the attribute and the stream state change together.
                VideoAttributes videoAttributes = QualerexVideoMeeting.getInstance().getLocVideoAttributes(YunWuContent.CurrentCameraId);
                if (videoAttributes.disabled) {
                    videoAttributes.disabled=false;
                    QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.CurrentCameraId, videoAttributes);
                    QualerexVideoMeeting.getInstance().openVideo(YunWuHelper.getInstance().myUserID);
                } else {
                    videoAttributes.disabled=true;
                    QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.CurrentCameraId, videoAttributes);
                    QualerexVideoMeeting.getInstance().closeVideo(YunWuHelper.getInstance().myUserID);
                }
            }
        });

        // The bottom-bar mic button and the floating mic both route to SetMicroPhone.
        Img_MainPageMicroPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IsLock){
                    ToastUtil.showShort(YunWuMeetingActivity.this, getString(R.string.PlOpenLock));
                    return;
                }
                SetMicroPhone();
            }
        });
        Txt_Title.setText(TitleName);
        // The copy-to-clipboard long press is installed only when the title is the bare room
        // number; it copies the number and returns false, so the long click is not reported as
        // consumed.
        if(TitleName.equals(String.valueOf(RoomId))){
            Txt_Title.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(String.valueOf(RoomId),String.valueOf(RoomId)));
                    ToastUtil.showLong(YunWuMeetingActivity.this,getString(R.string.RoomNumCopy));
                    return false;
                }
            });
        }

        // NoScrollViewPager reports raw touches through OnMedTouch, which this activity
        // implements.
        mMainPager = (NoScrollViewPager) findViewById(R.id.vp_main);
        mMainPager.SetMedPageTouchListener(this);
        ShowMainView = new VideoMainView(YunWuMeetingActivity.this);
        MainVideoView = ShowMainView.Video_Main;
        // The main video page is always index 0 of the page list, which is why the loops over wall
        // pages start at 1.
        mMainPagerViewList.add(ShowMainView);
        mMainPager.setAdapter(mMainPagerAdapter);
        // The share-scan button turns the local camera off before sending the room code, and the
        // attributes captured first let onResume turn it back on when the user returns.
        Img_ShareScan=(TextView) ShowMainView.findViewById(R.id.Img_ShareScan);
        Img_ShareScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IsLock){
                    ToastUtil.showShort(YunWuMeetingActivity.this, getString(R.string.PlOpenLock));
                    return;
                }
                MyLastVideoAttributes=QualerexVideoMeeting.getInstance().getLocVideoAttributes(YunWuContent.CurrentCameraId);
                VideoAttributes videoAttributes = QualerexVideoMeeting.getInstance().getLocVideoAttributes(YunWuContent.CurrentCameraId);
                if (!videoAttributes.disabled) {
                    videoAttributes.disabled=true;
                    QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.CurrentCameraId, videoAttributes);
                    QualerexVideoMeeting.getInstance().closeVideo(YunWuHelper.getInstance().myUserID);
                }
                BrileTixYunWuHelper.Instance().SendScnQRCode(String.valueOf(RoomId),RoomPswd,YunWuContent.IsMyCreate);
            }
        });
        // Touches on the window's decor view reach onTouch, which returns false so the touch still
        // goes on to the views.
        getWindow().getDecorView().setOnTouchListener(this);
        //患者信息设置
        Img_PInfo=(ImageView)ShowMainView.findViewById(R.id.Img_PInfo);
        // The patient icon starts hidden unless the Intent asked for it; SetPatientInfo and
        // ShowPatientInfoIcon can reveal it later.
        if(IsShowPatientInfo){
            Img_PInfo.setVisibility(View.VISIBLE);
        }
        Img_PInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IsLock){
                    ToastUtil.showShort(YunWuMeetingActivity.this, getString(R.string.PlOpenLock));
                    return;
                }
                // Exceptions from opening the patient page are swallowed so a bad address does not
                // end the meeting screen.
                try{
                    UIHelper.OpenUrl(YunWuMeetingActivity.this,PatientUrl,PatientTitle);
                }catch (Exception ex){

                }
            }
        });

        Img_FloatMicroPhone=(ImageView)ShowMainView.findViewById(R.id.Img_FloatMicroPhone);
        Img_FloatMicroPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IsLock){
                    ToastUtil.showShort(YunWuMeetingActivity.this, getString(R.string.PlOpenLock));
                    return;
                }
                SetMicroPhone();
            }
        });
        //锁屏
        Img_Lock=(ImageView) ShowMainView.findViewById(R.id.Img_Lock);
        // The lock button does not check IsLock, so it stays usable while the screen is locked.
        Img_Lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SetLock();
            }
        });

    }
    /**
     * Message codes for Messagehandler, chosen to avoid the literal codes it also handles.
     */
    private static final int MSG_HIDE_Scan=7;
    private static final int MSG_HIDE_MicCamera=8;


    /**
     * Errors from showing the dialog are swallowed, so a failure here leaves the screen without a
     * waiting dialog rather than crashing.
     */
    public void ShowWaitTime(){
        try{
            UITool.showProcessDialog(this,getResources().getString(R.string.Connecting));
        }catch (Exception ex){
        }
    }


    private ImageView Img_PInfo,Img_Lock;
    private String PatientUrl,PatientTitle;
    private boolean IsShowPatientInfo=false;

    /**
     * Shows at most one connection error dialog at a time; its OK button leaves the room.
     */
    public void ShowConnectError(){
        if(ErrorDialog==null){
            ErrorDialog=UITool.showOkDialog(YunWuMeetingActivity.this,getResources().getString(R.string.ConnectError), new UITool.ConfirmDialogCallback() {
                @Override
                public void onOk() {
                    ExitRoom();
                }
                @Override
                public void onCancel() {

                }
            },getResources().getString(R.string.ok));
        }
    }

    /**
     * Closes the waiting dialog and the connection error dialog together and nulls the reference
     * so a later error can show a new one.
     */
    public void HideWaitTime(){
        try {
            UITool.hideProcessDialog(this);
            if(ErrorDialog!=null){
                ErrorDialog.dismiss();
                ErrorDialog=null;
            }
        }catch (Exception ex){

        }
    }

    /**
     * Leaves the meeting and closes the screen, notifying the listener first so it sees the room
     * number before any state is reset.
     */
    public void ExitRoom() {
        try {
            System.out.println("退出房间");
            // Cleared first so the onStop triggered by finish() does not send the background
            // state.
            IsSendStop=false;
            if (mEnterRoomSuccessListener != null) {
                mEnterRoomSuccessListener.OnExitYunWuRoom(String.valueOf(RoomId));
            }
            // The settings activity opened by ShowMoreSet is closed too so it does not outlive the
            // meeting.
            if(SettingUserDialogActivity.Instance!=null){
                SettingUserDialogActivity.Instance.finish();
            }
            // A host clears the CoHost meeting attribute before leaving.
            if(YunWuContent.IsMyCreate){
                YunWuHelper.getInstance().SetAddOrUpdateMeetingAttrs("CoHost","");
            }
            // Shared meeting state and the static Instance are reset before leaving the meeting,
            // so callbacks fired during the exit do not find a live screen.
            YunWuContent.ResetData();
            YunWuMeetingActivity.Instance = null;
            YunWuHelper.getInstance().ExitMeeting();
            finish();
        }catch (Exception ex){
            YunWuMeetingActivity.Instance = null;
            finish();
        }
    }

    /**
     * Handles the speaker, exit and front/back camera buttons, dispatching on the clicked view's
     * id.
     */
    public void OnViewClick(View v) {
        if(IsLock){
            ToastUtil.showShort(YunWuMeetingActivity.this, getString(R.string.PlOpenLock));
            return;
        }
        int id = v.getId();
        if(R.id.Img_Speaker==id){
            // The speaker toggle is refused while Bluetooth or wired output is active, using the
            // SpeakerType last written by CheckAudioOupPutType.
            if("Bluetooth".equals(SpeakerType)){
                ToastUtil.showShort(YunWuMeetingActivity.this,"蓝牙模式，暂不支持切换！");
                return;
            }
            else if("Headphones".equals(SpeakerType)){
                ToastUtil.showShort(YunWuMeetingActivity.this,"耳机模式，暂不支持切换！");
                return;
            }
            // Flips the meeting's speaker output, then redraws the speaker icon from the device's
            // actual audio route.
            if (QualerexVideoMeeting.getInstance().getSpeakerOut()) {
                QualerexVideoMeeting.getInstance().setSpeakerOut(false);
            } else {
                QualerexVideoMeeting.getInstance().setSpeakerOut(true);
            }
            CheckAudioOupPutType();
        }else if(R.id.Img_YunWuExit==id||R.id.Txt_Close==id){
            showExitDialog();
        }else if(R.id.Img_FrontBackCameras==id){
            // A camera switch needs the local video open or opening and a second camera; a delete
            // message keyed as "userId.cameraId" for the current camera goes with the switch so
            // the old stream is removed.
            LogUtil.Println("点击切换摄像头按钮");
            VSTATUS vstatus=QualerexVideoMeeting.getInstance().getVideoStatus(QualerexVideoMeeting.getInstance().getMyUserID());
            LogUtil.Println("当前摄像头="+vstatus.toString());
            if(vstatus==VSTATUS.VOPEN||vstatus==VSTATUS.VOPENING){
                if(YunWuHelper.getInstance().IsCanSwitchCamera()){
                    ShowMainView.RestSubVideoView();
                    String XMPPMsg=XmppSendMes.getInstance().CreateDeleteVideoMess("DeleteVideo", QualerexVideoMeeting.getInstance().getMyUserID() + "." + (int)YunWuContent.CurrentCameraId);
                    YunWuHelper.getInstance().SwitchCamera(XMPPMsg);
                }else{
                    ToastUtil.showLong(YunWuMeetingActivity.this,getString(R.string.OneCamera));
                }
            }else{
                ToastUtil.showLong(YunWuMeetingActivity.this,getString(R.string.PlOpenCamera));
            }
        }

    }

    /**
     * Confirmation used by the exit buttons and the back key; only OK leaves the room.
     */
    private void showExitDialog() {
        UITool.showConfirmDialog(YunWuMeetingActivity.this, getResources().getString(R.string.SureExitRoom), new UITool.ConfirmDialogCallback() {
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
     * Shows e with a close button; closing the dialog leaves the room, so this is used for fatal
     * errors.
     */
    public void ErrorOkDialog(String e){
        UITool.showOkDialog(YunWuMeetingActivity.this,e, new UITool.ConfirmDialogCallback() {
            @Override
            public void onOk() {
                ExitRoom();
            }

            @Override
            public void onCancel() {

            }
        },getString(R.string.Close));
    }

    /**
     * Called by YunWuHelper with the join result; the text "SUCCESS" means joined and any other
     * value counts as a failure.
     */
    @Override
    public void EnterMeetingRslt(String e) {
        System.out.println("CurrentReconTime="+CurrentReconTime);
        if(e.equals("SUCCESS")){
            YunWuHelper.getInstance().CheckNickName();
            YunWuHelper.getInstance().getMeetingAttrs("CoHost");
            IsInRoomSuccess = true;
            CurrentReconTime=0;
            // The camera ids must be resolved before SetMainVideo and StartVidoVoice, which both
            // use them.
            GetOpenCameraId();
            SetMainVideo();
            YunWuHelper.getInstance().StartVidoVoice(YunWuContent.FrontCameraId,YunWuContent.BackCameraId);
            // A USB camera connected while the join was in progress is registered now that
            // IsInRoomSuccess is true.
            if(isPreview){
                OpenUsbCamera();
            }
            // Sends code 5, which closes the connecting dialog.
            OnUpdateWatchVideos();
            YunWuChatListener.processMessageMain();
            UpdateRoomNum();
            //通知进入房间成功
            if (mEnterRoomSuccessListener != null) {
                mEnterRoomSuccessListener.OnEnterYunWuRoomSuccess(String.valueOf(RoomId));
            }
            updateMicBtnMy(QualerexVideoMeeting.getInstance().getMyUserID());
            showShareScan();
            // Headset broadcasts are watched from the first successful entry, and the speaker icon
            // is set from the current audio route straight away.
            WatchHeadset();
            CheckAudioOupPutType();
        }else{
            // With Reconnect at 2 the room is tried three times in all: the first call and two
            // retries. After that code 5 closes the waiting dialog and code 6 shows the join
            // error, whose close button exits.
            if(CurrentReconTime>=Reconnect){
                Message msg = new Message();
                msg.what =5;
                Messagehandler.sendMessage(msg);
                Message msg2 = new Message();
                msg2.what =6;
                msg2.obj = getResources().getString(R.string.JoinRoomError);
                Messagehandler.sendMessage(msg2);
            }else{
                CurrentReconTime++;
                System.out.println("重试加入房间"+CurrentReconTime);
                EnterRoom();
            }
        }
    }

    /**
     * A newcomer raises the online count, and a host sends that user the current speaker and host
     * information.
     */
    @Override
    public void UserEnterMeeting(String e) {
        UpdateRoomNum();
        CheckSendSetSpeakerMessage(e);
    }

    /**
     * Updates the count; if this user is host and the leaver was the current speaker, a
     * clear-speaker message with an empty user and "0" goes to everyone.
     */
    @Override
    public void UserLeftMeeting(String e) {
        try {
            UpdateRoomNum();
            if (YunWuContent.IsMyCreate) {
                if (YunWuContent.CurrentSpeakerUserInfo != null && YunWuContent.CurrentSpeakerUserInfo != "") {
                    String[] InfoArr = YunWuHelper.getInstance().GetSplitString(YunWuContent.CurrentSpeakerUserInfo);
                    // The first field of the split speaker info is compared with the leaving
                    // user's id.
                    if (InfoArr[0].equals(e)) {
                        String XMPPMsg = XmppSendMes.getInstance().CreateSetSpeakerMessage("", "0");
                        LogUtil.Println("发送指令：" + XMPPMsg);
                        YunWuHelper.getInstance().SendYunWuMsgToAll(XMPPMsg);
                    }
                }
            }

            // Leaves the room automatically when at most one user remains; exceptions in this path
            // are swallowed.
            AutoCheckExit();
        }catch (Exception ex){

        }
    }

    /**
     * A dropped connection is handled by entering again, which goes through the same retry
     * counting in EnterMeetingRslt.
     */
    @Override
    public void MeetingDropped() {
         EnterRoom();
    }

    @Override
    public void MeetingStopped() {
        RemoveAllVideoView();
        ExitRoom();
    }

    /**
     * The main-page mic icons follow this user's own audio status; other users' mic icons are
     * redrawn by mCRMeetingCallback.
     */
    @Override
    public void audioStatusChanged(String userId, ASTATUS newStatus, ASTATUS oldStatus) {
        if(QualerexVideoMeeting.getInstance().getMyUserID().equals(userId)){
            updateMicBtnMy(userId);
        }
    }

    /**
     * Drives the mic level icon from this user's own energy value.
     */
    @Override
    public void micEnergyUpdate(String userId, int oldEnergy, int newEnergy) {
        if(QualerexVideoMeeting.getInstance().getMyUserID().equals(userId)){
            SetMyMicEnergy(newEnergy);
        }
    }

    public void RemoveAllVideoView(){

    }

    @Override
    public void UpdateWatchVideos() {

    }

    /**
     * Posts code 5 rather than touching views directly so the dialog is closed on the UI thread.
     */
    public void OnUpdateWatchVideos(){
        Message msg = new Message();
        msg.what =5;
        Messagehandler.sendMessage(msg);
    }

    /**
     * Reports whether a video keyed by videoInfo is already shown, checking the main view's tag
     * before the video wall; any exception is logged and the answer is false.
     */
    public boolean IsExistVideoView(String videoInfo){
        VideoView v=null;
        try {
            Object tmpTag=MainVideoView.getTag();
            if (tmpTag != null) {
                if (videoInfo.equals(tmpTag.toString())) {
                    return true;
                }
            }
            v = (VideoView) LinearVideoWall.findViewWithTag(videoInfo);
            if (v != null) {
                return true;
            }
        }catch (Exception ex){
            System.out.println("ex="+ex.toString());
        }
        return false;
    }

    /**
     * Scans the wall's children from last to first and returns the first one with no video
     * assigned, making it visible; null if there is none.
     */
    public VideoView getUnWatchVideoView(){
        int childCount =LinearVideoWall.getChildCount();
        VideoView v=null;
        if(childCount>0){
            for(int i=0;i<childCount;i++){
                v=(VideoView) LinearVideoWall.getChildAt(childCount-i-1);
                if(v.getUsrVideoId()==null){
                    v.setVisibility(View.VISIBLE);
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Scans the wall's children from last to first and returns the first that has a video
     * assigned; null if none do.
     */
    public VideoView getWatchVideoView(){
        VideoView v=null;
        int childCount =LinearVideoWall.getChildCount();
        if(childCount>0){
            for(int i=0;i<childCount;i++){
                v=(VideoView)LinearVideoWall.getChildAt(childCount-i-1);
                if(v.getUsrVideoId()!=null){
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Clears the shared video list before each attempt so a retry or a rejoin after a drop does
     * not keep entries from the earlier session.
     */
    public void EnterRoom(){
        YunWuInstruct.RoomVideoList.clear();
        YunWuHelper.getInstance().EnterMeeting(RoomId, RoomPswd, UserJid, VideoName);
    }
    //获取本人的摄像头ID
    public void GetOpenCameraId(){
        // Sorts this user's cameras by whether the lowercased device name contains the front or
        // back tag; a name matching neither leaves the stored ids unchanged.
        ArrayList<UsrVideoInfo>  AryVideoInfo =  QualerexVideoMeeting.getInstance().getAllVideoInfo(QualerexVideoMeeting.getInstance().getMyUserID());
        LogUtil.Println("获取摄像头个数："+AryVideoInfo.size());
        for (UsrVideoInfo Video : AryVideoInfo) {
            LogUtil.Println("获取摄像头："+Video.videoName + Video.toString());
            // A front camera also becomes the current camera, so the meeting starts on the front
            // camera.
            if(Video.videoName.toLowerCase().contains(YunWuContent.FrontCameraTag)){
                YunWuContent.FrontCameraId=Video.videoID;
                //确保初始化进入默认打开前置摄像头
                YunWuContent.CurrentCameraId=YunWuContent.FrontCameraId;
            }else if(Video.videoName.toLowerCase().contains(YunWuContent.BackCameraTag)){
                // The back camera is hidden straight away so only one local camera is shown after
                // entry.
                YunWuContent.BackCameraId=Video.videoID;
                YunWuHelper.getInstance().HideCamera(YunWuContent.BackCameraId);
            }
        }
    }

    /**
     * 修改字体大小
     */
    @Override
    public Resources getResources() {
        // Caps the font scale: if the system scale is above MedFontScale, the configuration is
        // reset to defaults with MedFontScale applied. For example, a system scale of 1.3 with
        // MedFontScale 1.0 gives 1.0. getString and the layout code in this class all go through
        // this method.
        if(BrileTixYunWuHelper.Instance().IsSetMedFontScale){
            Resources res = super.getResources();
            if (res.getConfiguration().fontScale > BrileTixYunWuHelper.Instance().MedFontScale) {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                newConfig.fontScale = BrileTixYunWuHelper.Instance().MedFontScale;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
                return res;
            }
            return super.getResources();
        }else{
            return super.getResources();
        }
    }
    /**
     * Each dialog field doubles as a guard: non-null means that prompt is already up and a repeat
     * request is ignored, and both buttons set it back to null.
     */
    private Dialog SwitchVideoDialog = null;
    private Dialog TurnOverDialog = null;
    private Dialog CoHostDialog = null;
    /**
     * Prompt asking this user to turn on video; it appears only if this user's id is in
     * YunWuInstruct.ClickVideoView.
     */
    public void showSwitchVideoDialog() {
        if (SwitchVideoDialog != null) {
            return;
        }
        if (!YunWuInstruct.ClickVideoView.contains(YunWuHelper.getInstance().myUserID)) {
            return;
        }
        SwitchVideoDialog = UITool.showConfirmDialog(YunWuMeetingActivity.this, getString(R.string.SureSwitchVideo), new UITool.ConfirmDialogCallback() {
            @Override
            public void onOk() {
                Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_open);
                YunWuHelper.getInstance().SwitchVideo();
                // OK switches the video through YunWuHelper and sets the camera icon to open right
                // away.
                SwitchVideoDialog = null;
            }

            @Override
            public void onCancel() {
                // Cancel sends a refusal as a meeting custom message so the requester learns the
                // answer.
                String XMPPMsg = XmppSendMes.getInstance().XMPMainVideo("Reply", "Refuse");
                LogUtil.Println("回复指令(拒绝开关视频)：" + XMPPMsg);
                QualerexVideoMeeting.getInstance().sendMeetingCustomMsg(XMPPMsg, "");
                SwitchVideoDialog = null;
            }
        }, getString(R.string.SureMess), getString(R.string.CancelMess));
    }
    /**
     * Asks this user whether to take over as host; requests addressed to another user are ignored.
     */
    public void ShowTurnOverDialog(String userId,String useridadmin){
        if(TurnOverDialog!=null){
            return;
        }
        if(userId.equals(YunWuHelper.getInstance().myUserID)){
            TurnOverDialog = UITool.showConfirmDialog(YunWuMeetingActivity.this, getString(R.string.SureTurnOver), new UITool.ConfirmDialogCallback() {
                @Override
                public void onOk() {
                    // On consent the reply goes to the requesting admin, everyone is told the new
                    // host, this user becomes host, wall pages are refreshed if one is showing,
                    // and the CoHost attribute is fetched again.
                    String XMPPMsg = XmppSendMes.getInstance().CreateDataMessage("TurnOverReply", "Consent");
                    YunWuHelper.getInstance().SendYunWuMsgToUser(XMPPMsg,useridadmin);

                    String AllStr=XmppSendMes.getInstance().CreateDataMessage("TurnOverHostNotification",YunWuHelper.getInstance().myUserID);
                    YunWuHelper.getInstance().SendYunWuMsgToAll(AllStr);
                    YunWuContent.IsMyCreate=true;
                    if(YunWuMeetingActivity.Instance!=null&&YunWuMeetingActivity.Instance.currentItem>0){
                        YunWuMeetingActivity.Instance.UpdateWatchVideos(YunWuMeetingActivity.Instance.currentItem);
                    }

                    YunWuHelper.getInstance().getMeetingAttrs("CoHost");

                    TurnOverDialog = null;
                }

                @Override
                public void onCancel() {
                    String XMPPMsg = XmppSendMes.getInstance().CreateDataMessage("TurnOverReply", "Refuse");
                    YunWuHelper.getInstance().SendYunWuMsgToUser(XMPPMsg,useridadmin);
                    TurnOverDialog = null;
                }
            }, getString(R.string.SureMess), getString(R.string.CancelMess));
        }

    }

    /**
     * Asks this user whether to become co-host, answering the requesting admin either way and
     * announcing the change to everyone on consent.
     */
    public void ShowCoHostDialog(String userId, String userIdAdmin){
        if(CoHostDialog!=null){
            return;
        }
        if(userId.equals(YunWuHelper.getInstance().myUserID)){
            CoHostDialog = UITool.showConfirmDialog(YunWuMeetingActivity.this, getString(R.string.SureCoHost), new UITool.ConfirmDialogCallback() {
                @Override
                public void onOk() {
                    String XMPPMsg = XmppSendMes.getInstance().CreateDataMessage("SetJointModeratorReply", "Consent");
                    YunWuHelper.getInstance().SendYunWuMsgToUser(XMPPMsg,userIdAdmin);
                    String AllStr=XmppSendMes.getInstance().CreateDataMessage("SetJointModeratorNotification",YunWuHelper.getInstance().myUserID);
                    YunWuHelper.getInstance().SendYunWuMsgToAll(AllStr);
                    // Wall pages are refreshed after the flag changes so their controls follow the
                    // new role.
                    YunWuContent.IsCoHost=true;
                    if(YunWuMeetingActivity.Instance!=null&&YunWuMeetingActivity.Instance.currentItem>0){
                        YunWuMeetingActivity.Instance.UpdateWatchVideos(YunWuMeetingActivity.Instance.currentItem);
                    }
                    CoHostDialog = null;
                }

                @Override
                public void onCancel() {
                    String XMPPMsg = XmppSendMes.getInstance().CreateDataMessage("SetJointModeratorReply", "Refuse");
                    YunWuHelper.getInstance().SendYunWuMsgToUser(XMPPMsg,userIdAdmin);
                    CoHostDialog = null;
                }
            }, getString(R.string.SureMess), getString(R.string.CancelMess));
        }
    }
    /**
     * Clears this user's co-host flag with a toast and refreshes the wall page if one is showing;
     * ids of other users are ignored.
     */
    public void CancelCoHost(String userId){
        if(userId.equals(YunWuHelper.getInstance().myUserID)){
            ToastUtil.showShort(this,getString(R.string.CancelCoHost));
            YunWuContent.IsCoHost=false;
            if(YunWuMeetingActivity.Instance!=null&&YunWuMeetingActivity.Instance.currentItem>0){
                YunWuMeetingActivity.Instance.UpdateWatchVideos(YunWuMeetingActivity.Instance.currentItem);
            }
        }
    }
    /**
     * Informational dialog with one OK button that just closes it.
     */
    public void showHintDialog(String msg){
        UITool.showOkDialog(YunWuMeetingActivity.this, msg, new UITool.ConfirmDialogCallback() {
            @Override
            public void onOk() {

            }
            @Override
            public void onCancel() {

            }
        }, getString(R.string.ok));
    }

    /**
     * With the current user counted, 1 means everyone else has left, so the screen exits; 0 also
     * exits.
     */
    public void AutoCheckExit(){
        int RomNum = YunWuHelper.getInstance().GetRoomUserNum();
        if(RomNum<=1){
            ExitRoom();
        }
    }
    /**
     * Appends the online count to the title, for example "Room (Online 3)" in English mode.
     */
    public void UpdateRoomNum(){
        if(BrileTixYunWuHelper.Instance().IsEnglish){
            Txt_Title.setText(TitleName+" (Online "+YunWuHelper.getInstance().GetRoomUserNum()+")");
        }else{
            Txt_Title.setText(TitleName + " (在线" + YunWuHelper.getInstance().GetRoomUserNum() + "人)");
        }
    }


    /**
     * Moves the tapped video onto the main view; the tapped view and the main view must both have
     * non-null tags, and a tap on a view with no video does nothing.
     */
    public void OnVideoViewClick(View view){
        if(view!=null){
            VideoView tmp=(VideoView)view;
            String TmpViewVideoInfo=(String)tmp.getTag().toString();
            UsrVideoId TmpviewUsrVideoId = tmp.getUsrVideoId();
            if (TmpviewUsrVideoId != null) {
                UsrVideoId TmpMainUsrVideoId=  MainVideoView.getUsrVideoId();
                String TmpMainViewVideoInfo=(String)MainVideoView.getTag().toString();
                // With nothing on the main view the tapped video simply moves there and its small
                // view is hidden; otherwise the two videos are swapped, both views being cleared
                // before either is shown again.
                if (TmpMainUsrVideoId == null) {
                    //点击option窗体 ，只需要将点击的窗体--隐藏后 显示在mainFragment上
                    YunWuHelper.getInstance().HideVideoView(tmp);
                    tmp.setVisibility(View.GONE);
                    YunWuHelper.getInstance().ShowVideoView(MainVideoView, TmpviewUsrVideoId, TmpViewVideoInfo);
                } else {
                    //点击主界面，将该界面隐藏下来。再将mainFragment 托管到 option  界面
                    YunWuHelper.getInstance().HideVideoView(tmp);
                    YunWuHelper.getInstance().HideVideoView(MainVideoView);
                    YunWuHelper.getInstance().ShowVideoView(MainVideoView, TmpviewUsrVideoId, TmpViewVideoInfo);
                    YunWuHelper.getInstance().ShowVideoView(tmp, TmpMainUsrVideoId, TmpMainViewVideoInfo);
                }
            }
        }
    }

    /**
     * The back key opens the exit confirmation instead of closing the screen; other keys return
     * false without reaching the default Activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("keycode=------------"+keyCode);
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showExitDialog();
            return true;
        }
        return false;
    }

    /**
     * UI更新
     */
    private void updateVideoBtnMy(){
        // Draws the camera icon from the real video status, so it is correct even when the camera
        // was changed from outside the button.
        try {
            VSTATUS state=QualerexVideoMeeting.getInstance().getVideoStatus(QualerexVideoMeeting.getInstance().getMyUserID());
            LogUtil.Println("CameraState="+state.toString());
            if (state == VSTATUS.VOPEN || state == VSTATUS.VOPENING) {
                Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_open);
            } else {
                Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_close);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void VideoDevChanged(String deviceName) {

    }

    /**
     * Second meeting callback, registered in onCreate, that covers per-user mic changes and
     * watch-list refreshes.
     */
    private InOnYunWuMessage2 mCRMeetingCallback = new InOnYunWuMessage2() {
        @Override
        public void audioStatusChanged(String userId, ASTATUS newStatus, ASTATUS oldStatus) {
            try {
                // Errors while redrawing mic icons are swallowed so one bad page does not stop the
                // callback.
                updateMicBtn(userId);
            }catch (Exception ex){

            }
        }

        @Override
        public void updateWatchVideos() {
            // Refreshes the watch list, then the walls, dots and camera icon, then removes the
            // current wall page if it emptied.
            YunWuHelper.getInstance().addWatchVideos();
            YunWuMeetingActivity.this.UpdateWatchVideos(currentItem);
            InitCircleViews();
            updateVideoBtnMy();
            if(currentItem!=0){
                if(currentItem>=mMainPagerViewList.size()){
                    currentItem=mMainPagerViewList.size()-1;
                }
                VideoWallView tmpVideoWallView=(VideoWallView)mMainPagerViewList.get(currentItem);
                // An empty wall page is removed unless it is page 1: with currentItem 3 the pager
                // moves to page 2, the old page is reset and freed, and index 3 is removed.
                if(tmpVideoWallView.IsInUse()==false&&(currentItem-1)!=0){
                    System.out.println("删除无用页="+currentItem);
                    // The index is saved before setCurrentItem, because the page listener can
                    // change currentItem during the move.
                    int TmpItem=currentItem;
                    mMainPager.setCurrentItem(currentItem-1);
                    tmpVideoWallView.ResetVideoVallView();
                    tmpVideoWallView.IsUse=false;
                    System.out.println("删除旧页="+TmpItem);
                    mMainPagerViewList.remove(TmpItem);
                    mMainPagerAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Starts at 1 because index 0 is the main page, not a VideoWallView; a failing page is logged
     * and the rest are still updated.
     */
    private void updateMicBtn(String userId){
        for (int i = 1; i < mMainPagerViewList.size(); i++) {
            // 遍历分页中包含的视频列表
            try {
                VideoWallView TmpPageList=(VideoWallView)mMainPagerViewList.get(i);
                TmpPageList.updateMicBtn(userId);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        updateMicBtnMy(QualerexVideoMeeting.getInstance().getMyUserID());
    }

    /**
     * Sets the main-page and floating mic icons to open for open or opening audio and to closed
     * for anything else.
     */
    public void updateMicBtnMy(String userId){
        LogUtil.Println("updateMicBtnMy="+userId);
        ASTATUS W_State=QualerexVideoMeeting.getInstance().getAudioStatus(userId);
        if (W_State == ASTATUS.AOPEN || W_State == ASTATUS.AOPENING) {
            LogUtil.Println("audioStatusChanged：打开");
            Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open);
            Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open);
        } else {
            LogUtil.Println("audioStatusChanged：关闭");
            Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_close);
            Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_close);
        }
    }

    /**
     * Tells every wall page which page is current; errors on one page are logged and skipped.
     */
    private void UpdateWatchVideos(int Item){
        for (int i = 1; i < mMainPagerViewList.size(); i++) {
            // 遍历分页中包含的视频列表
            try {
                VideoWallView TmpPageList=(VideoWallView)mMainPagerViewList.get(i);
                TmpPageList.updateWatchVideos(Item);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * In landscape the top bar and bottom bar are hidden and page 0 shows the floating mic
     * instead; portrait restores them on page 0 and cancels any pending hide message.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChangeStateBarColor(getResources().getColor(R.color.colorMainBlack));
            IS_Landscape = true;
            if(Linear_Top!=null){
                Linear_Top.setVisibility(View.GONE);
            }
            if(currentItem==0){
                showMicAndCamera();
            }else{
                Img_FloatMicroPhone.setVisibility(View.GONE);
            }
            Linear_MainPageVideoBottom.setVisibility(View.GONE);
        } else{
            ChangeStateBarColor(getResources().getColor(R.color.TopBG));
            IS_Landscape = false;
            if(Linear_Top!=null){
                Linear_Top.setVisibility(View.VISIBLE);
            }

            if(currentItem==0){
                Img_FloatMicroPhone.setVisibility(View.GONE);
                Messagehandler.removeMessages(MSG_HIDE_MicCamera);
                Linear_MainPageVideoBottom.setVisibility(View.VISIBLE);
            }
        }
        // The English locale is applied again after the configuration change when English mode is
        // on.
        if(BrileTixYunWuHelper.Instance().IsEnglish){
            SetEnglish();
        }

    }
    /**
     * Rebuilds one dot per page: the count is the number of whole integers below 1 +
     * videos/VideoItemNum. With VideoItemNum 4, 4 videos give 2 dots and 5 videos give 3 (i runs
     * 0, 1, 2 since 2 < 2.25).
     */
    private void InitCircleViews()
    {
        ll_circle.removeAllViews();
        // With an empty video list no dots are created, but the views are still removed and
        // setCircleView still runs.
        if(YunWuInstruct.RoomVideoList.size()>0)
        {
            circles = null;
            circles = new ArrayList<View>();
            float Tmp=(float)YunWuInstruct.RoomVideoList.size()/(float)YunWuInstruct.VideoItemNum;
            for (int i = 0; i < 1+Tmp; i++)
            {
                View circle_view = new View(this);
                LinearLayout.LayoutParams cricleParams = new LinearLayout.LayoutParams(20, 20);
                cricleParams.setMargins(10, 0, 10, 10);
                circle_view.setLayoutParams(cricleParams);
                circle_view.setBackgroundResource(R.drawable.shape_circle_gray);
                ll_circle.addView(circle_view);
                circles.add(circle_view);
            }
        }
        // The current page is highlighted again after the rebuild, which can also trigger page
        // removal if currentItem has no dot.
        setCircleView(currentItem);
    }

    /**
     * Grays every dot and reds the one for CurrentPage; if there is no dot for that page, there
     * are now fewer pages' worth of videos than the pager holds, so CheckIsDeletePage is asked to
     * drop it.
     */
    private void setCircleView(int CurrentPage)
    {
        try{

            if (circles!= null)
            {
                for (View View : circles)
                {
                    View.setBackgroundResource(R.drawable.shape_circle_gray);
                }

                if (circles.size() > CurrentPage)
                {
                    circles.get(CurrentPage).setBackgroundResource(R.drawable.shape_circle_red);
                }else{
                    System.out.println("currentPage数太大" + String.valueOf(CurrentPage) );
                    CheckIsDeletePage();
                }

            }
        }catch (Exception ex){

        }

    }

    /**
     * Adapter backed directly by mMainPagerViewList, so the list must be changed on the UI thread
     * and followed by notifyDataSetChanged.
     */
    private PagerAdapter mMainPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object is the view itself, so identity is enough.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mMainPagerViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mMainPagerViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // Removing the view first avoids adding a child that already has a parent, which
                // ViewGroup rejects; an error is logged and the page view is still returned.
                container.removeView(mMainPagerViewList.get(position));
                container.addView(mMainPagerViewList.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return mMainPagerViewList.get(position);
        }
    };

    /**
     * A state of 0 shows a network error toast; other values are ignored.
     */
    @Override
    public void NetStateChanged(int netstate) {
        if(netstate==0){
            ToastUtil.showLong(YunWuMeetingActivity.this,getString(R.string.NetError));
        }
    }


    /**
     * A host with no main video set makes its own current camera the main video and records it as
     * "userId.cameraId", e.g. "u1.1"; a host then always broadcasts a HostInfo message naming
     * itself.
     */
    public void SetMainVideo(){
        if(YunWuContent.IsMyCreate){
            String TmpMainVideoId= QualerexVideoMeeting.getInstance().getMainVideo();
            LogUtil.Println("mainVideo："+TmpMainVideoId);
            if(TmpMainVideoId==null||TmpMainVideoId.equals("")){
                System.out.println("SetMainVideo="+(int)YunWuContent.CurrentCameraId);
                YunWuInstruct.XMPMainVideo=QualerexVideoMeeting.getInstance().getMyUserID()+"."+(int)YunWuContent.CurrentCameraId;
                YunWuHelper.getInstance().SetMainVideo(QualerexVideoMeeting.getInstance().getMyUserID(),YunWuContent.CurrentCameraId);
            }
            String TmpStr=XmppSendMes.getInstance().CreateDataMessage("HostInfo",QualerexVideoMeeting.getInstance().getMyUserID());
            LogUtil.Println("发送主持人信息指令："+TmpStr);
            YunWuHelper.getInstance().SendYunWuMsgToAll(TmpStr);

        }
    }

    /**
     * 进入后台
     */
    @Override
    protected void onStop() {
        // USB monitoring is stopped in onStop and started again in onStart, so attach events only
        // arrive while the screen is visible.
        super.onStop();
        System.out.println("进入后台");
        if(mCameraHelper!=null){
            mCameraHelper.unregisterUSB();
        }

        // Reports state 1 when going to the background, unless ExitRoom already cleared
        // IsSendStop.
        if(IsSendStop){
            BrileTixYunWuHelper.Instance().SendActivityState(1);
        }
    }

    /**
     * 进入前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("进入前台");
        // A real return from the background reports state 0, reopens the camera if the saved
        // attributes were enabled, and rechecks the audio route, which may have changed while
        // away.
        if(!IsStartFirst){
            BrileTixYunWuHelper.Instance().SendActivityState(0);
            if(MyLastVideoAttributes!=null){
                if(!MyLastVideoAttributes.disabled){
                    QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.CurrentCameraId, MyLastVideoAttributes);
                    QualerexVideoMeeting.getInstance().openVideo(YunWuHelper.getInstance().myUserID);
                }
                MyLastVideoAttributes=null;
            }
            CheckAudioOupPutType();
        }else{
            // The first resume follows onCreate and only clears the flag.
            IsStartFirst=false;
        }
    }

    /**
     * Puts the given user's video in the main view's sub slot; an empty user id means this user's
     * own current camera and also clears the stored speaker info.
     */
    public void SwitchSubVideo(String userid, String videoid){
        if (ShowMainView != null) {
            if (!userid.equals("")) {
                ShowMainView.SwitchSubVideo(userid, videoid);
            } else {
                LogUtil.Println("切换成自己的摄像头");
                ShowMainView.SwitchSubVideo(QualerexVideoMeeting.getInstance().getMyUserID(), String.valueOf(YunWuContent.CurrentCameraId));
                YunWuContent.CurrentSpeakerUserInfo = "";
            }
        }

    }


    //UVC--------------------
    private UVCCameraHelper.OnMyDevConnectListener Usblistener = new UVCCameraHelper.OnMyDevConnectListener() {
        // Requests USB permission once per attach and installs the camera callback that starts the
        // preview when the camera opens.
        @Override
        public void onAttachDev(UsbDevice device) {
            if (!isRequest) {
                isRequest = true;
                if (mCameraHelper != null) {
                    mCameraHelper.requestPermission(0);
                }
            }
            mCameraHelper.setUvcCameraCallback(AbstractUVCCameraHandlerCameraCallback);
        }

        @Override
        public void onDettachDev(UsbDevice device) {
            // Closes the camera only if a permission request had been made, and clears the flag
            // for the next attach.
            if (isRequest) {
                isRequest = false;
                mCameraHelper.closeCamera();
            }
        }

        // Connected and disconnected events can arrive off the UI thread, so the view changes they
        // cause are posted to the main looper.
        @Override
        public void onConnectDev(UsbDevice device, boolean isConnected) {
            if (!isConnected) {
                isPreview = false;
            } else {
                isPreview = true;
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OpenUsbCamera();
                    }
                });
            }
        }

        @Override
        public void onDisConnectDev(UsbDevice device) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    closeUsbCamera();
                }
            });
        }
    };
    private AbstractUVCCameraHandler.CameraCallback AbstractUVCCameraHandlerCameraCallback = new AbstractUVCCameraHandler.CameraCallback() {
        // Starts the preview on the main page's UVC view once the camera opens; with no reported
        // preview sizes the frame format is first switched to YUYV instead of the MJPEG default
        // set in InitUsbView.
        @Override
        public void onOpen() {
            System.out.println("打开摄像头");
            List<Size> SupportedPreviewSizes = mCameraHelper.getSupportedPreviewSizes();
            System.out.println("SupportedPreviewSizes="+SupportedPreviewSizes);
            // The print above tolerates a null list, so a null list reaches the fallback.
            if(SupportedPreviewSizes==null||SupportedPreviewSizes.size()<=0){
                mCameraHelper.ChangeFrameFormat(UVCCamera.FRAME_FORMAT_YUYV);
                mCameraHelper.startPreview(ShowMainView.mUVCCameraView);
            }else{
                mCameraHelper.startPreview(ShowMainView.mUVCCameraView);
            }
        }

        @Override
        public void onClose() {

        }

        // The texture view is hidden 200 ms after the preview starts, once the UVC view is
        // drawing.
        @Override
        public void onStartPreview() {
            final Handler UsbHandler = new Handler(getMainLooper());
            UsbHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowMainView.mTextureView.setVisibility(View.GONE);
                }
            },200);
        }

        @Override
        public void onStopPreview() {

        }

        @Override
        public void onStartRecording() {

        }

        @Override
        public void onStopRecording() {

        }

        @Override
        public void onError(Exception e) {

        }
    };

    /**
     * Hides the meeting video and screen-share views and shows the texture view; the camera is
     * registered as a custom video device at UsbPreviewSize only after entry has succeeded.
     */
    public void OpenUsbCamera(){
        ShowMainView.Video_Main.setVisibility(View.GONE);
        ShowMainView.Video_ScreenShare.setVisibility(View.GONE);
        ShowMainView.mTextureView.setVisibility(View.VISIBLE);
        if(IsInRoomSuccess){
            YunWuHelper.getInstance().StartCustomVideoDev(YunWuContent.UsbPreviewSizeWidth,YunWuContent.UsbPreviewSizeHeight);
            QualerexVideoMeeting.getInstance().setEnableMutiVideo(QualerexVideoMeeting.getInstance().getMyUserID(), true);
            YunWuHelper.getInstance().CustomVideoDevMain();
        }
    }

    /**
     * Hides the texture view and destroys the custom video device, so frames stop being pushed.
     */
    public void closeUsbCamera(){
        ShowMainView.mTextureView.setVisibility(View.GONE);
        YunWuHelper.getInstance().DestroyCustomVideoDev();
    }

    /**
     * Releases any earlier helper state, then sets format and size before initUSBMonitor; errors
     * are logged and the USB camera path is left off.
     */
    public void InitUsbView(){
        try {
            UVCCameraHelper.getInstance().release();
            mCameraHelper = UVCCameraHelper.getInstance();
            mCameraHelper.setDefaultFrameFormat(UVCCamera.FRAME_FORMAT_MJPEG);
            mCameraHelper.setDefaultPreviewSize(YunWuContent.UsbPreviewSizeWidth,YunWuContent.UsbPreviewSizeHeight);
            mCameraHelper.initUSBMonitor(this, ShowMainView.mUVCCameraView, Usblistener);
            mCameraHelper.setOnPreviewFrameListener(new AbstractUVCCameraHandler.OnPreViewResultListener() {
                @Override
                public void onPreviewResult(byte[] nv21Yuv) {
                    // Frames are converted and pushed only once a custom video device exists, i.e.
                    // CustomVideoId is 0 or more.
                    if(YunWuHelper.getInstance().CustomVideoId>=0){
                        byte[] yuv420 = nv21ToI420(nv21Yuv, YunWuContent.UsbPreviewSizeWidth,YunWuContent.UsbPreviewSizeHeight);
                        YunWuHelper.getInstance().InputCustomVideoData(yuv420);
                    }
                }
            });
        }catch (Exception ex){
            System.out.println("USB摄像头异常："+ex.toString());
        }
    }

    /**
     * 支持的预览分辨率列表，格式如 640x480
     */
    private List<String> getResolutionList() {
        List<Size > SupportedPreviewSizes = mCameraHelper.getSupportedPreviewSizes();
        List<String> resolutionList = null;
        if (SupportedPreviewSizes != null && SupportedPreviewSizes.size() != 0) {
            resolutionList = new ArrayList<>();
            for (Size size : SupportedPreviewSizes) {
                if (null != size ) {
                    if(size.width==1920){
                        if(size.height==720){
                        }
                    }
                    System.out.println("size.width="+size.width+"size.height="+size.height);
                    resolutionList.add(size.width+"x"+size.height);
                }
            }
        }

        return resolutionList;
    }

    /**
     * Keeps the Y plane and splits the interleaved chroma into separate planes, V first in the
     * input. For width 4 and height 2, total is 8: bytes 0-7 are copied, then pairs at 8-9 and
     * 10-11 put data[8], data[10] into V and data[9], data[11] into U. data must hold exactly
     * width*height*3/2 bytes; more overflows a plane and an odd chroma length reads past the end.
     */
    public static byte[] nv21ToI420(byte[] data, int width, int height) {
        byte[] ret = new byte[data.length];
        int total = width * height;

        // Each buffer wraps a slice of the result array, so writing through a buffer fills ret
        // directly.
        ByteBuffer bufferY = ByteBuffer.wrap(ret, 0, total);
        ByteBuffer bufferU = ByteBuffer.wrap(ret, total, total / 4);
        ByteBuffer bufferV = ByteBuffer.wrap(ret, total + total / 4, total / 4);

        bufferY.put(data, 0, total);
        int i=total;
        // NV21 的 VU 交错数据拆分到 I420 的 U、V 平面
        while(i<data.length){
            bufferV.put(data[i++]);
            bufferU.put(data[i++]);
        }

        return ret;
    }

    /**
     * 注册USB监听
     * */
    @Override
    protected void onStart() {
        // Starts USB monitoring when the screen becomes visible; mCameraHelper stays null when
        // InitUsbView was skipped.
        super.onStart();
        if(mCameraHelper!=null){
            mCameraHelper.registerUSB();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Cleanup errors are swallowed so super.onDestroy still runs; state 2 marks destruction,
        // after 0 and 1 from onResume and onStop.
        try {
            if (mCameraHelper != null) {
                mCameraHelper.release();
            }
            UnwatchHeadset();
            BrileTixYunWuHelper.Instance().SendActivityState(2);
        }catch (Exception ex){

        }
        super.onDestroy();
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A finger lift anywhere in the window triggers showShareScan; returning false leaves the
        // touch unconsumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            showShareScan();
        }
        return false;
    }

    private void hideShareScan(){
    }

    /**
     * Clears pending hide messages before hiding the bottom bar so an earlier delayed hide does
     * not fire twice.
     */
    private void HideMicAndCamera(){
        System.out.println("-----------隐藏mic和摄像头按钮");
        Messagehandler.removeMessages(MSG_HIDE_MicCamera);
        Linear_MainPageVideoBottom.setVisibility(View.GONE);
    }

    private void showMicAndCamera(){
        Img_FloatMicroPhone.setVisibility(View.VISIBLE);
    }

    private void showShareScan(){
    }

    /**
     * Raw pager touches count only on page 0, the main video page.
     */
    @Override
    public void OnMedTouch(MotionEvent ev) {
        if(currentItem==0) {
            if (ev.getAction() == MotionEvent.ACTION_UP&&currentItem==0) {
                showShareScan();
            }

        }
    }

    /**
     * Writes the English locale into the current configuration and updates the resources; this
     * goes through the overridden getResources, so the font cap applies too.
     */
    public void SetEnglish(){
        final Resources resources = getResources();
        final Configuration configuration = resources.getConfiguration();
        configuration.locale = Locale.ENGLISH;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        LogUtil.Println("设置英文模式");
    }

    /**
     * Applies the orientation layout at startup using the same rules as onConfigurationChanged,
     * which only runs on later changes; Linear_Top must already be looked up.
     */
    public void GetConfig()
    {
        //横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            IS_Landscape = true;
            Linear_Top.setVisibility(View.GONE);

            if (currentItem == 0)
            {
                showMicAndCamera();
            }
            else
            {
                Img_FloatMicroPhone.setVisibility(View.GONE);
                Linear_MainPageVideoBottom.setVisibility(View.GONE);
            }
        }
        //竖屏
        else
        {
            IS_Landscape = false;
            Linear_Top.setVisibility(View.VISIBLE);

            if (currentItem == 0)
            {
                Img_FloatMicroPhone.setVisibility(View.GONE);
                Messagehandler.removeMessages(MSG_HIDE_MicCamera);
                Linear_MainPageVideoBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the page address and title used by the patient icon and shows the icon.
     */
    public void SetPatientInfo(String Url,String PTitle){
        LogUtil.Println("设置患者资料3");
        PatientUrl=Url;
        PatientTitle=PTitle;
        Img_PInfo.setVisibility(View.VISIBLE);
    }

    public void ShowPatientInfoIcon(){
        Img_PInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a page using the current patient title; exceptions are swallowed.
     */
    public void ActivityOpenUrl(String Url){
        try{
            UIHelper.OpenUrl(YunWuMeetingActivity.this,Url,PatientTitle);
        }catch (Exception ex){

        }
    }

    /**
     * Maps a mic energy level to an icon only while the mic is open or opening: 9-10 open6, 8
     * open5, 6-7 open4, 4-5 open3, 2-3 open2, 1 open1, 0 the plain open icon. A level outside 0-10
     * leaves the icons unchanged.
     */
    private void SetMyMicEnergy(int Energy){
        ASTATUS W_State=QualerexVideoMeeting.getInstance().getAudioStatus(YunWuHelper.getInstance().myUserID);
        if (W_State == ASTATUS.AOPEN || W_State == ASTATUS.AOPENING) {
            switch (Energy){
                case 10:
                case 9:
                    Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open6);
                    Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open6);
                    break;
                case 8:
                    Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open5);
                    Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open5);
                    break;
                case 5:
                case 4:
                    Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open3);
                    Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open3);
                    break;
                case 3:
                case 2:
                    Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open2);
                    Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open2);
                    break;
                case 1:
                    Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open1);
                    Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open1);
                    break;
                case 0:
                    Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open);
                    Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open);
                    break;
                case 7:
                case 6:
                    Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open4);
                    Img_FloatMicroPhone.setImageResource(R.mipmap.microphone_open4);
                    break;
            }
        }
    }

    /**
     * Removes the video from the watch list, refreshes the walls if one is showing, then rebuilds
     * the dots, which can remove a now-empty page.
     */
    public void DeleteVideoView(String Str){
        try{
            LogUtil.Println("删除视频信息="+Str);
            YunWuHelper.getInstance().deleteWatchVideosByVideoID(Str);
            if(currentItem!=0){
                UpdateWatchVideos(currentItem);
            }
            InitCircleViews();
        }catch (Exception ex){

        }
    }

    private Dialog OpenMicDialog = null;

    /**
     * Toggles this user's mic: open or opening closes it, any other state opens it; the icons
     * change when audioStatusChanged comes back.
     */
    public void SetMicroPhone(){
        LogUtil.Println("Mic点击");
        ASTATUS W_State=QualerexVideoMeeting.getInstance().getAudioStatus(YunWuHelper.getInstance().myUserID);
        if (W_State == ASTATUS.AOPEN || W_State == ASTATUS.AOPENING) {
            QualerexVideoMeeting.getInstance().closeMic(YunWuHelper.getInstance().myUserID);
        } else {
            QualerexVideoMeeting.getInstance().openMic(YunWuHelper.getInstance().myUserID);
        }
    }

    /**
     * Locking pins the screen to the orientation it is in now; unlocking hands orientation back to
     * the sensor.
     */
    public void SetLock(){
        if(IsLock){
            IsLock=false;
            Img_Lock.setImageResource(R.mipmap.btn_unlock);
            YunWuMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }else{
            IsLock=true;
            Img_Lock.setImageResource(R.mipmap.btn_lock);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                YunWuMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                YunWuMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Status bar colour can only be set from API 21 up.
     */
    public void ChangeStateBarColor(int Color){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color);
        }
    }

    /**
     * Opens the per-user settings screen for the given video; ExitRoom closes it through its
     * static Instance.
     */
    public void ShowMoreSet(String UserVideoInfo){
        Intent intent = new Intent();
        intent.setClass(YunWuMeetingActivity.this, SettingUserDialogActivity.class);
        intent.putExtra("UserVideoInfo",UserVideoInfo);
        startActivity(intent);
    }

    /**
     * The host's answer to a handover request: "Refuse" shows a toast, any other value is taken as
     * agreement and this user gives up the host flag.
     */
    public void TurnOverReply(String Result){
        if(Result.equals("Refuse")){
            ToastUtil.showShort(this,getString(R.string.HostReplyRefuse));
        }else{
            YunWuContent.IsMyCreate=false;
            ToastUtil.showShort(this,getString(R.string.HostReplyAgree));
            if(currentItem>0){
                UpdateWatchVideos(currentItem);
            }
        }
    }

    /**
     * On agreement the user is added to the co-host list and the whole list is written back to the
     * CoHost meeting attribute as JSON.
     */
    public void CoHostReply(String Result,String UserId){
        if(Result.equals("Refuse")){
            ToastUtil.showShort(this,getString(R.string.CoHostReplyRefuse));
        }else{
            ToastUtil.showShort(this,getString(R.string.CoHostReplyAgree));
            YunWuContent.CoHostList.add(UserId);
            String JsonDATA=YunWuContent.stringListToJsonObj(YunWuContent.CoHostList).toString();
            System.out.println("JsonDATA="+JsonDATA);
            YunWuHelper.getInstance().SetAddOrUpdateMeetingAttrs("CoHost",JsonDATA);
        }
    }

    /**
     * For a host, sends the joining user the current speaker, split into user and video fields,
     * followed by HostInfo; a malformed speaker string throws and is logged.
     */
    public void CheckSendSetSpeakerMessage(String UserId){
        try{
            if (YunWuContent.IsMyCreate) {
                System.out.println("CheckSendSetSpeakerMessage0");
                if (YunWuContent.CurrentSpeakerUserInfo != null && YunWuContent.CurrentSpeakerUserInfo != "") {
                    System.out.println("CheckSendSetSpeakerMessage1="+YunWuContent.CurrentSpeakerUserInfo);
                    String[] InfoArr = YunWuHelper.getInstance().GetSplitString(YunWuContent.CurrentSpeakerUserInfo);
                    String XMPPMsg = XmppSendMes.getInstance().CreateSetSpeakerMessage(InfoArr[0], InfoArr[1]);
                    LogUtil.Println("发送指令：" + XMPPMsg);
                    YunWuHelper.getInstance().SendYunWuMsgToUser(XMPPMsg, UserId);
                }
                //发送主持人信息指令
                String tmpXMLMsg = XmppSendMes.getInstance().CreateDataMessage("HostInfo", YunWuHelper.getInstance().myUserID);
                LogUtil.Println("发送主持人信息指令：" + tmpXMLMsg);
                YunWuHelper.getInstance().SendYunWuMsgToUser(tmpXMLMsg,UserId);
            }
        }catch (Exception ex){

               System.out.println("CheckSendSetSpeakerMessageEX="+ex.toString());
        }
    }



    /**
     * Prompt asking this user to open the mic; OK opens it with no reply, Cancel sends "Refuse" to
     * the requesting admin.
     */
    public void ShowOpenMicDialog(String userId,String useridadmin){
        if(OpenMicDialog!=null){
            return;
        }
        if(userId.equals(YunWuHelper.getInstance().myUserID)){
            OpenMicDialog = UITool.showConfirmDialog(YunWuMeetingActivity.this, getString(R.string.SureSwitchMic), new UITool.ConfirmDialogCallback() {
                @Override
                public void onOk() {
                    QualerexVideoMeeting.getInstance().openMic(YunWuHelper.getInstance().myUserID);
                    OpenMicDialog = null;
                }

                @Override
                public void onCancel() {
                    String XMPPMsg = XmppSendMes.getInstance().CreateDataMessage("OpenMicReply", "Refuse");
                    YunWuHelper.getInstance().SendYunWuMsgToUser(XMPPMsg,useridadmin);

                    OpenMicDialog = null;
                }
            }, getString(R.string.SureMess), getString(R.string.CancelMess));
        }
    }

    /**
     * Only a refusal is shown; any other reply is ignored.
     */
    public void OpenMicReply(String Result){
        if(Result.equals("Refuse")){
            ToastUtil.showShort(this,getString(R.string.OpenMicReplyRefuse));
        }
    }

    /**
     * Removes the current wall page if nothing on it is in use, moving the pager back one page
     * first; page 0 and page 1 are kept. currentItem is clamped before use, and exceptions are
     * swallowed.
     */
    public void CheckIsDeletePage(){
        try{
            if(currentItem!=0){
                VideoWallView tmpVideoWallView=null;
                if(currentItem>=mMainPagerViewList.size()){
                    currentItem=mMainPagerViewList.size()-1;
                }
                tmpVideoWallView=(VideoWallView)mMainPagerViewList.get(currentItem);
                if(tmpVideoWallView.IsInUse()==false){
                    if((currentItem-1)!=0){
                        System.out.println("删除无用页="+currentItem);
                        int TmpItem=currentItem;
                        mMainPager.setCurrentItem(currentItem-1);
                        tmpVideoWallView.ResetVideoVallView();
                        tmpVideoWallView.IsUse=false;
                        System.out.println("删除旧页="+TmpItem);
                        mMainPagerViewList.remove(TmpItem);
                        mMainPagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception ex){

        }

    }


    /**
     * Non-null while registered, so WatchHeadset and UnwatchHeadset each act at most once per
     * pairing.
     */
    private HeadsetReceiver mHeadsetReceiver = null;

    private void WatchHeadset() {
        if (mHeadsetReceiver != null) {
            return;
        }
        mHeadsetReceiver = new HeadsetReceiver();
        final IntentFilter filter = new IntentFilter();
        // Wired plug events and Bluetooth headset connection changes both rerun the audio route
        // check.
        filter.addAction(Intent.ACTION_HEADSET_PLUG);//有线耳机
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//蓝牙耳机
        registerReceiver(mHeadsetReceiver, filter);
    }

    private void UnwatchHeadset() {
        if (mHeadsetReceiver == null) {
            return;
        }
        unregisterReceiver(mHeadsetReceiver);
        mHeadsetReceiver = null;
    }

    /**
     * Current output route, one of "Bluetooth", "Headphones", "Speaker" or "InReceiver"; it stays
     * null until the first route check.
     */
    private String SpeakerType;

    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            CheckAudioOupPutType();
        }
    };


    /**
     * Picks the icon by priority: a connected Bluetooth headset wins, then a wired headset, then
     * the speakerphone state, else the earpiece.
     */
    public void CheckAudioOupPutType(){
        final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        final boolean IsBlunetooth = CheckIsBluetoothHeadset(am);
        final boolean IsSpeakerOut = am.isSpeakerphoneOn();
        final boolean IsWiredHead=CheckIsWiredHeadset(am);
        if (IsBlunetooth) {
            SpeakerType="Bluetooth";
            Img_Speaker.setImageResource(R.mipmap.soundbluetooth);
        } else if (IsWiredHead) {
            SpeakerType="Headphones";
            Img_Speaker.setImageResource(R.mipmap.soundheadphones);
        }else{
            if (IsSpeakerOut) {
                SpeakerType="Speaker";
                Img_Speaker.setImageResource(R.mipmap.speaker_open);
            }else{
                SpeakerType="InReceiver";
                Img_Speaker.setImageResource(R.mipmap.soundinreceiver);
            }
        }
    }

    private Boolean CheckIsWiredHeadset(AudioManager am) {
        // Any output device of wired headphone or wired headset type counts as wired.
        AudioDeviceInfo[] audioDevices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            }
        }
        return false;
    }
    //蓝牙耳机
    private Boolean CheckIsBluetoothHeadset(AudioManager am) {
        // A device without Bluetooth has no default adapter, which counts as no Bluetooth headset.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        if (BluetoothHeadset.STATE_CONNECTED == a2dp) {
            return true;
        }
        return false;
    }

}
