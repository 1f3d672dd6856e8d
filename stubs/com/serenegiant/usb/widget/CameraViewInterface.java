package com.serenegiant.usb.widget;

/**
 * Stand-in for the UVC camera library's preview view type (com.serenegiant.usb, not on Maven
 * Central); the app only hands it to the helper.
 */
public interface CameraViewInterface {
}
