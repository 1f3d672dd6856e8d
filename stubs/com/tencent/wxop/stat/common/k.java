package com.tencent.wxop.stat.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Tencent MTA SDK's utilities (obfuscated name k): the app's version, a string
 * check, the event index of this process, the first-start flag and the device time.
 */
public class k {
	private static int index;
	private static boolean started;

	/** The app's version name. */
	public static String j (Context context)
	{
		try {
			return context.getPackageManager ().getPackageInfo (context.getPackageName (), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Whether the string has a value. */
	public static boolean c (String value)
	{
		return value != null && value.trim ().length () > 0;
	}

	/** The next event index of this process. */
	public static synchronized Integer s (Context context)
	{
		return ++index;
	}

	/** 1 on the first call in this process (first start), else 0. */
	public static synchronized int w (Context context)
	{
		if (started)
			return 0;
		started = true;
		return 1;
	}

	/** The device time in seconds. */
	public static long a (Context context, boolean ignored)
	{
		return System.currentTimeMillis () / 1000L;
	}
}
