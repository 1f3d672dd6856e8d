package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MediaInfo;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.MixerCfg;
import com.qualerex.cloudroomvideosdk.model.MixerCotent;
import com.qualerex.cloudroomvideosdk.model.MixerOutPutCfg;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareCfg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VIRTUALBK_TYPE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoEffects;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.qualerex.cloudroomvideosdk.model.VirtualBkCfg;
import com.qualerex.cloudroomvideosdk.whiteboard.WBDesc_V2;
import com.qualerex.screencapture.ScreenCaptureService;
import com.qualerex.tool.ThreadHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 类说明：
 * 云屋视频会议类, 包括创建/加入视频会议, 发送IM消息, 视频监控等等
 */
public final class QualerexVideoMeeting{
	private static String TAG = "QualerexVideoMeeting";
	private static QualerexVideoMeeting mInstance = null;
	private Handler mMeetingHandler = ThreadHandler.createHandler("VideoMeeting");
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	private QualerexVideoCallback mCallback = null;
	private boolean mUpatingCustomizeScreen = false;
	/**
	 * 功能：取得CloudroomVideoMeeting对象句柄
	 */
	public static QualerexVideoMeeting getInstance() {
		// Creation is guarded by a lock on the class-wide TAG string, so concurrent first calls
		// create only one instance. The field is read again outside the lock.
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexVideoMeeting();
			}
		}
		return mInstance;
	}
	private QualerexVideoMeeting() {
	}
	/**
	 * 功能：设置或删除CloudroomVideoCallback事件回调接口
	 * 参数：QualerexVideoCallback 回调对象, 如果为null, 则为删除
	 */
	@Deprecated
	public void setMeetingCallBack(QualerexVideoCallback cb) {
		// The previous callback registered through this method is removed first. This keeps at
		// most one callback installed by this path; callbacks added through registerCallback are
		// left alone.
		if (mCallback != null) {
			unregisterCallback(mCallback);
		}
		// Passing null only removes the earlier callback.
		if(cb != null) {
			registerCallback(cb);
		}
		// Remembered so the next call can unregister it.
		mCallback = cb;
	}

	/**
	* 功能：注册CloudroomVideoCallback事件回调接口
	* 参数：QualerexVideoCallback 回调对象
	*/
	public void registerCallback(QualerexVideoCallback cb){
		MeetingCallback.getInstance().registerCallback(cb);

	}

	/**
	* 功能：注销CloudroomVideoCallback事件回调接口
	* 参数：QualerexVideoCallback 回调对象
	*/
	public void unregisterCallback(QualerexVideoCallback cb){
		MeetingCallback.getInstance().unregisterCallback(cb);
	}

	/**
	 * 功能：进入视频会议
	 * 参数：meetingId 会议ID
	 * @note 需在主线程调用, 进入会议结果在CloudroomVideoCallback.enterMeetingRslt()中返回
	 */
	public void enterMeeting(int meetingId) {
		// Calls from other threads are logged and ignored. No enterMeetingRslt callback comes from
		// an ignored call.
		if(Looper.myLooper() != Looper.getMainLooper()){
			CRLog.w("enterMeeting, Please call in the main thread!");
			return;
		}
		enterMeeting1(meetingId);
	}
	/**
	 * 功能：退出视频会议
	 * @note 需在主线程调用
	 */
	public void exitMeeting() {
		// Calls from other threads are ignored, with only a warning in the log.
		if(Looper.myLooper() != Looper.getMainLooper()){
			CRLog.w("exitMeeting, Please call in the main thread!");
			return;
		}
		// The SDK UI helper is told first, and then the native layer leaves the meeting.
		SDKUIHelper.getInstance().exitMeeting();
		exitMeetingN();
	}

	/**
	 * 功能：获取所有会议成员信息
	 * 返回：成员信息列表
	 */
	public ArrayList<MemberInfo> getAllMembers() {
		// A new empty list is filled by the native call. An empty list is returned rather than
		// null when there are no members.
		ArrayList<MemberInfo> list = new ArrayList<MemberInfo>();
		getAllMembers(list);
		return list;
	}

	/**
	 * 功能：取得指定userID的成员信息
	 * 参数：userId 用户ID
	 * 返回：如果存在， 返回成员信息，否则返回null
	 */
	public MemberInfo getMemberInfo(String userId) {	
		MemberInfo result = new MemberInfo();
		// The object is filled by the native call. It is returned only when that call reports
		// success, otherwise null.
		if (getMemberInfo(userId, result)) {
			return result;
		}else{
			return null;
		}
	}

	/**
	 * 功能：取得音频配置
	 */
	public AudioCfg getAudioCfg() {
		AudioCfg result = new AudioCfg();
		getAudioCfg(result);
		return result;
	}

	/**
	 * 功能：取得用户当前的音频状态
	 * 参数：userId 用户ID
	 */
	public ASTATUS getAudioStatus(String userId) {
		int retVal = getAudioStatusInt(userId);
		ASTATUS[] aryS = ASTATUS.values();
		// Any native value outside 1..length-1, including a negative one, maps to the first
		// constant. Index 0 returns the first constant as well, so unknown values become the same
		// as the first status.
		if (retVal > 0 && retVal < aryS.length) {
			return aryS[retVal];
		}
		return aryS[0];
	}

	/**
	 * 功能：取得用户当前的视频状态
	 * 参数：userId 用户ID
	 */
	public VSTATUS getVideoStatus(String userId) {
		int retVal = getVideoStatusInt(userId);
		VSTATUS[] aryS = VSTATUS.values();
		// Same mapping as the audio status: out-of-range values fall back to the first VSTATUS
		// constant.
		if (retVal > 0 && retVal < aryS.length) {
			return aryS[retVal];
		}
		return aryS[0];
	}

	/**
	 * 功能：取得视频帧信息
	 * 参数：videoId 需要取帧的视频ID 
	 * 返回：视频帧信息，失败时返回null
	 */
	public VideoFrame getVideoImg(UsrVideoId videoId) {
		VideoFrame result = new VideoFrame();
		if (getVideoImg(videoId, result)) {
			return result;
		}else{
			return null;
		}
	}
	
	/**
	 * 功能：获取可以监看的所有视频
	 * 返回：可以监看的所有视频列表
	 */
	public ArrayList<UsrVideoId> getWatchableVideos() {
		ArrayList<UsrVideoId> list = new ArrayList<UsrVideoId>();
		getWatchableVideos(list);
		return list;
	}

	/**
	 * 功能: 创建一个自定义视频设备, 建好后, 在打开视频时, 会使用自定义设备打开视频
	 * 参数: devName 设备名称, 不要和其他设备冲突
	 * 参数: imgfmt 视频数据格式 @see VIDEO_FORMAT
	 * 参数: width 视频宽度
	 * 参数: height 视频高度
	 * 参数: devid 设备id
	 * @note
	 * 通过inputCustomVideoDat()往该设备写视频数据
	 * 不用设备时, 调用destroyCustomVideoDev()
	 */
	public short createCustomVideoDev(String devName, VIDEO_FORMAT imgfmt, int width, int height, String devid){
		// The enum is passed down as its numeric value. A null imgfmt throws here, before the
		// native call is made.
		return createCustomVideoDev(devName, imgfmt.value(), width, height, devid);
	}

	/**
	 * 功能：取得屏幕共享设置
	 */
	public ScreenShareCfg getScreenShareCfg() {
		ScreenShareCfg result = new ScreenShareCfg();
		getScreenShareCfg(result);
		return result;
	}

	/**
	 * 功能：开启屏幕共享
	 */
	public void startScreenShare(ScreenCaptureService.ScreenCallback callback) {
		// The callback is stored in a static field of ScreenCaptureService. It is shared by every
		// caller and replaced on each call.
		ScreenCaptureService.mCallback = callback;
		startScreenShare();
	}

	/**
	 * 功能：取得屏幕共享的帧数据
	 * 返回：失败时返回null
	 */
	public RawFrame getShareScreenDecodeImg() {
		RawFrame result = new RawFrame();
		if (getShareScreenDecodeImg(result)) {
			return result;
		}else{
			return null;
		}
	}

	/**
	 * 功能：设置自定义的屏幕图片,传入一个View来更新
	 */
	public void setCustomizeScreenImg(final View view) {
		// Only one customize-screen update is in flight at a time. Calls made while one is pending
		// are dropped, not queued, so the caller should resend the latest image later if it
		// matters.
		if(mUpatingCustomizeScreen) return;
		if(view == null) return;
		final int width = view.getWidth();
		final int height = view.getHeight();
		// A view that has not been laid out yet has zero size and cannot be captured, so the call
		// returns without setting the busy flag.
		if(width<=0 || height<=0) return;
		// The flag is set on the calling thread before posting the work. It is read and cleared
		// through the main handler, so this check is only reliable when called from the main
		// thread.
		mUpatingCustomizeScreen = true;
		// The size limit is read on the calling thread, and the drawing happens later on the
		// meeting thread. The view's size is captured now, so a resize in between is not
		// reflected.
		final Size size = getSupportMaxScreenSize();
		// The view is drawn off the main thread on the meeting handler.
		mMeetingHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					Size maxSize = size;
					// Whatever getSupportMaxScreenSize() reported is ignored when it is missing,
					// non-positive or larger than 1280 on either side; the capture is then bounded
					// by a 1280x1280 box instead.
					if(maxSize == null || maxSize.width <=0 || maxSize.height <= 0 || maxSize.width > 1280 || maxSize.height > 1280){
						maxSize = new Size(1280,1280);
					}
					float scale = 1;
					float scaleW = maxSize.width / (float)width;
					float scaleH = maxSize.height / (float)height;
					// The view is only ever shrunk, never enlarged: scale stays 1 unless it
					// overflows the box on at least one side. The smaller ratio is taken so that
					// both sides fit. For example, a 2560x720 view in a 1280x1280 box gives scaleW
					// 0.5 and scaleH about 1.78, so scale is 0.5 and the bitmap is 1280x360.
					if(scaleW < 1 || scaleH < 1){
						scale = scaleW > scaleH ? scaleH : scaleW;
					}
					// The float products are truncated toward zero, so an output side can come out
					// one pixel short of the exact scaled value.
					Size outSize = new Size((int)(width * scale), (int)(height * scale));
					Bitmap drawingCache = Bitmap.createBitmap(outSize.width, outSize.height, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(drawingCache);
					// Scaling the canvas before drawing makes the view render its full content
					// into the smaller bitmap, instead of being clipped to its top-left corner.
					canvas.scale(scale,scale);
					// Moving the origin back by the scroll offset keeps the visible part of a
					// scrolled view in place, so the capture shows what is on screen rather than
					// the start of the content.
					canvas.translate(-view.getScrollX(), -view.getScrollY());
					view.draw(canvas);
					// The native side only ever receives an ARGB_8888 bitmap from this path,
					// because it is created in that format just above.
					setCustomizeScreenBitmap(drawingCache);
					// The temporary bitmap is owned by this runnable and is recycled as soon as
					// the native call returns.
					drawingCache.recycle();
				}catch(Exception e){
					CRLog.w("setCustomizeScreenImg ex:" + e.getMessage());
				}
				// The busy flag is cleared on the main thread even when the capture threw.
				// Otherwise one failed capture would make every later setCustomizeScreenImg call
				// return early forever.
				mMainHandler.post(new Runnable(){
					@Override
					public void run() {
						mUpatingCustomizeScreen = false;
					}});
			}
		});
	}

	/**
	 * 功能：设置自定义的屏幕图片
	 * 参数：bitmap 图片资源
	 */
	public void setCustomizeScreenImg(final Bitmap bitmap){
		// A null bitmap is rejected before the busy flag is touched, so it never blocks later
		// updates.
		if(bitmap == null) return;
		if(mUpatingCustomizeScreen) return;
		mUpatingCustomizeScreen = true;
		mMeetingHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					// Bitmaps in any other config are first copied to ARGB_8888, so the native
					// call only ever sees that format. The copy is recycled right after use.
					if(bitmap.getConfig() != Bitmap.Config.ARGB_8888){
						Bitmap drawingCache = bitmap.copy(Bitmap.Config.ARGB_8888, true);
						setCustomizeScreenBitmap(drawingCache);
						drawingCache.recycle();
					}else{
						setCustomizeScreenBitmap(bitmap);
					}
					// The caller's bitmap is recycled here in every successful path, so ownership
					// passes to this method. The caller must not draw or reuse the bitmap after
					// handing it over.
					bitmap.recycle();
				}catch(Exception e){
					CRLog.w("setCustomizeScreenImg ex:" + e.getMessage());
				}
				// As in the View variant, the busy flag is released on the main thread whether or
				// not the work succeeded.
				mMainHandler.post(new Runnable(){
					@Override
					public void run() {
						mUpatingCustomizeScreen = false;
					}});
			}
		});
	}
	
	/**
	 * 功能：发送IM消息
	 * 参数：userId 接收人ID
	 * 参数：msg 消息
	 */
	@Deprecated
	public String sendIMmsg(String userId, String msg) {
		// An empty string is sent as the extra parameter.
		return sendIMmsg(userId, msg, "");
	}

	/**
	 * 功能：设置视频装扮框架图片
	 */
	public void setVideoDressFrame(Bitmap bitmap) {
		boolean btmImgRecycle = false;
		try{
			Bitmap btm = bitmap;
			// A null bitmap is passed straight to the native call. Only a non-ARGB_8888 bitmap is
			// copied, and only that copy is recycled afterwards; the caller keeps ownership of its
			// own bitmap.
			if(bitmap!=null && bitmap.getConfig() != Bitmap.Config.ARGB_8888){
				btm = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				btmImgRecycle = true;
			}
			setVideoDressFrame1(btm);
			if(btmImgRecycle){
				btm.recycle();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	* 功能：设置图片资源, 返回false表示设置失败
	* @param resId 图片资源id
	* @param picPath 图片路径
	*/
	public boolean setPicResource(String resId, String picPath) {
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, and the Bitmap
		// overload then returns false.
		return setPicResource(resId, BitmapFactory.decodeFile(picPath));
	}

	/**
	* 功能：设置图片资源, 返回false表示设置失败
	* @param resId 图片id
	* @param bitmap 图片资源
	*/
	public boolean setPicResource(final String resId, Bitmap bitmap) {
		if(bitmap == null) return false;
		Bitmap btmTemp = bitmap;
		try{
			// The conversion copy is made only when the config differs. The caller's bitmap is
			// never recycled here.
			if(bitmap.getConfig() != Bitmap.Config.ARGB_8888){
				btmTemp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			// Runs synchronously on the calling thread, and the result comes straight from the
			// native call.
			return setPicResourceBitmap(resId, btmTemp);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	* 功能：设置图片资源, 返回false表示设置失败
	* @param resId 图片id
	* @param view 图片控件
	*/
	public boolean setPicResource(String resId, View view) {
		if(view == null) return false;
		int width = view.getWidth();
		int height = view.getHeight();
		// The size check here returns false early for a view that is not laid out, without posting
		// any work.
		if(width<=0 || height<=0) return false;
		// A null maxSize makes the worker fall back to the 1280x1280 bounding box.
		return setPicResource(resId, view, null);
	}

	/**
	* 功能：设置图片资源, 返回false表示设置失败
	* @param resId 图片id
	* @param view 图片控件
	* 参数：maxSize 图片最大尺寸
	*/
	public boolean setPicResource(final String resId, final View view, final Size maxSize) {
		if(view == null) return false;
		int width = view.getWidth();
		int height = view.getHeight();
		// Returning true below only means the capture was scheduled. The real result of
		// setPicResource is not reported back, and failures are only logged.
		if(width<=0 || height<=0) return false;
		
		mMeetingHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					// The size is read again on the meeting thread because the view may have
					// changed since posting; a view that has since collapsed to zero is skipped
					// silently.
					int width = view.getWidth();
					int height = view.getHeight();
					if(width<=0 || height<=0) return;
					
					Size maxTemp = maxSize;
					if(maxTemp == null || maxTemp.width <=0 || maxTemp.height <= 0 || maxTemp.width > 1280 || maxTemp.height > 1280){
						maxTemp = new Size(1280,1280);
					}
					float scale = 1;
					float scaleW = maxTemp.width / (float)width;
					float scaleH = maxTemp.height / (float)height;
					// Same fit-inside rule as the screen capture: the view is shrunk only if it
					// exceeds the box, using the smaller ratio so both sides fit.
					if(scaleW < 1 || scaleH < 1){
						scale = scaleW > scaleH ? scaleH : scaleW;
					}
					Size outSize = new Size((int)(width * scale), (int)(height * scale));
					Bitmap drawingCache = Bitmap.createBitmap(outSize.width, outSize.height, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(drawingCache);
					canvas.scale(scale,scale);
					canvas.translate(-view.getScrollX(), -view.getScrollY());
					view.draw(canvas);
					// This delegates to the Bitmap overload, which runs synchronously here, so
					// recycling the capture right after is fine.
					setPicResource(resId, drawingCache);
					drawingCache.recycle();
				}catch(Exception e){
					CRLog.w("setPicResource resID:" + resId + " ex:" + e.getMessage());
				}
			}});
		return true;
	}
	
	/**
	 * 功能：取得当前在哪个页面
	 */
	public MAIN_PAGE getCurrentMainPage() {
		int retVal = getCurrentMainPageInt();
		MAIN_PAGE[] aryS = MAIN_PAGE.values();
		// Out-of-range native values fall back to the first MAIN_PAGE constant.
		if (retVal > 0 && retVal < aryS.length) {
			return aryS[retVal];
		}
		return aryS[0];
	}
	
	/**
	 * 功能：获取当前子页面的信息
	 * 返回：失败时返回null
	 */
	public SubPage getCurrentSubPage() {
		SubPage result = new SubPage();
		if(!getCurrentSubPage(result)){
			result = null;
		}
		return result;
	}
	
	/**
	 * 功能：取得媒体设置
	 */
	public VideoCfg getMediaCfg() {
		VideoCfg result = new VideoCfg();
		getMediaCfg(result);
		return result;
	}

	/**
	 * 功能：播放媒体（视频或者音频）
	 * 参数：imgFilePath 媒体文件路径
	 * 参数：bLoop 是否循环播放
	 */
	public void startPlayMedia(String imgFilePath, boolean bLoop) {
		// Plays the media without mixing in its sound.
		startPlayMedia(imgFilePath, bLoop, false);
	}

	/**
	 * 功能：取得所有可支持播放的媒体文件的文件名
	 * 返回：媒体文件名的列表
	 */
	public ArrayList<String> getAllFilesInMediaPath() {
		ArrayList<String> list = new ArrayList<String>();
		getAllFilesInMediaPath(list);
		return list;
	}
	
	/**
	 * 功能：取得当前媒体文件的信息
	 * 返回：失败时返回null
	 */
	public MediaInfo getMediaInfo() {
		MediaInfo result = new MediaInfo();
		if(getMediaInfo(result)){
			return result;
		}
		return null;
	}
	
	/**
	 * 功能：获取媒体文件中的帧数据
	 * 返回：失败时返回null
	 */
	public RawFrame getMediaImg(String imgFilePath) {
		RawFrame result = new RawFrame();
		if (getMediaImg(imgFilePath, result)) {
			return result;
		}else{
			return null;
		}
	}

	/**
	 * 功能：取得所有录制的文件
	 * 返回：录制文件列表
	 */
	public ArrayList<RecordFileShow> getAllRecordFiles() {
		ArrayList<RecordFileShow> list = new ArrayList<RecordFileShow>();
		getAllRecordFiles(list);
		return list;
	}
	
	/**
	 * 功能：上传指定路径的本地录制文件
	 * 参数：recordFilePath 录制文件路径（是包括路径和文件名的）
	 */
	public void uploadRecordFile(String recordFilePath) {
		// Uploads with an empty server path and file name.
		uploadRecordFile(recordFilePath,"");
	}
	
	/**
	 * 功能：开启服务器端合流操作
	 * 参数：mixer服务器端合流配置
	 * 参数：content 合流内容
	 * 参数：mixerOutput 合流推流配置
	 * 返回：返回错误码
	 */
	@Deprecated
	public CRVIDEOSDK_ERR_DEF startSvrMixer(Map<String,MixerCfg> mixer, Map<String,ArrayList<MixerCotent>> content, Map<String,ArrayList<MixerOutPutCfg>> mixerOutput){
		return startSvrMixerObj(mixer, content, mixerOutput);
	}

	/**
	 * 功能：更新服务器端合流内容配置
	 * 参数：content 合流内容配置
	 * 返回：返回错误码
	 */
	@Deprecated
	public CRVIDEOSDK_ERR_DEF updateSvrMixerContent(Map<String,ArrayList<MixerCotent>> content){
		return updateSvrMixerContentObj(content);
	}
	
	/**
	 * 功能：获取会议属性
	 * @param keys 需要获取的属性名列表(JSONArray)
	 * @param tag 应用自定义标识
	 */
	public void getMeetingAttrs(List<String> keys, String tag){
		// The keys are wrapped as a JSON array string. The result comes back asynchronously
		// through getMeetingAttrsSuccess or getMeetingAttrsFail, with the same tag.
		JSONArray array = new JSONArray(keys);
		getMeetingAttrs(array.toString(), tag);			
	}
	
	/**
	 * 功能：设置会议属性
	 * @param strKeysValues 字符串属性(Map<String, String>)
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：setMeetingAttrs(String strKeysValuesJson, String objKeysValuesJson, String tag)
	 */
	public void setMeetingAttrs(HashMap<String, String> strKeysValues,HashMap<String, Object> objKeysValues,String tag){
		// Both maps are turned into JSON object strings before crossing into native code. Value
		// types must be those listed in the note on addOrUpdateMeetingAttrs.
		String strKeysValuesJson = CRJsonHelper.stringMapToJsonStr(strKeysValues);
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		setMeetingAttrs(strKeysValuesJson, objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：添加或修改会议属性
	 * @param strKeysValues 字符串属性(Map<String, String>)
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：addOrUpdateMeetingAttrs(String strKeysValuesJson, String objKeysValuesJson, String tag)
	 * @note 1.strKeysValues 和 objKeysValues 属性值可为空
	 *       2.objKeysValues值对象类型需为
	 *   	   int[], double[], float[], long[], boolean[], char[], Object[], 
	 *         Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	public void addOrUpdateMeetingAttrs(HashMap<String, String> strKeysValues, HashMap<String, Object> objKeysValues, String tag){
		String strKeysValuesJson = CRJsonHelper.stringMapToJsonStr(strKeysValues);
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		addOrUpdateMeetingAttrs(strKeysValuesJson, objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：删除会议属性
	 * @param keys 需要删除的属性名列表(JSONArray)
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：delMeetingAttrs(String keysJson, String objKeysValuesJson, String tag)
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	public void delMeetingAttrs(List<String> keys, HashMap<String, Object> objKeysValues, String tag){
		String keysJson = CRJsonHelper.stringListToJsonStr(keys);
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		delMeetingAttrs(keysJson, objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：清除会议所有属性
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：clearMeetingAttrs(String objKeysValuesJson, String tag)
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	public void clearMeetingAttrs(HashMap<String, Object> objKeysValues, String tag){
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		clearMeetingAttrs(objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：获取用户属性
	 * @param userIds 用户ID列表(JSONArray)
	 * @param keys 需要获取的属性名列表(JSONArray)
	 * @param tag 应用自定义标识
	 * 参考接口：getUserAttrs(String userIdsJson, String keysJson, String tag)
	 */
	public void getUserAttrs(List<String> userIds, List<String> keys, String tag){
		// The list passed as keys is serialized into the variable named userIdsJson, and userIds
		// into keysJson, and then they are passed in swapped order. The net effect is that userIds
		// reaches the native userIdsJson parameter.
		String userIdsJson = CRJsonHelper.stringListToJsonStr(keys);
		String keysJson = CRJsonHelper.stringListToJsonStr(userIds); 
		getUserAttrs(keysJson,userIdsJson,tag);
	}
	
	/**
	 * 功能：设置用户属性
	 * @param userId 用户ID
	 * @param strKeysValues 字符串属性(Map<String, String>)
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：setUserAttrs(String userId, String strKeysValuesJson,String objKeysValuesJson, String tag)
	 */
	public void setUserAttrs(String userId, HashMap<String, String> strKeysValues, HashMap<String, Object> objKeysValues, String tag){
		String strKeysValuesJson = CRJsonHelper.stringMapToJsonStr(strKeysValues);
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		setUserAttrs(userId, strKeysValuesJson, objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：添加或修改用户属性
	 * @param userId 用户ID
	 * @param strKeysValues 字符串属性(Map<String, String>)
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：addOrUpdateUserAttrs(String userId, String strKeysValuesJson, String objKeysValuesJson, String tag)
	 * @note 1.strKeysValues 和 objKeysValues 属性值可为空
	 *       2.objKeysValues值对象类型需为
	 *         int[], double[], float[], long[], boolean[], char[], Object[], 
	 *         Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	public void addOrUpdateUserAttrs(String userId, HashMap<String, String> strKeysValues, HashMap<String, Object> objKeysValues, String tag){
		String strKeysValuesJson = CRJsonHelper.stringMapToJsonStr(strKeysValues);
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		addOrUpdateUserAttrs(userId, strKeysValuesJson, objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：删除用户属性
	 * @param userId 用户ID
	 * @param keys 需要删除的属性名列表(JSONArray)
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：delUserAttrs(String userId, String keysJson, String objKeysValuesJson, String tag)
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	public void delUserAttrs(String userId, List<String> keys, HashMap<String, Object> objKeysValues, String tag){
		String keysJson = CRJsonHelper.stringListToJsonStr(keys);
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		delUserAttrs(userId, keysJson, objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：清除所有用户属性
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：clearAllUserAttrs(String objKeysValuesJson, String tag)
	 * @note objKeysValues属性值对象类型需为
	 * 		 int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	public void clearAllUserAttrs(HashMap<String, Object> objKeysValues, String tag){
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		clearAllUserAttrs(objKeysValuesJson, tag);
	}
	
	/**
	 * 功能：清除指定用户属性
	 * @param userId 用户ID
	 * @param objKeysValues 对象属性(Map<String, Object>)
	 * @param tag 应用自定义标识
	 * 参考接口：clearUserAttrs(String userId, String objKeysValuesJson, String tag)
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	public void clearUserAttrs(String userId, HashMap<String, Object> objKeysValues, String tag){
		String objKeysValuesJson = CRJsonHelper.objectMapToJsonStr(objKeysValues);
		clearUserAttrs(userId, objKeysValuesJson, tag);
	}

	/**
	 * 功能：取得帧数据的缓冲区
	 * 返回：YUV420P格式为3个平面, 其它格式为1个; 失败时返回null
	 */
	protected ByteBuffer[] getFrameBuffer(RawFrame frame) {
		ByteBuffer[] buffers;
		// YUV420P frames are read into three plane buffers, and every other format into a single
		// buffer. The native call fills the array, and null is returned when it fails.
		if (frame.fmt == VIDEO_FORMAT.VFMT_YUV420P) {
			int chromaSize = frame.frameWidth * frame.frameHeight / 4;
			buffers = new ByteBuffer[3];
		} else {
			buffers = new ByteBuffer[1];
		}
		if (!getFrameBuffer(frame, buffers)) {
			return null;
		}
		return buffers;
	}
	
	/*JNI*/
	/**
	 * 功能：进入视频会议
	 * 参数：id 会议ID
	 */
	private native void enterMeeting1(int id);

	@Deprecated
	public native void enterMeeting(int meetingId, String pswd, String userId, String nickName);
	/**
	 * 功能：退出视频会议
	 */
	private native void exitMeetingN();
	/*Meeting*/
	/**
	 * 功能：获取所有与会人员信息
	 * 参数：list 与会人员列表（完成后返回）
	 */
	private native void getAllMembers(ArrayList<MemberInfo> list);

	/**
	 * 功能：获取成员信息
	 * 参数：userId 用户id
	 * 返回：是否取得成员信息
	 */
	private native boolean getMemberInfo(String userId, MemberInfo result);

	/**
	 * 功能：取得音频配置
	 * 参数：result 音频配置(完成后返回)
	 */
	private native void getAudioCfg(AudioCfg result);

	public native void setAudioCfg(AudioCfg cfg);

	private native int getAudioStatusInt(String userId);

	private native int getVideoStatusInt(String userId);
	native boolean getVideoImg(UsrVideoId id, VideoFrame result);
	private native void getWatchableVideos(ArrayList<UsrVideoId> list);

	private native boolean getFrameBuffer(RawFrame frame, ByteBuffer[] buffers);

	public native boolean isUserInMeeting(String userId);

	public native String getMyUserID();

	public native String getNickName(String userId);

	public native void setNickName(String userId, String nickName);

	public native void openMic(String userId);

	public native void closeMic(String userId);

	public native void setAllAudioClose();

	public native int getMicEnergy(String userId);

	public native void getAudioDeviceName(ArrayList<String> micNames, ArrayList<String> speakerNames);

	public native void openVideo(String userId);

	public native void closeVideo(String userId);

	public native ArrayList<UsrVideoInfo> getAllVideoInfo(String userId);

	public native short getDefaultVideo(String userId);

	public native void setDefaultVideo(String userId, short videoId);

	public native void watchVideos(ArrayList<UsrVideoId> videos);

	public native VideoCfg getVideoCfg();

	public native void setVideoCfg(VideoCfg cfg);

	public native String getLocalVideoParams(short videoId);

	public native void setLocalVideoParam(short videoId, String key, String value);

	public native boolean getVideoBlur();

	public native void setVideoBlur(boolean blur);

	public native boolean hasStartDress();

	public native boolean startGetAudioPCM(int aSide, int getType, String jsonParam);

	public native void stopGetAudioPCM(int aSide);

	@Deprecated
	public native void setAudioDelayOffset(int offset);

	@Deprecated
	public native void lockRoom(boolean lock);

	@Deprecated
	public native boolean isRoomLocked();
	
	private native short createCustomVideoDev(String devName, int imgfmt, int width, int height, String devid);
	/**
	 * 功能: 销毁一个自定义的视频设备
	 */
	public native void destroyCustomVideoDev(short id);

	/**
	 * 功能：往指定设备写数据
	 * 参数：id 由createCustomVideoDev()返回
	 * 参数：data 数据帧
	 */
	public native void inputCustomVideoDat(short id, byte[] data, int height);

	private native void getScreenShareCfg(ScreenShareCfg result);
	native boolean getShareScreenDecodeImg(RawFrame result);

	private native void setCustomizeScreenBitmap(Bitmap bitmap);

	public native Size getSupportMaxScreenSize();

	public native boolean isCustomizeCatchScreen();

	public native void setCustomizeCatchScreen(boolean customize);

	/**
	 * The native layer calls back into Java through the object given here.
	 */
	native void setCallback(QualerexVideoCallback call);//用于jni调回java接口

	@Deprecated
	public native String sendIMmsg(String userId, String msg,String param);
	/**
	 * 功能：发送自定义会议消息
	 * 参数：userId 接收消息的与会者ID
	 * 参数：msg 消息
	 * @note 1.收消息事件回调notifyMeetingCustomMsg()
	 *       2.发送消息结果回调sendMeetingCustomMsgRslt()
	 */
	public native void sendMeetingCustomMsg(String userId, String msg);

	/**
	 * 功能：取得主视频
	 */
	public native String getMainVideo();

	public native void setMainVideo(String userId);

	private native void setVideoDressFrame1(Bitmap pngBtm);

	private native boolean setPicResourceBitmap(String resId, Bitmap bitmap);
	/**
	 * 功能：开启服务器端合流操作
	 * 参数：mixer服务器端合流配置
	 * 参数：content 合流内容
	 * 参数：mixerOutput 合流推流配置
	 * 返回：该接口正常错误码并不表示开启合流成功
	 */
	@Deprecated
	private native CRVIDEOSDK_ERR_DEF startSvrMixerObj(Map<String,MixerCfg> mixer, Map<String,ArrayList<MixerCotent>> content, Map<String,ArrayList<MixerOutPutCfg>> mixerOutput);

	/**
	 * 功能：更新服务器端合流内容配置
	 * 参数：content 合流内容配置
	 * 返回：该接口正常错误码并不表示更新合流成功
	 */
	@Deprecated
	private native CRVIDEOSDK_ERR_DEF updateSvrMixerContentObj(Map<String,ArrayList<MixerCotent>> content);
	/**
	 * 功能: 获取属性
	 * @param keysJson 需要获取的属性名列表(JSONArray)
	 * @param tag 应用自定义tag
	 * @note
	 * 异步操作
	 * 成功: 回调 getMeetingAttrsSuccess()
	 * 失败: 回调 getMeetingAttrsFail()
	 */
	private native void getMeetingAttrs(String keysJson, String tag);

	public native void getMeetingAllAttrs(String tag);

	/**
	 * 功能：设置会议属性
	 * @param strKeysValuesJson 字符串属性(JSONObject)
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义标识
	 */
	private native void  setMeetingAttrs(String strKeysValuesJson, String objKeysValuesJson, String tag);

	/**
	 * 功能：添加或修改会议属性
	 * @param strKeysValuesJson 字符串属性(JSONObject)
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义标识
	 * 异步操作
	 * 回调 addOrUpdateMeetingAttrsRslt()
	 * @note 1.strKeysValues 和 objKeysValues 属性值可为空
	 *       2.objKeysValues值对象类型需为
	 * 	       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *         Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	private native void addOrUpdateMeetingAttrs(String strKeysValuesJson, String objKeysValuesJson, String tag);

	/**
	 * 功能：删除会议属性
	 * @param keysJson 需要删除的属性名列表(JSONArray)
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义tag
	 * 异步操作
	 * 回调 delMeetingAttrsRslt()
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	private native void delMeetingAttrs(String keysJson, String objKeysValuesJson, String tag);

	/**
	 * 功能：清除会议属性
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义tag
	 * 异步操作
	 * 回调 clearMeetingAttrsRslt()
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	private native void clearMeetingAttrs(String objKeysValuesJson, String tag);

	/**
	 * 功能: 设置用户属性
	 * @param userId 用户ID
	 * @param strKeysValuesJson 字符串属性(JSONObject)
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义tag
	 * 异步操作
	 * 回调 setUserAttrsRslt()
	 * @note
	 * 1, strKeysValuesJson 和 objKeysValuesJson 属性值可为空
	 * 2, objKeysValues值对象类型需为
	 *    int[], double[], float[], long[], boolean[], char[], Object[],
	 *    Integer, Double, Float, Long, Boolean, java.lang.Character, String
	*/
	private native void setUserAttrs(String userId, String strKeysValuesJson,String objKeysValuesJson, String tag);

	/**
	 * 功能：获取用户属性
	 * @param userIdsJson 用户ID列表(JSONArray)
	 * @param keysJson 需要获取的属性名列表(JSONArray)
	 * @param tag 应用自定义tag
	 * @note 
	 * 异步操作
	 * 成功: 回调 getUserAttrsSuccess()
	 * 失败: 回调 getUserAttrsFail()
	 */
	private native void getUserAttrs(String userIdsJson, String keysJson,String tag);

	private native void addOrUpdateUserAttrs(String userId, String strKeysValuesJson, String objKeysValuesJson, String tag);

	/**
	 * 功能：删除用户属性
	 * @param userId 用户ID
	 * @param keysJson 需要删除的属性名列表(JSONArray)
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义tag
	 * 异步操作
	 * 回调 delUserAttrsRslt()
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	private native void delUserAttrs(String userId, String keysJson, String objKeysValuesJson, String tag);

	/**
	 * 功能：清除所有用户属性
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义tag
	 * 异步操作
	 * 回调 clearAllUserAttrsRslt()
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	private native void clearAllUserAttrs(String objKeysValuesJson, String tag);

	/**
	 * 功能：清除指定用户属性
	 * @param userId 用户ID
	 * @param objKeysValuesJson 对象属性(JSONObject)
	 * @param tag 应用自定义tag
	 * 异步操作
	 * 回调 clearUserAttrsRslt()
	 * @note objKeysValues属性值对象类型需为
	 *       int[], double[], float[], long[], boolean[], char[], Object[], 
	 *       Integer, Double, Float, Long, Boolean, java.lang.Character, String
	 */
	private native void clearUserAttrs(String userId, String objKeysValuesJson, String tag);
	
	/*======================PPT 功能接口 begin ==============================*/
	/**
	 * 功能: 获取当前服务器时间
	 */
	public native int getCurrentSvrTime();

	private native int getCurrentMainPageInt();

	private native boolean getCurrentSubPage(SubPage result);

	public native void switchToPage(MAIN_PAGE mainPage, SubPage subPage);

	/**
	 * 功能：创建白板子页
	 * @param pageName 子页名称
	 * @param width 子页宽度
	 * @param height 子页高度
	 * @param type 子页类型
	 */
	public native SubPage createBoard(String pageName,int width, int height,int type);

	/**
	 * 功能：创建白板子页
	 * @param pageName 子页名称
	 * @param userID 用户ID
	 * @param width 子页宽度
	 * @param height 子页高度
	 * @param type 子页类型
	 * @param attrs 子页属性
	 */
	public native void createBoard2(String pageName,String userID,int width, int height, int type, HashMap<String, String> attrs);
	
	/**
	 * 功能：关闭白板子页
	 * @param subPage 子页
	 */
	public native void closeBoard(SubPage subPage);

	/**
	 * 功能：创建元素ID，传到addBoardElement()使用
	 * @return 元素ID
	 */
	public native String createElementID();

	/**
	 * 功能：增加白板子页元素
	 * @param subPage 子页
	 * @param type 子页类型
	 * @param elementJson 元素内容
	 */
	public native void addBoardElement(SubPage subPage, int type, String elementJson);

	/**
	 * 功能：修改白板子页元素
	 * @param subPage 子页
	 * @param type 子页类型
	 * @param elementJson 元素内容
	 */
	public native void modifyBoardElement(SubPage subPage, int type, String elementJson);

	/**
	 * 功能：删除白板子页元素
	 * @param subPage 子页
	 * @param type 子页类型
	 * @param elementID 元素id列表
	 */
	public native void delBoardElement(SubPage subPage, int type, ArrayList<String> elementID);

	/**
	 * 功能：初始化白板子页内容数据
	 * @param subPage 子页
	 * @param type 子页类型
	 * @param pptInfo 子页内容
	 */
	public native void initBoardPageDat(SubPage subPage, int type, String pptInfo, String strParam);
	
	/**
	 * 功能：初始化白板子页内容数据
	 * @param subPage 子页
	 * @param type 子页类型
	 * @param pptInfo 子页内容
	 */
	public native void  initBoardPageDat2(SubPage subPage, int type, String pptInfo, String strParam);

	/**
	 * 功能：添加白板文件
	 * 参数：filePath 文件路径
	 * 参数：fileCrc 文件CRC校验
	 */
	public native int addFileToRecordMgr(String filePath, String fileCrc);
	public native void removeFromFileMgr(String filePath);
	public native void setBoardCurPageNo(SubPage subPage, int pageNo,int type, int pptBuildStep);
	public native  void  setMouseHotSpot(SubPage subPage, int x,int y,int select);
	public native void  addShape(String shapeID,String brushInfo,int brushInfoLen,byte[] shapeDat) ;
	public native void  appendShapeDat(String shapeID,int index,String brushName,byte[] effectDat);
	public native void  delMarkData(List<String> idList);
	public native void  clearAllMarks();
	public native void sendMarkData(ScreenMarkData markData);
	public native boolean isMarkedState();
	public native void giveCtrlRight(String userId);
	public native void releaseCtrlRight(String userId);

	/*======================PPT 功能接口 end ==============================*/
	
	/*设置媒体相关接口*/
	private native void getMediaCfg(VideoCfg result);

	/**
	 * 功能：设置媒体配置
	 * 参数：pCfg 媒体配置
	 */
	public native boolean setMediaCfg(VideoCfg pCfg);

	/**
	 * 功能: 设置媒体文件播放的进度
	 */
	public native void setMediaPlayPos(int pos);

	/**
	 * 功能: 取得麦克风音量
	 * 返回：麦克风音量值
	 */
	public native int getMicVolume();

	/**
	 * 功能: 设置麦克风音量
	 * 参数：pos 音量
	 */
	public native boolean setMicVolume(int pos);
	/**
	 * 功能: 设置麦克风音量
	 * 参数：percent 音量调节百分比
	 * 返回: 成功返回true，失败返回false
	 */
	public native boolean setMicVolumeScaling(int percent);
	/**
	 * 功能: 查看扬声器是否静音
	 */
	public native boolean getSpeakerMute();
	/**
	 * 功能: 设置扬声器静音
	 */
	public native void setSpeakerMute(boolean mute);

	public native boolean getSpeakerOut();

	public native boolean setSpeakerOut(boolean speakerOut);
	/**
	 * 功能: 取得扬声器音量
	 */
	public native int getSpeakerVolume();
	/**
	 * 功能: 设置扬声器音量
	 * 参数：pos 音量
	 */
	public native boolean setSpeakerVolume(int pos);
	/**
	 * 功能: 设置扬声器音量
	 * 参数：percent 音量调节百分比
	 */
	public native boolean setSpeakerVolumeScaling(int percent);

	/**
	 * 功能: 获取媒体播放音量
	 */
	public native  int getMediaVolume();
	/**
	 * 功能: 设置媒体播放音量
	 * 参数：pos 音量
	 */
	public native void   setMediaVolume(int pos);

	/**
	 * 功能: 开始播放媒体文件
	 * 参数: pcImageFileName 媒体文件路径
	 * 参数: bLoop 是否循环播放
	 * 参数: bMixAudio 是否要播放媒体声音
	 */
	public native void startPlayMedia(String pcImageFileName, boolean bLoop, boolean bMixAudio);

	public native void stopPlayMedia();

	/**
	 * 功能：暂停播放
	 * 参数：pause 是否暂停
	 */
	public native void pausePlayMedia(boolean pause);

	private native void getAllFilesInMediaPath(ArrayList<String> list);

	/**
	 * 功能：获取媒体文件中的帧数据
	 * 参数：imgFilePath 媒体文件的路径
	 * 参数：result 帧数据
	 */
	native boolean getMediaImg(String imgFilePath, RawFrame result);

	/**
	 * 功能：取得当前媒体文件的信息
	 * 参数：result 媒体的信息
	 */
	private native boolean getMediaInfo(MediaInfo result);
/************************************************************************************************/

/********************************************本地录制功能begin***********************************/
	/**
	 * 功能: 设置录制文件是否加密
	 */
	public native  void    setRecordFileEncrypt(boolean isEncrypt);

	/**
	 * 功能: 播放录制文件
	 * 参数: 录制文件路径
	 */
	public native void playbackRecordFile(String recordPath);
	/**
	 * 功能：开启录制
	 * 参数：RecordCfg 录制配置
	 */
	public native boolean startRecording(RecordCfg recCfg);

	public native void stopRecording();

	public native void setRecordVideos(ArrayList<RecContentItem> videos);

	public native int recordDuration();

	public native int recordFileSize();

	private native void getAllRecordFiles(ArrayList<RecordFileShow> list);

	public native void uploadRecordFile(String recordFilePath, String svrPathFileName);

	public native void cancelUploadRecordFile(String recordFilePath);

	/**
	 * 功能：设置视频墙模式
	 */
	public native void setVideoWallMode(VIDEO_WALL_MODE mode);

	/**
	 * 功能：获取视频墙模式
	 */
	public native VIDEO_WALL_MODE getVideoWallMode();
/********************************************本地录制功能end***********************************/

/****************************************云端合流 & 录制功能*************************************************/

	/**
	 * 功能: 开始服务器端录制
	 * @param recordCfg 录制配置
	 * @param videos 录制内容,在录制过程中，可以动态修改
	 */
	@Deprecated
	public native void startSvrRecording(RecordCfg recordCfg, ArrayList<RecContentItem> videos);
	/**
  	* 功能: 更新服务器端录制内容, 只有在开始服务器端录制后,才会调用该函数
  	* @param videos 录制内容,在录制过程中，可以动态修改
  	*/
	@Deprecated
	public native void updateSvrRecordContents(ArrayList<RecContentItem> videos);
	/**
	 * 功能: 停止服务器端录制
	 */
	@Deprecated
	public native void stopSvrRecording();
	/**
	 * 功能: 取得服务器端录制状态
	 */
	@Deprecated
	private native RECORD_STATE getSvrRecordState();

	@Deprecated
	public native CRVIDEOSDK_ERR_DEF startSvrMixer(String mixerCfgJson, String contentJson, String outputJson);

	@Deprecated
	public native CRVIDEOSDK_ERR_DEF updateSvrMixerContent(String contentJson);
	/**
	 * 功能: 取得服务器端混合流状态
	 */
	@Deprecated
	public native MIXER_STATE getSvrMixerState();
	/**
	 * 功能: 停止服务器端混合流
	 */
	@Deprecated
	public native void stopSvrMixer();

	public native String createCloudMixer(String cfg);

	public native CRVIDEOSDK_ERR_DEF updateCloudMixerContent(String mixerID, String cfg);

	public native void destroyCloudMixer(String mixerID);

	public native String getCloudMixerInfo(String mixerID);

	public native String getAllCloudMixerInfo();

	public native CRVIDEOSDK_ERR_DEF createLocMixer(String mixerID, MixerCfg cfg, ArrayList<MixerCotent> contents);

	public native CRVIDEOSDK_ERR_DEF updateLocMixerContent(String mixerID, ArrayList<MixerCotent> contents);

	public native void destroyLocMixer(String mixerID);

	public native MIXER_STATE getLocMixerState(String mixerID);

	public native CRVIDEOSDK_ERR_DEF addLocMixerOutput(String mixerID, ArrayList<MixerOutPutCfg> outputs);

	public native void rmLocMixerOutput(String mixerID, ArrayList<String> nameOrUrls);
	
/**************************************************云端合流&云端录制结束************************************************/

/*******************************************网盘功能 begin*******************************************************/
	public native void getNetDiskSummary();

	public native void getNetDiskFileList();

	public native String makeNetDiskFileID(int type, String fileName);

	public native void uploadNetDiskFile(String fileID, String localFilePath);

	public native void downloadNetDiskFile(String fileID, String localFilePath);

	public native void cancleNetDiskFile(String fileID);

	public native void deleteNetDiskFile(String fileID);

	public native void setNetDiskTransportPause(String fileID, boolean pause);

	public native void setFileUploadRate(int rate);

	public native void setFileDownloadRate(int rate);

	public native void uploadDocFileToNetDisk(String svrPathFileName, String localFilePath);

	public native void downloadNetDiskDocFile(String svrPathFileName, String localFilePath);

	public native void downloadNetDiskDocFilePage(String svrPathFileName, String localFilePath);

	public native void cancelTransforNetDiskDocFile(String svrPathFileName);

	public native void deleteNetDiskDocFile(String svrPathFileName);

	public native void listNetDiskDocFile(String svrPath);

	public native void getNetDiskDocFilePageInfo(String svrPathFileName);
/*******************************************网盘功能 end*******************************************************/

/*******************************************屏幕共享功能 begin*******************************************************/
	/**
	 * 功能：停止共享屏幕
	 */
	public native void stopScreenShare();
	/**
	 * 功能：设置屏幕共享参数
	 * 参数：cfg 屏幕共享设置
	 */
	public native void setScreenShareCfg(ScreenShareCfg cfg);

	public native boolean isScreenShareStarted();

	public native String getScreenSharer();
	/**
	 * 功能：开始屏幕标注
	 */
	public native void startScreenMark();
	/**
	 * 功能：停止屏幕标注
	 */
	public native void stopScreenMark();
	
	/**
	 * 功能：开启屏幕分享
	 * @note 调用函数前，确保 MEDIA_PROJECTION_SERVICE 已经 onActivityResult 返回后
	 */
	public native void startScreenShare();

	
	/*****************************************增值功能 begin******************************************************/
	/**
	 * 功能：查询当前用户是否显示其他用户的标注
	 */
	public native boolean isEnableOtherMark();

	/**
	 * 功能：是否显示其他用户的标注
	 * 参数：val true=显示 false=不显示
	 */
	public native void  enableOtherMark(boolean val);
	/**
	 * 功能：取得视频效果（翻转信息）
	 */
	public native VideoEffects getVideoEffects();

	/**
	 * 功能：设置视频效果（翻转信息）
	 * 参数：videoEffects 视频效果
	 */
	public native  void  setVideoEffects(VideoEffects videoEffects);

	
	public native VideoAttributes getLocVideoAttributes(short socId);
	
	public native void setLocVideoAttributes(short socId,VideoAttributes attrs);
	
	public native boolean bSupportVirtualBackground(VIRTUALBK_TYPE type);
	
	public native VirtualBkCfg getVirtualBackground();
	
	public native CRVIDEOSDK_ERR_DEF  setVirtualBackground(VirtualBkCfg virtualBkCfg);

	public native  boolean getEnableMutiVideo(String userId);

	public native  void    setEnableMutiVideo(String userId, boolean enable);
	/*****************************************增值功能 end******************************************************/	
	/*******************************************屏幕共享功能 end*******************************************************/	

	/**
	 * 会议事件回调接口
	 */
	public interface QualerexVideoCallback extends ScreenCaptureService.ScreenCallback {
		void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void audioDevChanged();

		void audioStatusChanged(String userId, ASTATUS oldStatus, ASTATUS newStatus);

		void cancelUploadRecordFileErr(int err);

		void clearAllMarks();

		void clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void clearUserAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void cloudMixerInfoChanged(String mixerID);

		void cloudMixerOutputInfoChanged(String mixerID, String jsonStr);

		void cloudMixerStateChanged(String mixerID, String operatorID, MIXER_STATE state, String exParam);

		void createCloudMixerFailed(String mixerID, CRVIDEOSDK_ERR_DEF err);

		void defVideoChanged(String userId, short videoId);

		void delMarkData(List<String> markIds, String operatorId);

		void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void deleteNetDiskDocFileRslt(String svrPathFileName, CRVIDEOSDK_ERR_DEF err);

		void enableOtherMark(boolean enable);

		void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err);

		void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF err, String tag);

		void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> attrs, String tag);

		void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF err, String tag);

		void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> attrs, String tag);

		void getNetDiskDocFilePageInfoRslt(String svrPathFileName, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo pageInfo);

		void getNetDiskFileListRslt(ArrayList<FileInfo> files);

		void getNetDiskSummaryRslt(DiskSummary summary);

		void getUserAttrsFail(CRVIDEOSDK_ERR_DEF err, String tag);

		void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> usersAttrs, String tag);

		void kickoutRslt(CRVIDEOSDK_ERR_DEF err, String userId);

		void listNetDiskDocFileRslt(String svrPath, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir dir);

		void locMixerOutputInfo(String mixerID, String nameOrUrl, MixerOutputInfo outputInfo);

		void locMixerStateChanged(String mixerID, MIXER_STATE state);

		@Deprecated
		void lockRoomRslt(boolean lock, CRVIDEOSDK_ERR_DEF err);

		@Deprecated
		void meetingDropped();

		void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason);

		void meetingStopped();

		void micEnergyUpdate(String userId, int oldLevel, int newLevel);

		void netStateChanged(int level);

		void notifyAddBoardElement(SubPage subPage, int type, String elementJson, String operatorId);

		void notifyAllAudioClose(String operatorId);

		void notifyAudioPCMData(int aSide, byte[] data);

		void notifyBoardCurPageNo(SubPage subPage, int pageNo, int type, int pptBuildStep, String operatorId);

		void notifyCloseBoard(SubPage subPage, String operatorId);

		void notifyCreateBoard(SubPageInfo subPageInfo, String operatorId);

		void notifyDelBoardElement(SubPage subPage, int type, ArrayList<String> elementIds, String operatorId);

		void notifyGiveCtrlRight(String operatorId, String targetId);

		@Deprecated
		void notifyIMmsg(String fromUserId, String text, int sendTime);

		void notifyInitBoardPageDat(SubPage subPage, int type, String pptInfo, String strParam, String operatorId);

		void notifyInitBoards(ArrayList<SubPageInfo> subPages);

		@Deprecated
		void notifyLockRoomFail(boolean lock);

		void notifyMainVideoChanged();

		void notifyMediaData(String userId, int curPos);

		void notifyMediaOpened(int totalTime, Size size);

		void notifyMediaPause(String userId, boolean pause);

		void notifyMediaStart(String userId);

		void notifyMediaStop(String userId, MEDIA_STOP_REASON reason);

		void notifyMediaVolumeChanged(int volume);

		void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> attrs);

		void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> adds, HashMap<String, MeetingAttr> updates,
				List<String> delKeys);

		void notifyMeetingCustomMsg(String fromUserId, String text);

		void notifyModifyBoardElement(SubPage subPage, int type, String elementJson, String operatorId);

		void notifyMouseHotSpot(SubPage subPage, int x, int y, int select, String operatorId);

		void notifyNetDiskDocFileTrsfProgress(String svrPathFileName, int percent);

		void notifyNetDiskFileDeleteRslt(String fileID, boolean success);

		void notifyNetDiskTransforProgress(String fileID, int percent, boolean isUpload);

		void notifyNickNameChanged(String userId, String oldName, String newName);

		void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE state);

		void notifyRecordFileUploadProgress(String fileName, int percent);

		void notifyReleaseCtrlRight(String operatorId, String targetId);

		@Deprecated
		void notifyRoomStateChanged(boolean locked);

		void notifyScreenMarkStarted();

		void notifyScreenMarkStopped();

		void notifyScreenShareData(String userId, Rect changedRect, Size frameSize);

		void notifyScreenShareStarted();

		void notifyScreenShareStopped();

		void notifySpeakerChanged(int speakerType);

		void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage);

		void notifyUserAttrsChanged(String userId, HashMap<String, MeetingAttr> adds, HashMap<String, MeetingAttr> updates,
				List<String> delKeys);

		void notifyVideoData(UsrVideoId videoId, long timestamp);

		void notifyVideoWallMode(VIDEO_WALL_MODE mode);

		void notifyWbCreate(WBDesc_V2 wbDesc, String operatorId);

		void openVideoRslt(String devId, boolean success);

		void recordErr(CRVIDEOSDK_ERR_DEF err);

		void recordStateChanged(int state);

		void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void sendAllMarkData(ArrayList<ScreenMarkData> markDatas);

		@Deprecated
		void sendIMmsgRlst(String taskId, CRVIDEOSDK_ERR_DEF err, String cookie);

		void sendMarkData(ScreenMarkData markData);

		void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String userId, String newName);

		void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF err, String tag);

		void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF err);

		void startScreenShareRslt(CRVIDEOSDK_ERR_DEF err);

		@Deprecated
		void startSvrMixerFailed(CRVIDEOSDK_ERR_DEF err);

		@Deprecated
		void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err);

		void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF err);

		void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF err);

		@Deprecated
		void svrMixerCfgChanged();

		@Deprecated
		void svrMixerOutputInfo(MixerOutputInfo outputInfo);

		@Deprecated
		void svrMixerOutputInfo(String jsonStr);

		@Deprecated
		void svrMixerStateChanged(String operatorId, MIXER_STATE state, CRVIDEOSDK_ERR_DEF err);

		@Deprecated
		void svrRecContentsChanged();

		@Deprecated
		void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF err);

		void uploadRecordFileErr(String fileName, int err);

		void uploadRecordFileSuccess(String fileName, String fileUrl);

		void userEnterMeeting(String userId);

		void userLeftMeeting(String userId);

		void videoDevChanged(String userId);

		void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus);
	}
}
