/*
 * Drives the legacy Android Camera API: it opens a camera by numeric id, sets the preview size,
 * format and frame rate, runs a preview into a SurfaceTexture, and hands preview frames to a
 * consumer that polls for them. Static helpers open cameras with retries and cache a capability
 * string for each open camera id under mCameraLock, so capability queries for a camera already in
 * use need no reopen. The expected order is openDevice, then startCap (which runs stopCap,
 * updateFrameInfo and startPreview), then repeated getRawData and releaseData, then stopCap or
 * destroy. onPreviewFrame, on the camera side, and getRawData share the mFrameDatas queue and the
 * fps counters under mBuffersLock. In buffer mode, frame arrays go back to the camera through
 * addCallbackBuffer.
 */
package com.qualerex.tool;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCatch extends CameraBase implements Camera.PreviewCallback, Camera.AutoFocusCallback {
	private static final String TAG = "VideoCatch";
	/**
	 * Camera fps ranges are in thousandths of a frame per second, so a rate of 30 is 30000 here.
	 */
	private static final int RATE_SCALE = 1000;
	/**
	 * Number of preview buffers allocated each time a callback is registered; onPreviewFrame keeps
	 * at most PRE_DATA_COUNT - 2 = 2 frames queued.
	 */
	private static final int PRE_DATA_COUNT = 4;
	private static final int MAGIC_TEXTURE_ID = 10;
	private int mDevId = -1;
	private HashMap<String,String> preParams = new HashMap<String,String>();
	/**
	 * Fallback preview target used by startCap when the base class supplies no SurfaceTexture.
	 */
	private SurfaceTexture DEFAULT_SURFACE_TEXTURE = new SurfaceTexture(MAGIC_TEXTURE_ID);
	private android.hardware.Camera mCamera = null;
	private ReentrantReadWriteLock mBuffersLock = new ReentrantReadWriteLock();
	/**
	 * When true, frames arrive through setPreviewCallbackWithBuffer in preallocated arrays that
	 * must be handed back; the constructor clears it for one OEM key.
	 */
	private boolean mBUseBuffers = true;
	/**
	 * Frames waiting for getRawData, oldest first.
	 */
	private LinkedList<FrameData> mFrameDatas = new LinkedList<FrameData>();
	private boolean mBPreviewCallback = false;
	private Camera.CameraInfo mCameraInfo = null;
	private class FrameData{
		byte[] data = null;
	}
	private static Object mCameraLock = new Object();
	/**
	 * Capability string per camera id, added on each successful open and removed on release.
	 */
	private static HashMap<Integer,String> mCameraCapabilities = new HashMap<Integer,String>();
	/**
	 * Zero until the first successful open, which sets it to the attempts needed plus 5; while
	 * zero, openCamera allows DEFAULT_MAX_REOPEN_COUNT attempts.
	 */
	private static int mMaxRetryOpenCount = 0;
	private static final int DEFAULT_MAX_REOPEN_COUNT = 15;
	
	public static final String PARAM_ZOOM = "zoom";
	
	public VideoCatch(long i64Session) {
		super(i64Session, false);
		mBPreview = false;
		mCamera = null;
		if("BEXA".equals(MeetingHelper.getInstance().GetOemKey())){
			mBUseBuffers = false;
		}
	}
	
	/**
	 * Retries Camera.open every 200 ms until it succeeds or maxCount attempts fail, and returns
	 * null on failure or interruption. Example: if the first success in the process comes on the
	 * third attempt (tryCount 2), later calls allow 7 attempts.
	 */
	private static Camera openCamera(int id){
		int tryCount = 0;
		Camera camera = null;
		Exception ex = null;
		final long time = SystemClock.elapsedRealtime();
		int maxCount = mMaxRetryOpenCount > 0 ? mMaxRetryOpenCount : DEFAULT_MAX_REOPEN_COUNT;
		while(true){
			try {
				camera = Camera.open(id);
				if(mMaxRetryOpenCount <= 0){
					mMaxRetryOpenCount = tryCount + 5;
				}
				synchronized (mCameraLock) {
					String capabilities = CameraDeviceCapabilities(camera);
					mCameraCapabilities.put(id, capabilities);
				}
				ex = null;
				break;
			} catch (Exception e) {
				if(++tryCount >= maxCount){
					ex = e;
					break;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					ex = e;
					break;
				}
			}
		}
		// Logs the attempt count and elapsed milliseconds whether or not the open succeeded.
		CRLog.d("%s:openCamera(%d) tryCount:%s camera:%s time:%d ex:%s",TAG,id,tryCount,camera==null?"null":camera.toString(),SystemClock.elapsedRealtime()-time,ex==null?"null":ex.getMessage());
		return camera;
	}
	
	/**
	 * Release errors are ignored, and the cache entry is dropped so the next GetDeviceCapabilities
	 * for this id opens the camera again.
	 */
	private static void releaseCamera(int id,Camera camera){
		if(camera == null){
			return;
		}
		try {
			camera.release();
		} catch (Exception e) {
		}
		synchronized (mCameraLock) {
			mCameraCapabilities.remove(id);
		}
		CRLog.d("%s:releaseCamera camera:%s",TAG,camera.toString());
	}
	
	/**
	 * Builds "id:name;" entries, e.g. "0:CAMERA_FACING_BACK;1:CAMERA_FACING_FRONT;", or an empty
	 * string when there is no camera. On model T632 with two or more cameras it reports only
	 * "1:HDMI-IN;".
	 */
	public static String EnumerateDeviceNames() {
		int iCamBackCount = android.hardware.Camera.getNumberOfCameras();
		StringBuffer sbIds = new StringBuffer("");
		if (iCamBackCount > 0) {
			if("T632".equals(Build.MODEL) && iCamBackCount >= 2){
				int id = 1;
				String strId = "" + id;
				String strName = "HDMI-IN";
				sbIds.append(strId).append(":").append(strName).append(";");
			} else {
				for (int i = 0; i < iCamBackCount; ++i) {
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(i, cameraInfo);
					String strId = "" + i;
					String strName = getDevName(cameraInfo.facing);
					sbIds.append(strId).append(":").append(strName).append(";");
				}
			}
		}
		return sbIds.toString();
	}
	
	/**
	 * Answers from the cache while the camera is open elsewhere in this process; otherwise it
	 * opens the camera briefly, reads the capabilities and releases it. Returns "" if the open or
	 * the read fails.
	 */
	public static String GetDeviceCapabilities(int id){
		String strCapabilities = "";
		try{

			synchronized (mCameraLock) {
				if(mCameraCapabilities.containsKey(id)){
					return mCameraCapabilities.get(id);
				}	
			}
			
			Camera camera = openCamera(id);
			if(camera != null){
				strCapabilities = CameraDeviceCapabilities(camera);
				releaseCamera(id,camera);
			}
		} catch (Exception ex){
			ex.printStackTrace();
			CRLog.w("CameraDeviceCapabilities(%d) ex:%s", id,ex.getMessage());
		}
		return strCapabilities;
	}
	
	/**
	 * Emits one "width:height:format:fps;" entry for each distinct maximum fps of each size under
	 * each format. Example: size 640x480, format 17, ranges [15000,30000] and [30000,30000] give
	 * the single entry "640:480:17:30;". An exception stops the walk and returns what has been
	 * built so far.
	 */
	private static String CameraDeviceCapabilities(Camera mCamera) {
		StringBuffer buf = new StringBuffer("");
		if (mCamera == null) {
			CRLog.w("CameraDeviceCapabilities camera is null");
			return "";
		}
		try {
			Camera.Parameters params = mCamera.getParameters();
			List<Integer> supportedPreviewFormats = params.getSupportedPreviewFormats();
			for (Integer previewFormat : supportedPreviewFormats) {
				try {
					params.setPreviewFormat(previewFormat);
					params = mCamera.getParameters();					
				} catch (Exception e) {
				}
				List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
				for (Camera.Size size : supportedPreviewSizes) {
					try {
						params.setPreviewSize(size.width, size.height);
						params = mCamera.getParameters();
					} catch (Exception e) {
					}
					List<int[]> supportedPreviewFpsRange = params.getSupportedPreviewFpsRange();
					// A set, so ranges that share a maximum produce one entry.
					HashSet<Integer> fpsList = new HashSet<Integer>();
					for (int i = 0; i < supportedPreviewFpsRange.size(); i++) {
						int[] range = supportedPreviewFpsRange.get(i);
						int fMinFps = range[0];	
						int fMaxFps = range[1];
						int fpsMax = fMaxFps / RATE_SCALE;
						fpsList.add(fpsMax);
					}
					for (Integer fps : fpsList) {
						buf.append(size.width).append(":")
							.append(size.height).append(":")
							.append(previewFormat).append(":")
							.append(fps).append(";");
					}
				}
			}
		} catch (Exception e) {
		}
		return buf.toString();
	}
	
	public String GetDeviceCapabilities(){
		return CameraDeviceCapabilities(mCamera);
	}
	
	/**
	 * Returns true when /dev/videoN is already readable and writable; otherwise it tries chmod 666
	 * through AndroidTool.suCommand and returns that result.
	 */
	static boolean VideoRoot(final int dev){
		String video = "/dev/video" + dev;
		File v = new File(video);
		if(v.canWrite() && v.canRead()){
			return true;
		}
		String cmd = "chmod 666 " + video;
		return AndroidTool.suCommand(cmd);
	}

	/**
	 * Sensor orientation 180 gives degree 2 ("backward"), and screen rotation 2 or 3 (180 or 270)
	 * counts as a backward screen. The result is true when exactly one of them is backward.
	 * Example: sensor 180 with rotation 0 gives true; sensor 180 with rotation 180 gives false.
	 */
	public boolean bNeedUpsideDown() {
		int rotation = mDisplay.getRotation();
		int degree = mCameraInfo != null ? mCameraInfo.orientation % 360 / 90 : 0;
		boolean bBackward = (degree == 2);
		boolean bBackwardScreen = (rotation == 2 || rotation == 3);
        return bBackward!= bBackwardScreen;
	}

	public boolean isFacingFront() {
		// Needs an opened device, since mCameraInfo is null before openDevice succeeds.
		return mCameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
	}
	
	/**
	 * Combines the sensor orientation with the display rotation, adding for front cameras and
	 * subtracting for back cameras. Example: front 270 with rotation 90 gives 0; back 90 with
	 * rotation 90 gives 0. The result is stored in mRotateDegree and changes are logged. Returns 0
	 * when portrait is unsupported or there is no display.
	 */
	public int rotateDegree() {
		int rotate = 0;
		int resultDegree = 0;
		if(!supportPortrait() || mDisplay == null){
			return 0;
		}
		Camera.CameraInfo cameraInfo = mCameraInfo;
		int rotation = mDisplay.getRotation();
        switch (rotation) {
        	case Surface.ROTATION_0: rotate = 0; break;
        	case Surface.ROTATION_90: rotate = 90; break;
        	case Surface.ROTATION_180: rotate = 180; break;
        	case Surface.ROTATION_270: rotate = 270; break;
        	default:break;
        }
        if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
			resultDegree = (cameraInfo.orientation + rotate) % 360;
		} 
        else {
			resultDegree = (cameraInfo.orientation - rotate+360) % 360;
		}
        
        if(mRotateDegree != resultDegree){
        	CRLog.i("%s:rotateDegree mRotateDegree:%d result:%d",TAG,mRotateDegree,resultDegree);
        }
        mRotateDegree = resultDegree;
		return mRotateDegree;
	}
	
	/**
	 * Size and format are applied first; if that fails it returns false and leaves preFormat,
	 * preWidth and preHeight untouched. For the frame rate it picks, among ranges whose maximum
	 * reaches rate*1000, the one with the smallest maximum; if none reaches it, it picks the
	 * largest maximum. Example: rate 20 with ranges [15000,15000], [15000,30000] and [30000,30000]
	 * selects [15000,30000].
	 */
	public boolean updateFrameInfo(int rate, int idstfmt, int idstwidth, int idstheight) {
		if(mCamera == null){
			return false;
		}
		try{
			Camera.Parameters mParameters = mCamera.getParameters();
			mParameters.setPreviewSize(idstwidth, idstheight);
			mParameters.setPreviewFormat(idstfmt);
			mCamera.setParameters(mParameters);
		} catch(Exception ex){
			CRLog.i("%s:updateFrameInfo ex:%s",TAG,ex.getMessage());
			return false;
		}
		this.preFormat = idstfmt;
		this.preWidth = idstwidth;
		this.preHeight = idstheight;

	  try{
		Camera.Parameters mParameters = mCamera.getParameters();
		int fps = rate * RATE_SCALE;
		List<int[]> supportedPreviewFpsRange = mParameters.getSupportedPreviewFpsRange();
		int[] max = supportedPreviewFpsRange.get(0);
		List<int[]> fpsList = new ArrayList<int[]>();
		for(int[] fpsMaxMin : supportedPreviewFpsRange){
			int maxFps = fpsMaxMin[1];
			if(maxFps >= fps){
				fpsList.add(fpsMaxMin);
			}
		}
		
		if(fpsList.size() > 0){
			int [] cur = fpsList.get(0);
			for(int i = 0;i < supportedPreviewFpsRange.size();++i){
				int[] range = supportedPreviewFpsRange.get(i);
				int fMaxFps = range[1];	
				if(fMaxFps < fps){
					continue;
				}
				// A strict comparison keeps the earliest range among those with equal maxima.
				if(fMaxFps < cur[1]){
					cur = range;
				}
			}
			
			mParameters.setPreviewFpsRange(cur[0], cur[1]);
			mCamera.setParameters(mParameters);
			CRLog.i("%s:updateFrameInfo setPreviewFpsRange:%d-%d",TAG,cur[0], cur[1]);
		} else {
			// No range reaches the requested rate, so it takes the fastest one; for rate 60 in the
			// example above this is again [15000,30000].
			for(int i = 0;i < supportedPreviewFpsRange.size();++i){
				int[] cur = supportedPreviewFpsRange.get(i);
				int fMaxFps = cur[1];	
				if(fMaxFps > max[1]){
					max = cur;
				}
			}
			mParameters.setPreviewFpsRange(max[0], max[1]);
			mCamera.setParameters(mParameters);
			CRLog.i("%s:updateFrameInfo setPreviewFpsRange:%d-%d",TAG,max[0], max[1]);
		}
	  } catch (Exception e){
		  e.printStackTrace();
		  // Fallback to the older single frame-rate setting when range selection throws.
		  try{
			  Camera.Parameters mParameters = mCamera.getParameters();
			  mParameters.setPreviewFrameRate(rate);
			  mCamera.setParameters(mParameters);
			  CRLog.i("%s:updateFrameInfo setPreviewFrameRate:%d",TAG,rate);
		  } catch (Exception ex){
			  ex.printStackTrace();
		  }
	  }
		
	  this.preRate = rate;
	  Camera.Parameters mParameters = mCamera.getParameters();
	  // Succeeds only if the camera actually reports the requested format after all the
	  // setParameters calls.
	  return mParameters.getPreviewFormat() == idstfmt;
	}

	/**
	 * Stops any running preview first so that the parameters can be changed. Returns false when no
	 * device is open or the format is not accepted.
	 */
	public boolean startCap(int rate, int idstfmt, int idstwidth, int idstheight) {
		boolean success = true;
		try {
			stopCap();
			if(mCamera == null){
				CRLog.i("VideoCatch:startCap camera is null");
				return false;	
			}
			super.startCap(rate,idstfmt, idstwidth, idstheight);
			success = updateFrameInfo(rate,idstfmt, idstwidth, idstheight);
			if(!success){
				CRLog.i("VideoCatch:startCap updateFrameInfo fail");
				return false;	
			}
			SurfaceTexture previewTexture = getPreSurfaceTexture();
			CRLog.i("VideoCatch:startCap previewTexture:" + previewTexture + " CameraOrientation:" + mCameraInfo.orientation);
			return startPreview(previewTexture == null ? DEFAULT_SURFACE_TEXTURE : previewTexture);
		} catch (Exception ex) {
			CRLog.i("%s:startCap ex:%s",TAG,ex.getMessage());
			return false;
		}
	}

	/**
	 * Order matters: the queue is reset, focus is set, and the callback is registered after the
	 * preview size is final, because buffer sizes come from the current parameters. Then the
	 * texture is attached, the preview is started, the fps counters are reset, autofocus is
	 * requested and the display orientation is applied.
	 */
	private boolean startPreview(SurfaceTexture previewTexture) {
		try{
			Camera.Parameters mParameters = mCamera.getParameters();
			if(mBUseBuffers){
				initFrameData();
			}
			setFocusMode(mCamera);
			setPreviewCallback(this);
	        mCamera.setPreviewTexture(previewTexture);
			mCamera.startPreview();
			mBPreview = true;
			clearCountFps();
			mCamera.autoFocus(this);
			updateRotation();
		} catch (Exception ex){
			CRLog.i("%s:startPreview ex:%s",TAG,ex.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Drops every queued frame under the write lock so that no reader sees a half-cleared queue.
	 */
	private void initFrameData() {
		mBuffersLock.writeLock().lock();
		mFrameDatas.clear();
		mBuffersLock.writeLock().unlock();
	}
	
	/**
	 * Front cameras are mirrored, so their sum is inverted. Example: front 270 with display 0
	 * gives 270, then (360-270)%360 = 90; back 90 with display 0 gives 90. Errors are only
	 * printed.
	 */
	private void updateRotation(){
		try{
			if(mCamera == null || mCameraInfo == null){
				return;
			}
			int degrees = mDisplay.getOrientation() * 90;
				
			int result = 0;
			if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (mCameraInfo.orientation + degrees) % 360;
				result = (360 - result) % 360;
			} else {
				result = (mCameraInfo.orientation - degrees + 360) % 360;
			}
			mCamera.setDisplayOrientation(result);
		}catch(Exception ex){ex.printStackTrace();}
		return;
	}

	/**
	 * Unregisters the callback before stopping the preview. Both flags are cleared even if
	 * stopping throws, so addCallbackBuffer stops feeding arrays to the camera.
	 */
	public void stopCap() {
		try{
			if (mCamera != null && mBPreview) {
				setPreviewCallback(null);
				mCamera.stopPreview();
			}
		} catch(Exception ex){ex.printStackTrace();}
		mBPreview = false;
		mBPreviewCallback = false;
	}

	  /**
	   * Falls back to destroy when the object is collected, and ignores any error.
	   */
	  protected void finalize() throws Throwable {
		  super.finalize();
		  try{destroy();}catch(Exception ex){}
	  }
	  
	  /**
	   * Releases the camera under mDevId, which also drops its cached capabilities. With no camera
	   * it only clears fields and the base state.
	   */
	  public void destroy() {
		  if (mCamera != null){
			  stopCap();
			  releaseCamera(mDevId,mCamera);
		  }
		  mCamera = null;
		  mCameraInfo = null;
		  preParams.clear();
		  super.destroy();
	  }

	  public boolean isRunning() {
		  return mBPreview;
	  }

	  public boolean checkSession() {
		  return true;
	  }

	  /**
	   * The argument is a numeric id as listed by EnumerateDeviceNames; any previous device is
	   * destroyed first. getCameraInfo runs before the open, so a bad or non-numeric id throws and
	   * returns false. Success requires that openCamera returned a camera.
	   */
	  public boolean openDevice(String strDeviceSymbolicLink) {
		  destroy();
		  boolean success = true;
		  
		  try {
			  int id = Integer.parseInt(strDeviceSymbolicLink);
				 
			  Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			  Camera.getCameraInfo(id, cameraInfo);
			  mCamera = openCamera(id);		  
			  success = initDevParameters();
			  if(success){
				  mCameraInfo = cameraInfo;
				  mDevId = id;
				  super.openDevice(strDeviceSymbolicLink);
			  }
		  }catch(Exception ex){
			  success = false;
			  CRLog.w("%s openDevice(%s) ex:%s",TAG,strDeviceSymbolicLink,ex.getMessage());
		  }
		  return success;
	  }

	/**
	 * Sets a vendor "orientation" key to landscape and ignores rejection; returns false only
	 * without a camera.
	 */
	private boolean initDevParameters() {
		if(mCamera == null){
			return false;
		}
		try {
			Camera.Parameters mParams = mCamera.getParameters();
			mParams.set("orientation", "landscape");
			mCamera.setParameters(mParams);
		} catch (Exception e1) {
		}
		return true;
	}
	
	/**
	 * Null unregisters the callback. In buffer mode each buffer holds width*height*bitsPerPixel/8
	 * bytes; for example, 640x480 at 12 bits gives 460800 bytes, and four of them are queued.
	 * mBPreviewCallback is set before buffers are added because addCallbackBuffer only forwards
	 * while it is true.
	 */
	private void setPreviewCallback(Camera.PreviewCallback preCallback) {
		if(mCamera == null){
			return;
		}
		mBuffersLock.writeLock().lock();
		try {
		mBPreviewCallback = preCallback != null;
		if(mBUseBuffers){
			mCamera.setPreviewCallbackWithBuffer(preCallback);
			if(mBPreviewCallback){
				Camera.Parameters mParams = mCamera.getParameters();
				Camera.Size size = mParams.getPreviewSize();
				int bufferSize = size.width * size.height * ImageFormat.getBitsPerPixel(mParams.getPreviewFormat()) / 8;
				for (int i = 0; i < PRE_DATA_COUNT; i++) {
					byte[] data = new byte[bufferSize];
					addCallbackBuffer(data);
				}
			}
		} else {
			mCamera.setPreviewCallback(preCallback);
		}
		} finally {
			mBuffersLock.writeLock().unlock();
		}
		initFrameData();
	}
	
	/**
	 * Consumers hand arrays from getRawData back here so the camera can refill them. In buffer
	 * mode, arrays that are never returned leave the camera with fewer buffers to deliver into.
	 */
	void releaseData(byte[] data){
		addCallbackBuffer(data);
	}
	
	/**
	 * Returns the oldest queued frame, or null when none is queued or the preview is stopped.
	 * While frames are being counted, it logs the measured fps about every 5 seconds.
	 */
	public byte[] getRawData() {
		byte[] data = null;
		mBuffersLock.readLock().lock();
		if(mLastCountTime > 0){
			if(SystemClock.elapsedRealtime() - mLastCountTime >= 5000){
				countFps();
			}
		}
		if (mBPreview) {
			final FrameData frameData = mFrameDatas.pollFirst();
			if(frameData != null){
				data = frameData.data;
			}
		}
		mBuffersLock.readLock().unlock();
		return data;
	}
	
	private long mLastFrameTime = 0;
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		mBuffersLock.writeLock().lock();
		final long time = SystemClock.elapsedRealtime();
		final long intervalTime = time - mLastFrameTime;
		if(mLastFrameTime > 0 && intervalTime >= 200){
			CRLog.i("onPreviewFrame interval:" + intervalTime);
		}
		// With two frames already queued, the oldest is dropped and its array returned to the
		// camera, so consumers always see recent frames.
		if(mFrameDatas.size() >= PRE_DATA_COUNT - 2){
			FrameData releaseData = mFrameDatas.pollFirst();
			addCallbackBuffer(releaseData.data);
		}
		FrameData frameData = new FrameData();
		frameData.data = data;
		mFrameDatas.add(frameData);
		mFpsCount++;
		mLastFrameTime = time;
		
		mBuffersLock.writeLock().unlock();
	}
	
	/**
	 * Does nothing outside buffer mode, for null data, or while no callback is registered.
	 */
	private void addCallbackBuffer(byte[] data) {
		if(!mBUseBuffers){
			return;
		}
		if(data == null){return;}
		if(mBPreviewCallback){
			mCamera.addCallbackBuffer(data);
		}
	}

	private long mLastCountTime = 0;
	private int mFpsCount = 0;
	/**
	 * Restarts the fps window at the time the preview starts.
	 */
	private void clearCountFps(){
		mBuffersLock.writeLock().lock();
		mFpsCount = 0;
		mLastCountTime = SystemClock.elapsedRealtime();
		mBuffersLock.writeLock().unlock();
	}
	/**
	 * Example: 150 frames over 5000 ms logs 30.0; the counter and window then restart.
	 */
	private void countFps(){
		final long time = SystemClock.elapsedRealtime();
		if(mLastCountTime > 0){
			final float fps = (mFpsCount * 1000)/(float)(time - mLastCountTime);
			CRLog.d("onPreviewFrame countFps:" + fps);
		}
		mFpsCount = 0;
		mLastCountTime = time;
	}
	
	@Override
	public void onAutoFocus(boolean success,Camera camera) {
		try {
			setFocusMode(camera);
			camera.startPreview();
			camera.cancelAutoFocus();
		} catch (Exception e) {
        }
	}
	
	/**
	 * Flash off and continuous video focus go in one setParameters call, so a camera that rejects
	 * either keeps its previous parameters.
	 */
	private void setFocusMode(Camera camera){
		try {
	        final Camera.Parameters params = camera.getParameters();
	        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			camera.setParameters(params);
		} catch (Exception e) {
        }
	}
	
	/**
	 * Maps the facing constant to the name used in EnumerateDeviceNames, with
	 * "CAMERA_FACING_UNKNOW" for any other value.
	 */
	private static String getDevName(int facing) {
		String strName = "CAMERA_FACING_BACK";
		if(facing == Camera.CameraInfo.CAMERA_FACING_BACK){
			strName = "CAMERA_FACING_BACK";
		} else if(facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
			strName = "CAMERA_FACING_FRONT";
		} else {
			strName = "CAMERA_FACING_UNKNOW";
		}
		return strName;
	}

	/**
	 * Only "zoom" is handled. The value must equal one of the zoom ratios, and its position
	 * becomes the zoom index: with ratios [100,150,200], "150" sets zoom 1. On success the value
	 * is recorded in preParams and the preview is restarted; anything else, including a
	 * non-numeric value, returns false.
	 */
	public boolean setLocalVideoParam(String strParam, String strValue) {
		if(mCamera == null){return false;}

		if(TextUtils.isEmpty(strParam) || TextUtils.isEmpty(strValue)){
			return false;
		}
		if(strParam.equals(PARAM_ZOOM)){
			try{
				Camera.Parameters parameters = mCamera.getParameters();
				List<Integer> zoomRatios = parameters.getZoomRatios();
				int zoomValue = Integer.parseInt(strValue);
				if(zoomRatios.contains(zoomValue)){
					CRLog.d("VideoCatch:setLocalVideoParameter:" + strValue);
					parameters.setZoom(zoomRatios.indexOf(zoomValue));
					mCamera.setParameters(parameters);
					preParams.put(strParam, strValue);
					mCamera.startPreview();
					return true;
				} else {
					CRLog.d("VideoCatch:setLocalVideoParameter:" + strValue + " not contain zoomRatios:" + zoomRatios);
				}
			}catch(Exception ex){
				CRLog.d("VideoCatch:setLocalVideoParameter ex:" + ex.getMessage());
			}
		}	
		return false;
	}

	/**
	 * Produces JSON such as {"zoom":[100,150,200]}, "{}" when no zoom ratios are reported, and ""
	 * when no camera is open or reading fails.
	 */
	public String getLocalVideoParams() {
		if(mCamera == null){
			CRLog.d("VideoCatch:getLocalVideoParams mCamera is null");
			return "";
		}
		String params = "";
		try {
			JSONObject jsonObject = new JSONObject();
			List<Integer> zoomRatios = mCamera.getParameters().getZoomRatios();
			if(zoomRatios != null && zoomRatios.size() > 0){
				int minZoom = 0;
				int maxZoom = zoomRatios.size();
				jsonObject.put(PARAM_ZOOM, new JSONArray(zoomRatios));
			}
			params = jsonObject.toString();
		} catch (Exception ex) {
			CRLog.d("VideoCatch:getLocalVideoParams ex:" + ex.getMessage());
		}
		return params;
	}
}
