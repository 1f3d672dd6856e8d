package com.serenegiant.usb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for the UVC camera library's preview view (com.serenegiant.usb, not on Maven Central),
 * the view the layouts place as usb_camera_view.
 */
public class UVCCameraTextureView extends TextureView implements CameraViewInterface {
	public UVCCameraTextureView (Context context)
	{
		super (context);
	}

	public UVCCameraTextureView (Context context, AttributeSet attrs)
	{
		super (context, attrs);
	}
}
