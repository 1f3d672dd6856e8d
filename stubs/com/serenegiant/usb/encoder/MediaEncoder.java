package com.serenegiant.usb.encoder;

/**
 * Stand-in for the UVC camera library's media encoder (com.serenegiant.usb, not on Maven
 * Central); the listener the app's peer implements.
 */
public abstract class MediaEncoder {
	public interface MediaEncoderListener {
		void onPrepared (MediaEncoder encoder);

		void onStopped (MediaEncoder encoder);

		void onEncodeResult (byte[] data, int offset, int length, long timestamp, int type);
	}
}
