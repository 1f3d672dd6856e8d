package com.serenegiant.usb;

/**
 * Stand-in for the UVC camera library's hardware button callback (com.serenegiant.usb, not on
 * Maven Central).
 */
public interface IButtonCallback {
	void onButton (int button, int state);
}
