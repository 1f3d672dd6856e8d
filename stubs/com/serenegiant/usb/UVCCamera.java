package com.serenegiant.usb;

/**
 * Stand-in for the UVC camera library's camera (com.serenegiant.usb, not on Maven Central): the
 * frame format constants the app names.
 */
public class UVCCamera {
	public static final int FRAME_FORMAT_YUYV = 0;
	public static final int FRAME_FORMAT_MJPEG = 1;
}
