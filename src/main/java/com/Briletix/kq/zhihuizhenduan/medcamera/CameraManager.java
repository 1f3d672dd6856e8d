/*
 * Drives one legacy android.hardware.Camera for a surface. When the surface is created it opens
 * the chosen camera, sets preview size, picture size and orientation, and starts the preview.
 * Still photos come back as JPEG bytes through MedCameraListener. Video is recorded by unlocking
 * the camera and handing it to a MediaRecorder, in the order PrepareMedia, StartRecording,
 * StopRecording. A failed start and both stop paths release the recorder and lock the camera back.
 */
package com.briletix.kq.zhihuizhenduan.medcamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.briletix.kq.zhihuizhenduan.common.LogUtil;

import java.util.List;

public class CameraManager implements SurfaceHolder.Callback,Camera.PreviewCallback
{
    public static final String TAG="CameraManager==>";
    /**
     * Passed to Camera.open; switchCamera compares it directly with the CAMERA_FACING_BACK (0) and
     * CAMERA_FACING_FRONT (1) values.
     */
    private int CurrentCameraId;//当前使用的摄像头Id
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    public String CameraTag="Camera";
    /**
     * mWidth and mHeight stay zero until the first preview start, then become 320x240.
     * reOpenCamera sets them back to zero. They serve as the photo size and the default recording
     * size.
     */
    public int mWidth;//像素宽度
    public int mHeight;//像素高度
    MedCameraListener mMedCameraListener=null;//摄像头事件

    private  boolean isSend=true;
    private int  sendNum=0;//序号从0开始
    private int sendNumSub=0;

    private Context mContext;
    /**
     * A Surface.ROTATION_* value; it stays 0 with the two-argument constructor.
     */
    private  int mRotation;
    public CameraManager(Context coontext, int CameraId)
    {
        mContext=coontext;
        CurrentCameraId=CameraId;
    }

