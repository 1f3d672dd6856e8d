package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the UVC camera library's USB monitor (com.serenegiant.usb, not on Maven Central);
 * the listener and the control block type the app's peers name.
 */
public class USBMonitor {
	public interface OnDeviceConnectListener {
		void onAttach (UsbDevice device);

		void onDettach (UsbDevice device);

		void onConnect (UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

		void onDisconnect (UsbDevice device, UsbControlBlock ctrlBlock);

		void onCancel (UsbDevice device);
	}

	public static class UsbControlBlock {
	}
}
