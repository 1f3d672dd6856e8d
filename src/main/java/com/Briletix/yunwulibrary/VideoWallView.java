/*
 * Lays out one page of VideoView tiles and fills them from the shared list
 * YunWuInstruct.RoomVideoList. The grid layout is picked from YunWuInstruct.mVideoWallMode at
 * construction, and every VideoView in it is collected, in layout order, into mVideoViews. The
 * 1-based page number item and YunWuInstruct.VideoItemNum select this wall's slice of the list;
 * updateWatchVideos and InitVideoVallView place that slice on free tiles, VideoViewSort moves
 * occupied tiles toward the front, and updateMainVideoState labels the tile matching
 * YunWuInstruct.XMPMainVideo.
 */
package com.briletix.yunwulibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;

import java.util.ArrayList;

public class VideoWallView extends RelativeLayout{
	private final static String TAG = "VideoWallView";
	int ViewId=0;  //视频列表
	ArrayList<VideoView> mVideoViews = new ArrayList<VideoView>();
	public boolean IsUse=false;

	private ArrayList<UsrVideoInfo> watchableVideos = null;//可显示的视频列表
	private View mViewContainer = null;
	private boolean mUserLayout = false;
	/**
	 * Page number of this wall, counted from 1 by the slice math; 0 or less means no page, and
	 * ResetVideoVallView sets -1.
	 */
	public int item = 0 ;

	public VideoWallView(Context context,int currentItem) {
		super(context);
		item=currentItem;
		init();
	}

	public VideoWallView(Context context, AttributeSet attrs, int currentItem) {
		super(context, attrs);
		item=currentItem;
		init();
	}

	private void init() {
		resetVideoWallLayout();
	}

	private void resetVideoWallLayout() {
		ViewId=0;
		int layoutId = R.layout.layout_videowall_9;
		// The 1v1, WALL1, WALL2 and WALL4 modes share the 4-tile layout; a mode not listed keeps
		// the 9-tile default.
		switch (YunWuInstruct.mVideoWallMode) {
			case VLO_1v1_M:
			case VLO_WALL1_M:
			case VLO_WALL2:
			case VLO_WALL4:
				layoutId = R.layout.layout_videowall_4;
				break;
			case VLO_WALL9:
				layoutId = R.layout.layout_videowall_9;
				break;
			case VLO_WALL16:
				layoutId = R.layout.layout_videowall_16;
				break;
			case VLO_WALL25:
				layoutId = R.layout.layout_videowall_25;
				break;
		}

		// Clearing the list and removing old children first lets this method rebuild the wall from
		// scratch without stale tiles.
		mVideoViews.clear();
		removeAllViews();
		// Inflating with a null parent drops the root's XML layout params, so the container is
		// added with wrap-content params centred both ways.
		mViewContainer = LayoutInflater.from(getContext()).inflate(layoutId, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL,1);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
		addView(mViewContainer, lp);
		LogUtil.Println("addVideoViewToList mode:"+YunWuInstruct.mVideoWallMode);
		addVideoViewToList(mViewContainer);
		updateShowSize();
	}

	@SuppressLint("NewApi")
	public void resetSufaceView(){
		for (VideoView v : mVideoViews) {
			v.resetSufaceView();
		}
	}


