package com.serenegiant.utils;

/**
 * Stand-in for the UVC camera library's file helper (com.serenegiant.utils, not on Maven
 * Central). releaseFile closes the library's raw stream dump; the stand-in keeps none.
 */
public class FileUtils {
	public static void releaseFile ()
	{
	}
}