    public CameraManager(Context coontext, int CameraId,int Rotation)
    {
        mContext=coontext;
        CurrentCameraId=CameraId;
        mRotation=Rotation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        LogUtil.Println(TAG+"surfaceCreated"+"---------------------"+CurrentCameraId);
        this.surfaceHolder = surfaceHolder;
        // The preview starts only here, because setPreviewDisplay needs the created holder.
        StartCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
    {
        LogUtil.Println(TAG+"surfaceChanged"+"---------------------"+CurrentCameraId+"，"+i1+"*"+i2);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        // The camera stays open when the surface goes away; only CloseCamera releases it.
        LogUtil.Println(TAG+"surfaceDestroyed"+"---------------------"+CurrentCameraId);
    }

    private  int previewFrameNum=0;
    public void StartCameraPreview()
    {
        try
        {
            Camera.getNumberOfCameras();
            // An already open camera is reused after stopping its preview; otherwise
            // CurrentCameraId is opened.
            if(camera==null)
            {
                camera = Camera.open(CurrentCameraId);
            }
            else
            {
                camera.stopPreview();
            }

            camera.setPreviewDisplay(surfaceHolder);
            Camera.Parameters parameters = camera.getParameters();
            //初始化最大分辨率
            getSupportedPreviewSizes(parameters);

            mWidth=320;
            mHeight=240;
            LogUtil.Println(TAG+"StartCameraPreview:"+CurrentCameraId+"，"+mWidth+"*"+mHeight);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewSize(mWidth, mHeight);
            parameters.setPictureSize(mWidth, mHeight);
            parameters.setPictureFormat(ImageFormat.JPEG);
            // Raw parameter key for JPEG quality; 100 is the top of the 0 to 100 range.
            parameters.set("jpeg-quality",100);//保证图片不失真
            //竖屏旋转
            setDisplayOrientation(mRotation);

            camera.setParameters(parameters);
            // This object gets every frame, but onPreviewFrame does nothing with them.
            camera.setPreviewCallback(this);//帧回调
            camera.startPreview();
            if(mMedCameraListener!=null)
            {
                mMedCameraListener.OnStartPreview(CameraTag);
            }
        }
        catch (Exception e)
        {
            // Failures are only logged. If Camera.open itself failed, camera stays null and
            // IsStartPreView returns false.
            LogUtil.Println(TAG+CurrentCameraId+"摄像头打开失败:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Looks for a camera facing the other way and reopens the first one found; if none exists,
     * nothing changes. Example: CurrentCameraId 0 and camera 1 facing front gives id 1, then a
     * reopen.
     */
    public void switchCamera()
    {
        int numCamera = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numCamera; i++)
        {
            Camera.getCameraInfo(i, info);
            //切换前置摄像头
            if (CurrentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                CurrentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                reOpenCamera();
                break;
            }
            //切换后置摄像头
            else if (CurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                CurrentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                reOpenCamera();
                break;
            }
        }
    }

    /**
     * The request is swapped so width is at least height, and an exact match is returned first.
     * Otherwise the size with the nearest width-to-height ratio is returned. Example: 720x1280
     * becomes 1280x720 (1.78); 640x480 differs by 0.44 and 800x480 by 0.11, so 800x480 wins. Ties
     * keep the earlier size, and an empty list gives null.
     */
    private Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight, List<Camera.Size> previewSizes)
    {
        int ReqTmpWidth;
        int ReqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        ReqTmpWidth = surfaceWidth;
        ReqTmpHeight = surfaceHeight;
        if (ReqTmpWidth < ReqTmpHeight) {
            int temp = ReqTmpHeight;
            ReqTmpHeight = ReqTmpWidth;
            ReqTmpWidth = temp;
        }

        for (Camera.Size size : previewSizes)
        {
            if ((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight))
            {
                return size;
            }
        }

        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : previewSizes)
        {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin)
            {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
    }

    //摄像头的分辨率是由硬件本身决定的
    private void getSupportedPreviewSizes(Camera.Parameters parameters)
    {
        if(mWidth>0&&mHeight>0)
        {
            return;
        }
        List<Camera.Size> camera_sizes = null;
        camera_sizes = parameters.getSupportedPreviewSizes();//支持的预览像素列表
        for(int j = 0; j < camera_sizes.size(); j++)
        {
            Camera.Size gsize = camera_sizes.get(j);
            LogUtil.Println(TAG+"支持的预览分辨率："+gsize.width+"*"+gsize.height);
            if(mWidth*mHeight<gsize.width*gsize.height)
            {
                mWidth=gsize.width;
                mHeight=gsize.height;
            }
        }
    }

    //竖屏旋转0 1 2 3 对应的旋转度数
    public void setDisplayOrientation(int rotation)
    {
        mRotation = rotation;
        int degree = 90;
        switch (rotation)
        {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
            default:
                break;
        }
        camera.setDisplayOrientation(degree);
    }

    public void CloseCamera()
    {
        if(camera!=null)
        {
            // The frame callback is cleared before stopping, so no frame reaches a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera=null;
        }
    }

    public void reOpenCamera()
    {
        // Zeroing the size lets getSupportedPreviewSizes search again for the new camera.
        mWidth=0;
        mHeight=0;
        CloseCamera();
        StartCameraPreview();
    }

    public boolean IsStartPreView()
    {
        // True once a camera is open, even if a later step of the preview start failed.
        return camera!=null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
    }

    //截取当前图像 生成JPEG图片
    public void TakePhoto()
    {
        if(camera!=null)
        {
            try
            {
                // Only the JPEG callback is given; the shutter, raw and postview callbacks are
                // null.
                camera.takePicture(null, null, null, jpgcall);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ex="+e.toString());
            }
        }
    }

    private Camera.PictureCallback jpgcall = new Camera.PictureCallback()
    {
        // 拍照图像回调
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            // Preview stops after takePicture, so it is restarted before the bytes are handed on.
            camera.startPreview();
            if(mMedCameraListener!=null)
            {
                // Reports mWidth and mHeight, the picture size set in StartCameraPreview.
                mMedCameraListener.onTakePicture(data,mWidth,mHeight);
            }
        }
    };

    public void SetCameraListener(MedCameraListener medCameraListener)
    {
        mMedCameraListener=medCameraListener;
    }

    //录制视频模块
    private boolean IsRecording=false;
    private MediaRecorder mMediaRecorder =null;
    private String mRecordPath;

    /**
     * 2*1024*1024 = 2,097,152 bits per second.
     */
    private int mRecordBitRate=2*1024*1024;//比特率
    private int mRecordWidth;
    private int mRecordHeight;
    private int mRecordFrameRate=30;
    public boolean IsRecord()
    {
        return IsRecording;
    }

    //准备录制视频
    public void PrepareMedia(String RecordPath, int ReqRecWidth, int ReqRecHeight)
    {
        mRecordPath=RecordPath;
        if(ReqRecWidth>0&&ReqRecHeight>0)
        {
            mRecordWidth=ReqRecWidth;
            mRecordHeight=ReqRecHeight;
        }
        else
        {
            mRecordWidth=mWidth;
            mRecordHeight=mHeight;
        }
        try
        {
            if (IsRecording==true)
            {
                return;
            }
            if(mMediaRecorder==null)
            {
                mMediaRecorder = new MediaRecorder();
            }
            if(IsRecording==false)
            {
                // MediaRecorder can use the camera only after unlock. IsRecording is always false
                // here, because the true case returned above.
                camera.unlock();
            }
            // MediaRecorder requires this order: camera and source first, then the output format,
            // then encoder, bit rate, size and frame rate.
            mMediaRecorder.setCamera(camera);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setVideoEncodingBitRate(mRecordBitRate);
            mMediaRecorder.setVideoSize(mRecordWidth,mRecordHeight);
            mMediaRecorder.setVideoFrameRate(mRecordFrameRate);
            LogUtil.Println(TAG+"录制前调用="+"分辨率="+mRecordWidth+"*"+mRecordHeight);
        }catch (Exception e){
            e.printStackTrace();
            mMediaRecorder=null;
            LogUtil.Println(TAG+"录制前调用异常="+e.toString());
        }
    }

    /**
     * Needs PrepareMedia first for the recorder; it returns true only after start succeeds and
     * false while a recording is running.
     */
    public boolean StartRecording()
    {
        try
        {
            if (IsRecording==true)
            {
                return false;
            }

            mMediaRecorder.setOutputFile(mRecordPath);
            // A non-positive value turns off the file-size limit.
            mMediaRecorder.setMaxFileSize(-1);
            LogUtil.Println(TAG+"开始录制路径="+mRecordPath);

            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
            {
                @Override
                public void onInfo(MediaRecorder mMediaRecorder, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                        LogUtil.Println(TAG+"已经达到最长录制时间");
                    }
                }
            });

            // prepare must follow every setting, including the output file, and come before start.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            IsRecording=true;
            return  true;
        }
        catch (Exception e){
            e.printStackTrace();
            // As in StopRecording, the recorder is released and the camera locked back, so
            // photos and a later recording still get the camera.
            if (mMediaRecorder!=null) {
                mMediaRecorder.release();
                camera.lock();
                camera.setPreviewCallback(this);
            }
            mMediaRecorder=null;
            LogUtil.Println(TAG+"开始录制异常="+e.toString());
            IsRecording=false;
            return  false;
        }
    }

    /**
     * With no recorder, it only clears the recording flag.
     */
    public void StopRecording()
    {
        try
        {
            if(mMediaRecorder!=null)
            {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder=null;
                // lock takes the camera back from the recorder, and the frame callback is
                // registered again.
                camera.lock();
                camera.setPreviewCallback(this);
            }
            IsRecording =false;
            LogUtil.Println(TAG+"停止录制");
        }
        catch (Exception e){
            e.printStackTrace();
            IsRecording=false;
            if (mMediaRecorder!=null) mMediaRecorder.release();
            mMediaRecorder=null;
            camera.lock();
            camera.setPreviewCallback(this);
            LogUtil.Println(TAG+"停止录制异常="+e.getMessage());
        }
    }

    /**
     * Any height of 480 maps to 480P whatever the width; other sizes give -1, so the fixed 320x240
     * preview returns -1.
     */
    public  int GetDefaultQuality()
    {
        if(mWidth==1920&&mHeight==1080)
        {
            return CamcorderProfile.QUALITY_1080P;
        }
        else if(mWidth==1280&&mHeight==720)
        {
            return CamcorderProfile.QUALITY_720P;
        }
        else if(mHeight==480)
        {
            return CamcorderProfile.QUALITY_480P;
        }
        return  -1;
    }
}
