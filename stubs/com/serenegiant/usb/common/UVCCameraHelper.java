package com.serenegiant.usb.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.encoder.RecordParams;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UVC camera library's helper (com.serenegiant.usb, not on Maven Central, with
 * a native USB/UVC stack). The camera is a device, so this is a plain in-memory camera: a USB
 * camera is plugged in with {@link #plugIn}, the helper reports it to the device listener while
 * registered, opens it on requestPermission, delivers NV21 preview frames of the preview size
 * ({@link #deliverFrame}), writes a JPEG for capturePicture and a file of the recorded frames
 * for startPusher/stopPusher, and reports a hardware button ({@link #pressButton}).
 */
public class UVCCameraHelper {
	public interface OnMyDevConnectListener {
		void onAttachDev (UsbDevice device);

		void onDettachDev (UsbDevice device);

		void onConnectDev (UsbDevice device, boolean isConnected);

		void onDisConnectDev (UsbDevice device);
	}

	public static final int FRAME_FORMAT_YUYV = UVCCamera.FRAME_FORMAT_YUYV;
	public static final int FRAME_FORMAT_MJPEG = UVCCamera.FRAME_FORMAT_MJPEG;
	public static String ROOT_PATH = "";

	private static UVCCameraHelper instance;
	/** The USB camera plugged in, if any (the device side of the stand-in). */
	private static UsbDevice plugged;
	private static List<Size> pluggedSizes = new ArrayList<> ();

	private OnMyDevConnectListener devListener;
	private AbstractUVCCameraHandler.OnPreViewResultListener previewListener;
	private AbstractUVCCameraHandler.CameraCallback cameraCallback;
	private IButtonCallback buttonCallback;
	private boolean registered;
	private boolean opened;
	private boolean previewing;
	private int frameFormat = FRAME_FORMAT_MJPEG;
	private int previewWidth = 640;
	private int previewHeight = 480;
	private RecordParams recordParams;
	private AbstractUVCCameraHandler.OnEncodeResultListener encodeListener;
	private FileOutputStream recordOut;

	public static synchronized UVCCameraHelper getInstance ()
	{
		if (instance == null)
			instance = new UVCCameraHelper ();
		return instance;
	}

	/** Device side: a UVC camera with these preview sizes is plugged into the USB port. */
	public static void plugIn (UsbDevice device, Size... sizes)
	{
		plugged = device;
		pluggedSizes = new ArrayList<> (List.of (sizes));
		UVCCameraHelper helper = instance;
		if (helper != null && helper.registered && helper.devListener != null)
			helper.devListener.onAttachDev (device);
	}

	/** Device side: the camera is unplugged. */
	public static void unplug ()
	{
		UsbDevice device = plugged;
		plugged = null;
		UVCCameraHelper helper = instance;
		if (device != null && helper != null && helper.devListener != null) {
			if (helper.opened) {
				helper.closeCamera ();
				helper.devListener.onDisConnectDev (device);
			}
			helper.devListener.onDettachDev (device);
		}
	}

	/** Device side: a button on the camera changes state (button 1 is the shutter, state 1 pressed). */
	public void pressButton (int button, int state)
	{
		if (opened && buttonCallback != null)
			buttonCallback.onButton (button, state);
	}

	/** Device side: the camera sends one NV21 frame (width*height*3/2 bytes) while previewing. */
	public void deliverFrame (byte[] nv21)
	{
		if (!previewing)
			return;
		if (recordOut != null) {
			try {
				// In this stub, raw NV21 frames are written to the .mp4 file without encoding; the
				// library writes encoded H.264 video into an MP4 container.
				recordOut.write (nv21);
			} catch (IOException e) {
				if (cameraCallback != null)
					cameraCallback.onError (e);
			}
		}
		if (previewListener != null)
			previewListener.onPreviewResult (nv21);
	}

	public int getPreviewWidth ()
	{
		return previewWidth;
	}

	public int getPreviewHeight ()
	{
		return previewHeight;
	}

	public void initUSBMonitor (Activity activity, CameraViewInterface cameraView, OnMyDevConnectListener listener)
	{
		devListener = listener;
	}

	public void registerUSB ()
	{
		registered = true;
		if (plugged != null && devListener != null && !opened)
			devListener.onAttachDev (plugged);
	}

	public void unregisterUSB ()
	{
		registered = false;
	}

	/**
	 * Asks for the permission of the index-th camera; the stand-in grants it and opens the camera
	 * afterwards on the main thread, as the library answers after the user's consent.
	 */
	public void requestPermission (int index)
	{
		new Handler (Looper.getMainLooper ()).post (() -> {
			if (plugged == null || opened)
				return;
			opened = true;
			if (devListener != null)
				devListener.onConnectDev (plugged, true);
			if (cameraCallback != null)
				cameraCallback.onOpen ();
		});
	}

	public void closeCamera ()
	{
		if (!opened)
			return;
		if (recordOut != null)
			stopPusher ();
		opened = false;
		previewing = false;
		if (cameraCallback != null) {
			cameraCallback.onStopPreview ();
			cameraCallback.onClose ();
		}
	}

	public void release ()
	{
		closeCamera ();
		registered = false;
		devListener = null;
		previewListener = null;
		cameraCallback = null;
		buttonCallback = null;
	}

	public boolean isCameraOpened ()
	{
		return opened;
	}

	public void setDefaultFrameFormat (int format)
	{
		frameFormat = format;
	}

	public void ChangeFrameFormat (int format)
	{
		frameFormat = format;
	}

	public int getFrameFormat ()
	{
		return frameFormat;
	}

	public void setDefaultPreviewSize (int width, int height)
	{
		previewWidth = width;
		previewHeight = height;
	}

	public void updateResolution (int width, int height)
	{
		previewWidth = width;
		previewHeight = height;
	}

	/** Portrait/landscape change of the preview; the frames keep their size. */
	public void changeHorizontalVerticalScreens (int width, int height)
	{
	}

	public List<Size> getSupportedPreviewSizes ()
	{
		return opened ? new ArrayList<> (pluggedSizes) : null;
	}

	public void setOnPreviewFrameListener (AbstractUVCCameraHandler.OnPreViewResultListener listener)
	{
		previewListener = listener;
	}

	public void setUvcCameraCallback (AbstractUVCCameraHandler.CameraCallback callback)
	{
		cameraCallback = callback;
	}

	public void setButtonCallbackListener (IButtonCallback callback)
	{
		buttonCallback = callback;
	}

	public void startPreview (CameraViewInterface cameraView)
	{
		if (!opened)
			return;
		previewing = true;
		if (cameraCallback != null)
			cameraCallback.onStartPreview ();
	}

	/** Writes the current picture (a frame of the preview size) as a JPEG to path. */
	public void capturePicture (String path, AbstractUVCCameraHandler.OnCaptureListener listener)
	{
		if (!opened)
			return;
		File file = new File (path);
		file.getParentFile ().mkdirs ();
		// This JPEG is a blank bitmap of the preview size, not the last frame delivered; the
		// library saves the camera's current frame.
		Bitmap picture = Bitmap.createBitmap (previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream (file)) {
			picture.compress (Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			if (cameraCallback != null)
				cameraCallback.onError (e);
			return;
		}
		listener.onCaptureResult (path);
	}

	public boolean isPushing ()
	{
		return recordOut != null;
	}

	/** Starts recording to the record path plus ".mp4"; the frames delivered meanwhile go into it. */
	public void startPusher (RecordParams params, AbstractUVCCameraHandler.OnEncodeResultListener listener)
	{
		if (!opened || recordOut != null)
			return;
		File file = new File (params.getRecordPath () + ".mp4");
		file.getParentFile ().mkdirs ();
		try {
			recordOut = new FileOutputStream (file);
		} catch (IOException e) {
			if (cameraCallback != null)
				cameraCallback.onError (e);
			return;
		}
		recordParams = params;
		// In this stub, the listener only gets onRecordResult; the library also passes each
		// encoded H.264 and AAC chunk to onEncodeResult.
		encodeListener = listener;
		if (cameraCallback != null)
			cameraCallback.onStartRecording ();
	}

	public void stopPusher ()
	{
		if (recordOut == null)
			return;
		try {
			recordOut.close ();
		} catch (IOException e) {
			if (cameraCallback != null)
				cameraCallback.onError (e);
		}
		recordOut = null;
		if (cameraCallback != null)
			cameraCallback.onStopRecording ();
		if (encodeListener != null)
			encodeListener.onRecordResult (recordParams.getRecordPath () + ".mp4");
		encodeListener = null;
	}
}
