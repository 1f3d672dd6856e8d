/*
 * Captures camera preview frames at 640x480, encodes them with AvcEncoder and, while IsSendVideo
 * is true, hands each encoded frame to BrileTixAVHelper. surfaceCreated builds the encoder, opens
 * the camera chosen by CurrentCameraId and starts a YV12 preview that fills one reused callback
 * buffer. onPreviewFrame returns that buffer after each frame so the next frame has somewhere to
 * go. surfaceDestroyed stops and releases the camera and the encoder, and ChangeCamera reopens the
 * other camera with the same settings.
 */
package com.briletix.video;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.briletix.tool.BrileTixTool;
import com.zz.medcarevideo.BrileTixAVHelper;

public class VideoCapturer implements SurfaceHolder.Callback,Camera.PreviewCallback{	
	
	//摄像头
	Camera camera; 
	SurfaceHolder surfaceHolder;
	
	//编码类
	AvcEncoder avcCodec;
	
	//0:后置摄像头 1：前置摄像头
	private int CurrentCameraId = 1;
	
	int width=640;
	int height=480;
	int framerate=10;
	int bitrate=500000;

	/**
	 * Holds one 12-bit-per-pixel frame, 640*480*3/2 = 460800 bytes; the encoder writes its output
	 * here and ret gives how many bytes are used.
	 */
	byte[] h264 = new byte[width*height*3/2];
	
	/**
	 * The only preview buffer; with setPreviewCallbackWithBuffer the camera delivers frames only
	 * into buffers it has been given.
	 */
	byte[] buf = new byte[width*height*3/2];
	
	int ret=0;
	@Override 
	public void onPreviewFrame(byte[] data, Camera camera) //原始视频数据可以在这里捕获
	{
		if(IsSendVideo)
		{
			// A return value of zero or less means nothing was encoded for this frame, so nothing
			// is sent.
			ret = avcCodec.offerEncoder(data,h264);//预览图片编码，返回编码后的视频流大小
			
			if(ret>0)
			{
				//发送编码后的视频流
				BrileTixAVHelper.Instance().SendVideoData(avcCodec.FrameType, BrileTixTool.ByteSubCopy(h264, 0, ret), ret);
			}
		}
		// The buffer is handed back whether or not video is sent; without this the camera has no
		// buffer left and preview callbacks stop.
		camera.addCallbackBuffer(data); 
	} 
	//	发送视频流
	public boolean IsSendVideo = false;
	public boolean isDiu = false;
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) { 
	} 
	
	public void surfaceCreated(SurfaceHolder holder) { 
		
		//开始编码器
		avcCodec = new AvcEncoder(width, height, framerate, bitrate);
		
		try {
			surfaceHolder = holder;
			camera = Camera.open(CurrentCameraId);//打开摄像头 
			camera.setPreviewDisplay(surfaceHolder);//通过surfaceview显示取景画面
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(width, height);
			parameters.setPictureSize(width, height);
			parameters.setPreviewFormat(ImageFormat.YV12);

			camera.setParameters(parameters);
			//回调函数
			camera.setPreviewCallback(this);
			camera.addCallbackBuffer(buf); 
			camera.setPreviewCallbackWithBuffer(this);
			camera.startPreview();//开始预览
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	public void surfaceDestroyed(SurfaceHolder holder) { 
		try {
			if (camera != null) {
				// Once this callback is removed, later surface events no longer reach this object.
				holder.removeCallback(this);
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			// surfaceCreated makes a new encoder, so this one's codec is released here.
			if (avcCodec != null)
				avcCodec.release();
		} catch (Exception e) {}
	}
	
	/**
	 * 切换摄像头
	 */
	public void ChangeCamera()
	{
		// With a single camera nothing changes; otherwise the current camera is stopped and
		// released before the other ID is opened.
		if (Camera.getNumberOfCameras() > 1) {
			if (CurrentCameraId==0) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
				
				camera = Camera.open(1);//打开当前选中的摄像头
				try {
					camera.setPreviewDisplay(surfaceHolder);//通过surfaceview显示取景画面
					Camera.Parameters parameters = camera.getParameters();
					parameters.setPreviewSize(width, height);
					parameters.setPictureSize(width, height);
					parameters.setPreviewFormat(ImageFormat.YV12);
					camera.setParameters(parameters); 
					camera.addCallbackBuffer(buf);
					camera.setPreviewCallbackWithBuffer(this);
					camera.startPreview();//开始预览
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The ID is updated even if configuring the new camera threw.
				CurrentCameraId = 1;
			}
			else
			{
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
				
				camera = Camera.open(0);//打开当前选中的摄像头
				try {
					camera.setPreviewDisplay(surfaceHolder);//通过surfaceview显示取景画面
					Camera.Parameters parameters = camera.getParameters();
					parameters.setPreviewSize(width, height);
					parameters.setPictureSize(width, height);
					parameters.setPreviewFormat(ImageFormat.YV12);
					camera.setParameters(parameters); 
					camera.addCallbackBuffer(buf);
					camera.setPreviewCallbackWithBuffer(this);
					camera.startPreview();//开始预览
				} catch (Exception e) {
					e.printStackTrace();
				}
				CurrentCameraId = 0;
			}
		}
	}
}
