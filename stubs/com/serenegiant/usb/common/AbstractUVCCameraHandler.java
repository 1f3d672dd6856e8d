package com.serenegiant.usb.common;

/**
 * Stand-in for the UVC camera library's camera handler (com.serenegiant.usb, not on Maven
 * Central); the result listeners the app's peers implement and the camera state callback the
 * meeting library registers.
 */
public abstract class AbstractUVCCameraHandler {
	public interface OnCaptureDataListener {
		void onCaptureResult (byte[] data);
	}

	public interface OnCaptureListener {
		void onCaptureResult (String picPath);
	}

	public interface OnEncodeResultListener {
		void onEncodeResult (byte[] data, int offset, int length, long timestamp, int type);

		void onRecordResult (String videoPath);
	}

	public interface OnPreViewResultListener {
		void onPreviewResult (byte[] data);
	}

	public interface CameraCallback {
		void onOpen ();

		void onClose ();

		void onStartPreview ();

		void onStopPreview ();

		void onStartRecording ();

		void onStopRecording ();

		void onError (Exception e);
	}
}
