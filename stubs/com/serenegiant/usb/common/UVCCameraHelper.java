package com.serenegiant.usb.common;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the UVC camera library's helper (com.serenegiant.usb, not on Maven Central); the
 * device listener the app's peer implements.
 */
public class UVCCameraHelper {
	public interface OnMyDevConnectListener {
		void onAttachDev (UsbDevice device);

		void onDettachDev (UsbDevice device);

		void onConnectDev (UsbDevice device, boolean isConnected);

		void onDisConnectDev (UsbDevice device);
	}
}
