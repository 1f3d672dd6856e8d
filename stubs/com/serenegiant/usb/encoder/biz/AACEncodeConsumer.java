package com.serenegiant.usb.encoder.biz;

/**
 * Stand-in for the UVC camera library's AAC encoder thread (com.serenegiant.usb, not on Maven
 * Central); the listener the app's peer implements.
 */
public class AACEncodeConsumer {
	public interface OnAACEncodeResultListener {
		void onEncodeResult (byte[] data, int offset, int length, long timestamp);
	}
}
