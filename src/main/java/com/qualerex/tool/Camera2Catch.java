/*
 * Captures camera frames with Camera2 into an ImageReader and, when the base class provides one,
 * an OES preview surface. openDevice stores the camera id and characteristics; startCap creates
 * the reader and asks for the camera asynchronously, then onCameraOpened builds a record request
 * and session and onCameraConfigured starts it repeating, all on mCaptureHandler. Callers poll
 * acquireLatestImage and close frames with releaseImage, while the reader listener only counts
 * arrivals for a periodic frame-rate log.
 */
package com.qualerex.tool;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.os.Build;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;
import java.util.HashMap;

@TargetApi(21)
public class Camera2Catch extends CameraBase
{
	private static final String		TAG	= "Camera2Catch";

    public static final String PARAM_ZOOM = "zoom";

    /**
     * Equal to CameraMetadata.LENS_FACING_FRONT and LENS_FACING_BACK, so isFacingFront compares
     * raw LENS_FACING values with them.
     */
    public static final int LENS_FACING_FRONT_ID = 0;
    public static final int LENS_FACING_BACK_ID = 1;

    /**
     * Each capabilities entry carries the ImageFormat integer itself, e.g. 35 for YUV_420_888, not
     * a name.
     */
    private static int[]	FORMATS 		= {ImageFormat.YUV_420_888, ImageFormat.YV12, ImageFormat.YUY2, ImageFormat.NV21};

    private HashMap<String,String> preParams = new HashMap<String, String>();
    
	/**
	 * Set only when the device callback reports the camera open, so it stays null between startCap
	 * returning and that callback.
	 */
	private CameraDevice mCameraDevice = null;
	private CameraCaptureSession mSession = null;
	/**
	 * Built in onCameraOpened and turned into the repeating request in onCameraConfigured.
	 */
	private CaptureRequest.Builder mPreviewBuilder = null;
	private ImageReader mImageReader = null;
	private CameraCharacteristics mCameraCharacteristics = null;
	private CameraManager cameraManager = null;
	
    /**
     * Runs on mCaptureHandler; onOpened forwards to the synchronized onCameraOpened so setup
     * cannot interleave with startCap or stopCap.
     */
    private CameraDevice.StateCallback mDevStateCallback = new CameraDevice.StateCallback(){

        @Override
        public void onOpened(CameraDevice camera) {
            onCameraOpened(camera);
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            CRLog.i("Camera2Catch:mDevStateCallback onDisconnected");
            camera.close();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            CRLog.i("Camera2Catch:mDevStateCallback onError:"+error);
            if (camera != null)
                camera.close();
        }
    };

