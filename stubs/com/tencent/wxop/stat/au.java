package com.tencent.wxop.stat;

import android.content.Context;
import android.provider.Settings;
import com.tencent.wxop.stat.common.a_2;

/**
 * Stand-in for the Tencent MTA SDK's store (obfuscated name au): one per process, it gives the
 * user info that each report carries (the device's Android id, no MAC, user type 0).
 */
public class au {
	private static au instance;
	private a_2 user;

	public static synchronized au a (Context context)
	{
		if (instance == null)
			instance = new au ();
		return instance;
	}

	public synchronized a_2 b (Context context)
	{
		if (user == null)
			user = new a_2 (Settings.Secure.getString (context.getContentResolver (), Settings.Secure.ANDROID_ID), null, 0);
		return user;
	}
}