	// 递归方式遍历所有VideoView子view，加入mVideoViews
	private void addVideoViewToList(View view) {
		// Depth-first: the order tiles are found sets which tile getUnWatchVideoView hands out
		// first, and a VideoView's own children are not searched.
		if (view instanceof VideoView){
			mVideoViews.add((VideoView) view);
		}else {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int cnt = vg.getChildCount();
				for (int i = 0; i < cnt; ++i) {
					addVideoViewToList(vg.getChildAt(i));
				}
			}
		}
	}

	/**
	 * 添加用户到视频墙
	 */
	public void updateWatchVideos(int currentItem) {
		try {
			//如果当前的item<=0说明没有视频，直接返回
			if (item<=0){
				return;
			}
			//如果当前的item和点击事件传过来的item不相等的话，隐藏全部VideoView删除可见视频
			if (item != currentItem) {
				watchableVideos = null;
				for (VideoView v : mVideoViews) {
					v.setUsrVideoInfo(null);//清除视频
					v.setBackgroundResource(R.drawable.workstationbg_borde0);
					v.ShowClickBtn(0);
				}
				return;
			}

			int videoItemNum = YunWuInstruct.VideoItemNum;

			watchableVideos = new ArrayList<UsrVideoInfo>();

			//遍历RoomVideoList，提取生成watchableVideos
			for (int i=0;i<YunWuInstruct.RoomVideoList.size();i++){
				//添加当前页的视频到watchableVideos
				if (i>=(item-1)*videoItemNum && i<item*videoItemNum) {
					watchableVideos.add(YunWuInstruct.RoomVideoList.get(i));
				}
			}

			//遍历VideoView，隐藏不在可见视频集合中的视频
			for (VideoView vv : mVideoViews) {
				UsrVideoInfo info = vv.getUsrVideoInfo();
				// contains compares with equals; empty tiles hold null, which is never in the
				// list, so they are simply cleared again.
				if (!watchableVideos.contains(info)) {
					vv.setUsrVideoInfo(null);
					vv.setBackgroundResource(R.drawable.workstationbg_borde0);
					vv.ShowClickBtn(0);
				}
			}
			//可见视频集合循环添加，可见视频集合中有已经存在的VideoView中，直接显示并更新
			for (UsrVideoInfo info : watchableVideos) {
				boolean flag = true;
				for (VideoView vv : mVideoViews) {
					UsrVideoInfo vvInfo = vv.getUsrVideoInfo();
					// This match is by reference, so an equal but different object takes a free
					// tile instead of reusing this one.
					if (info == vvInfo) {
						vv.setUsrVideoInfo(info);
						vv.setBackgroundResource(R.drawable.workstationbg_borde);
						vv.ShowClickBtn(1);
						flag = false;
						//设置主视频状态
						updateMainVideoState(vv,vvInfo);

					}
				}
				if (flag) {
					VideoView unWatchVideoView = getUnWatchVideoView();
					if (unWatchVideoView != null) {
						unWatchVideoView.setUsrVideoInfo(info); // 会更新UsrVideoId
						unWatchVideoView.setBackgroundResource(R.drawable.workstationbg_borde);
						unWatchVideoView.ShowClickBtn(1);
						updateMainVideoState(unWatchVideoView,info);
					} else {
						// With no free tile left, the remaining entries of this page are not
						// shown.
						break;
					}
				}
			}
			VideoViewSort();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

//把后面的视频移到前面没有视频的VideoView中
	public void VideoViewSort(){
		// Fills each empty tile from the front with the last occupied tile behind it. Example: [A,
		// empty, B, C] becomes [A, C, B, empty], so display order is not kept.
		for (int i=0;i<mVideoViews.size()-1;i++){
			VideoView notWatchView = mVideoViews.get(i);
			UsrVideoInfo infoUnWatch = notWatchView.getUsrVideoInfo();

			if (infoUnWatch==null){
				for (int j=mVideoViews.size()-1;j>i;j--){
					VideoView watchView = mVideoViews.get(j);
					UsrVideoInfo info = watchView.getUsrVideoInfo();
					if (info!=null){
						//当前视频进行转移
						watchView.setUsrVideoInfo(null);
						watchView.setBackgroundResource(R.drawable.workstationbg_borde0);
						watchView.ShowClickBtn(0);
						//空视频显示当前视频
						notWatchView.setUsrVideoInfo(info);
						notWatchView.setBackgroundResource(R.drawable.workstationbg_borde);
						notWatchView.ShowClickBtn(1);
						//设置主视频状态
						updateMainVideoState(notWatchView,info);
						break;
					}
				}
			}
		}
	}

	/**
	 * 重置云屋显示列表
	 */
	public void ResetVideoVallView() {
		for (VideoView vv:mVideoViews){
			vv.setUsrVideoInfo(null);
			vv.setBackgroundResource(R.drawable.workstationbg_borde0);
			vv.ShowClickBtn(0);
			// item becomes -1 only when the wall has at least one tile; afterwards
			// updateWatchVideos returns at once until InitVideoVallView sets a page.
			item=-1;
		}
	}
	/**
	 * Tiles are not cleared first and watchableVideos is not set; each slice entry takes the first
	 * free tile, and entries beyond the free tiles are skipped.
	 */
	public void InitVideoVallView(int currentItem) {
		item=currentItem;
		LogUtil.Println("currentItem="+currentItem);
		//遍历RoomVideoList，显示当前页的视频
		for (int i=0;i<YunWuInstruct.RoomVideoList.size();i++){
			if (i>=(item-1)*YunWuInstruct.VideoItemNum && i<item*YunWuInstruct.VideoItemNum) {
				UsrVideoInfo info = YunWuInstruct.RoomVideoList.get(i);
				VideoView unWatchVideoView = getUnWatchVideoView();
				LogUtil.Println("currentItem1=");
				if (unWatchVideoView != null) {
					LogUtil.Println("currentItem2=");
					unWatchVideoView.setUsrVideoInfo(info);//会更新UsrVideoId
					unWatchVideoView.setBackgroundResource(R.drawable.workstationbg_borde);
					unWatchVideoView.ShowClickBtn(1);
					//设置主视频状态
					updateMainVideoState(unWatchVideoView,info);
				}
			}
		}
	}


	public ArrayList<UsrVideoInfo> getWatchableVideosList() {
		return watchableVideos;
	}

	/**
	 * First tile in layout order with no user, or null when all are occupied.
	 */
	private VideoView getUnWatchVideoView() {
		for (VideoView vv : mVideoViews) {
			if (vv.getUsrVideoInfo() == null) {
				LogUtil.Println("getUnWatchVideoView=null");
				return vv;
			}else {
				LogUtil.Println("getUnWatchVideoView="+vv.getUsrVideoInfo());
			}
		}
		return null;
	}

	 @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	      super.onSizeChanged(w, h, oldw, oldh);
		Log.d(TAG, "onSizeChanged w:"+w+ " h:"+h+ " oldw:"+oldw+ " oldh:"+oldh);
	      updateShowSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
		Log.d(TAG, "onLayout left:"+left+ " top:"+top+ " right:"+right+ " bottom:"+bottom);
		if(changed&&!mUserLayout){
			updateShowSize();
		}

	}

	private void updateShowSize(){
	}

	@SuppressLint("NewApi")
	public void updateMicBtn(String useid){
		// Refreshes every occupied tile from its own user's audio status, whatever id is passed.
		for (VideoView vv : mVideoViews) {
			UsrVideoInfo info = vv.getUsrVideoInfo();
			if (info != null) {
				vv.updateMicBtn(info.userId);
			}
		}
	}

	/**
	 * 更新主视频状态
	 * @param vv
	 * @param info
	 */
	public void updateMainVideoState(VideoView vv,UsrVideoInfo info){
		if (info!=null) {
			// The main tile always shows its label, with the more button only for a creator or
			// co-host; other tiles show both controls only for a creator or co-host. A null info
			// changes nothing.
			if (YunWuInstruct.XMPMainVideo.equals(info.toString())) {
				vv.getTxtMain().setText(getResources().getString(R.string.SetMainVideo2));
				vv.getTxtMain().setVisibility(VISIBLE);

				if(YunWuContent.IsMyCreate || YunWuContent.IsCoHost){
					vv.getImageMore().setVisibility(VISIBLE);
				}else {
					vv.getImageMore().setVisibility(GONE);
				}
			} else {
				vv.getTxtMain().setText(getResources().getString(R.string.SetMainVideo));

				if(YunWuContent.IsMyCreate || YunWuContent.IsCoHost){
					vv.getTxtMain().setVisibility(VISIBLE);
					vv.getImageMore().setVisibility(VISIBLE);
				}else {
					vv.getTxtMain().setVisibility(GONE);
					vv.getImageMore().setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * 查找视频墙内是否有正在秀视频用户
	 */
	public boolean IsInUse(){
		// True as soon as any tile holds a user; false for a wall with no tiles.
		for(VideoView vv : mVideoViews){
			UsrVideoInfo usrVideoInfo=vv.getUsrVideoInfo();
			if(usrVideoInfo!=null){
				return true;
			}
		}
		return false;
	}
}