    /**
     * On configure failure only a warning is logged, so no repeating request starts and no frames
     * reach the reader.
     */
    private CameraCaptureSession.StateCallback mStateCallBack = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            onCameraConfigured(session);
        }
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            CRLog.w("Camera2Catch:mStateCallBack onConfigureFailed");
        }};

    private String mDevID = null;

    /**
     * Images signalled since mLastCountTime, an elapsedRealtime millisecond value; a zero time
     * means counting never started.
     */
    private int mFpsCount = 0;
    private long mLastCountTime = 0;

    private Image mImage = null;

    private long mLastImageTimestamp = 0;
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private OnImageAvailableListener mOnImageAvailableListener = new OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            countPreFps();
        }
    };

	/**
	 * initVideoCatch must have set appContext() first, since this and the base constructor both
	 * use it.
	 */
	public Camera2Catch(long nativePtr)
	{
		super(nativePtr, true);
		mBPreview = false;
		cameraManager = (CameraManager) appContext().getSystemService(Context.CAMERA_SERVICE);
	}

    /**
     * True only on API 21 or later and only for the one device model named here.
     */
    public static boolean supportCamera2()
    {
        if (Build.VERSION.SDK_INT >= 21 && "T632".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    /**
     * Builds 'id:name;' entries, e.g. 0:CAMERA_FACING_BACK;1:CAMERA_FACING_FRONT; for a back and a
     * front camera. On that one model with three or more cameras only the second id is listed, as
     * HDMI-IN. An exception returns what was appended so far, possibly an empty string.
     */
    public static String  EnumerateDeviceNames()
    {
        StringBuffer buffer = new StringBuffer("");
        try {

            CameraManager cameraManager = (CameraManager) appContext().getSystemService(Context.CAMERA_SERVICE);
            String[] camIDList = cameraManager.getCameraIdList();

            if (Build.MODEL.equals("T632")&& camIDList.length>=3) {
                buffer.append(camIDList[1]).append(":").append("HDMI-IN").append(";");
            }else {
                for (String camID : camIDList) {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(camID);
                    int facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    String devName = getDevName(facing);
                    buffer.append(camID).append(":").append(devName).append(";");
                }
            }
        }catch (Exception ex){
        }

        return buffer.toString();
    }

    /**
     * Returns the device's capabilities as width:height:format:fps entries.
     */
    public static String GetDeviceCapabilities(String devID){

        // One entry per format, size and fps range, so each size repeats once per range.
        StringBuffer buffer = new StringBuffer("");

        try {
            CameraManager cameraManager = (CameraManager) appContext().getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(devID);

            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            for (int f:FORMATS) {
                Size[] sizes = map.getOutputSizes(f);
                if (sizes == null || sizes.length<=0)continue;
                for (Size size : sizes) {
                    for (Range<Integer> fpsRange : fpsRanges) {
                        // Only the upper bound is used: ranges [15,15] and [7,30] at 1280x720 in
                        // YUV_420_888 give 1280:720:35:15;1280:720:35:30;.
                        int fps = fpsRange.getUpper();
                        buffer.append(size.getWidth()).append(":").append(size.getHeight()).append(":").append(f).append(":").append(fps).append(";");
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
            return buffer.toString();
        }

        return buffer.toString();

    }

    /**
     * Uses the id from openDevice; without one the lookup fails and an empty string comes back.
     */
    public String GetDeviceCapabilities(){
        return GetDeviceCapabilities(mDevID);
    }

    /**
     * False also whenever the id or its characteristics cannot be read.
     */
    public boolean isFacingFront() {
        boolean isFacingFront = false;
        try {

            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(mDevID);
            int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            isFacingFront = facing == LENS_FACING_FRONT_ID;
        } catch (Exception e) {
            // Ignore
        }
        return isFacingFront;
    }

    /**
     * Returns the sensor orientation and caches it in mRotateDegree; display rotation times 90
     * (ROTATION_270 gives 270) is used only if reading characteristics throws. Returns 0 when
     * there is no display.
     */
    public int rotateDegree(){

        if (mDisplay == null){
            return 0;
        }

        int displayOrientation = mDisplay.getRotation()*90;

        int rotateDegree = 0;
        try {
            rotateDegree = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        }catch (Exception ex){
            rotateDegree = displayOrientation;
        }
        if (mRotateDegree != rotateDegree) {
            CRLog.i("%s:rotateDegree mRotateDegree:%d displayOrientation:%d rotation:%d",TAG,mRotateDegree,displayOrientation,rotateDegree);
        }
        return mRotateDegree = rotateDegree;
    }

    /**
     * Stops any earlier capture, records parameters in the base, creates the reader and requests
     * the camera. openCamera returns at once and frames start only after both callbacks run, so
     * true means the open was requested; without a prior openDevice the base call throws and false
     * is returned.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public synchronized boolean startCap(int preRate,int preFormat,int preWidth,int preHeight) {

       stopCap();
       try {
           super.startCap(preRate,preFormat,preWidth,preHeight);

           // At most three images are held at once.
           mImageReader = ImageReader.newInstance(preWidth,preHeight,preFormat,3);
           mImageReader.setOnImageAvailableListener(mOnImageAvailableListener,mCaptureHandler);

           ActivityCompat.checkSelfPermission(appContext(), Manifest.permission.CAMERA);
           cameraManager.openCamera(mDevID, mDevStateCallback, mCaptureHandler);

           // Set before the camera opens, so isRunning is already true during the open.
           mBPreview = true;

           clearCountFps();

           CRLog.i("Camera2Catch:startCap success");

       }catch(Exception ex){

           CRLog.i("Camera2Catch:startCap ex:"+ex.getMessage());

           return false;
       }

        return true;

    }

    /**
     * Each close has its own try so one failure still lets the others run and the fields be
     * cleared.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public synchronized void stopCap(){

        try{
            if (mCameraDevice != null)
                mCameraDevice.close();
        }catch (Exception ex){
            CRLog.w("%s:stopCap ex:%s",TAG,ex.getMessage());
        }

        try{
            if (mSession !=null)
                mSession.close();
        }catch (Exception ex){
            CRLog.w("%s:stopCap ex:%s",TAG,ex.getMessage());
        }

        try{
            if (mImageReader !=null)
                mImageReader.close();
        }catch (Exception ex){
            CRLog.w("%s:stopCap ex:%s",TAG,ex.getMessage());
        }

        mSession = null;
        mCameraDevice = null;
        mImageReader = null;
        mBPreview = false;

        clearCountFps();
    }


    /**
     * The reader surface is always a target, the preview surface only when OES preview is enabled.
     * If stopCap ran before this callback, the null reader throws, the error is logged and no
     * session is created.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private synchronized void onCameraOpened(CameraDevice camera) {
        mCameraDevice = camera;
        try {
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            Surface icreaderSurface = mImageReader.getSurface();
            Surface prePreviewSurface = getPreSurface();
            mPreviewBuilder.addTarget(icreaderSurface);
            if (prePreviewSurface!=null)
                mPreviewBuilder.addTarget(prePreviewSurface);

            CRLog.i("Camera2Catch:mDevStateCallback onOpened preSurface:" + prePreviewSurface);

            // A session's outputs must include every surface the request targets, so this mirrors
            // the addTarget calls.
            if (prePreviewSurface == null)
                mCameraDevice.createCaptureSession(Arrays.asList(icreaderSurface), mStateCallBack, mCaptureHandler);
            else
                mCameraDevice.createCaptureSession(Arrays.asList(icreaderSurface,prePreviewSurface), mStateCallBack, mCaptureHandler);

        }catch (Exception ex){
            CRLog.i("Camera2Catch:mDevStateCallback onOpened ex:"+ex.getMessage());
        }

    }


    /**
     * No per-capture callback is set; frames now flow to the reader, firing the counting listener,
     * and to any preview surface.
     */
    private synchronized void onCameraConfigured(CameraCaptureSession session) {
        CRLog.i("Camera2Catch:mStateCallBack onConfigured");
        try {
            mSession = session;
            CaptureRequest mPreviewRequest = mPreviewBuilder.build();
            mSession.setRepeatingRequest(mPreviewRequest, null, mCaptureHandler);
        }catch (Exception ex){
            CRLog.i("Camera2Catch:mStateCallBack onConfigured ex:"+ex.getMessage());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try{
            destroy();
        }catch (Exception ex){}

        if (mCaptureHandler != null)
        	mCaptureHandler.destroy();
    }

    /**
     * Stops capture only once a device has opened, then lets the base release the previewer and
     * thread.
     */
    @Override
    public synchronized void destroy() {

        if (mCameraDevice != null){
          stopCap();
        }
        
        preParams.clear();
        super.destroy();
    }

    public boolean isRunning() {
        return mBPreview;
    }

    /**
     * Destroy runs first so the old device, previewer and handler thread are released before the
     * base creates new ones; a failed characteristics lookup is ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean openDevice(String devName) {
        destroy();

        mDevID  = devName;
        
        CameraManager cameraManager = (CameraManager) appContext().getSystemService(Context.CAMERA_SERVICE);

        try {
            mCameraCharacteristics = cameraManager.getCameraCharacteristics(mDevID);
        }catch (Exception ex){
        }
        super.openDevice(devName);
        return true;
    }

    private synchronized void countPreFps(){
        ++mFpsCount;
    }

    private synchronized void clearCountFps(){
        mFpsCount = 0;
        mLastCountTime = SystemClock.elapsedRealtime();
    }

    /**
     * Logs frames per second over the window and starts a new one: 150 frames in 5000 ms logs
     * 30.0.
     */
    private synchronized void countFps(){

        long time = SystemClock.elapsedRealtime();
        if (mLastCountTime > 0) {
            CRLog.d("onPreviewFrame countFps:"+(float)(mFpsCount*1000)/(time - mLastCountTime));
        }
        mFpsCount = 0;
        mLastCountTime = time;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Image acquireLatestImage(){

        if (mLastCountTime > 0 && SystemClock.elapsedRealtime()-mLastCountTime >= 5*1000){
            countFps();
        }

        try{
            // The newest image wins and older queued ones are closed; the previous mImage is
            // overwritten without closing, so each image needs releaseImage before the next
            // acquire.
            mImage = mImageReader.acquireLatestImage();
            if (mImage != null){
                // The same timestamp means the same frame; it is closed and null returned.
                if (mLastImageTimestamp == mImage.getTimestamp()){
                    releaseImage();
                }else{
                    mLastImageTimestamp = mImage.getTimestamp();
                }
            }
        }catch (Exception ex){}

        // On an exception, such as no reader before startCap, mImage is returned unchanged.
        return mImage;
    }


    /**
     * A second call finds mImage null and does nothing.
     */
    public void releaseImage(){
        try{
        if (mImage != null){
            mImage.close();
            mImage = null;
        }}catch (Exception ex){}
    }

    /**
     * External or any other facing gets the unknown label.
     */
    private static String getDevName(int facing){
        String devName ="CAMERA_FACING_UNKNOW";

        if (facing == CameraMetadata.LENS_FACING_BACK) {
            devName = "CAMERA_FACING_BACK";
        } else if (facing ==  CameraMetadata.LENS_FACING_FRONT) {
            devName = "CAMERA_FACING_FRONT";
        }

        return devName;
    }

    public boolean checkSession() {
        return true;
    }

    public String getLocalVideoParams() {

        return "";
    }

    public boolean setLocalVideoParam(String prm, String value) {

        return false;
    }

}
