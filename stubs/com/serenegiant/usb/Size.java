package com.serenegiant.usb;

/**
 * Stand-in for the UVC camera library's preview size (com.serenegiant.usb, not on Maven Central).
 */
public class Size {
	public int width;
	public int height;

	public Size (int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString ()
	{
		return width + "x" + height;
	}
}
