package com.serenegiant.usb.encoder.biz;

/**
 * Stand-in for the UVC camera library's H.264 encoder thread (com.serenegiant.usb, not on Maven
 * Central); the listener the app's peer implements.
 */
public class H264EncodeConsumer {
	public interface OnH264EncodeResultListener {
		void onEncodeResult (byte[] data, int offset, int length, long timestamp);
	}
}
