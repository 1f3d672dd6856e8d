package com.tencent.a.a.a.a;

/**
 * Stand-in for the Tencent device-id (mid) library's helper (obfuscated name h): whether a mid is
 * a valid one (set and not the placeholder "0").
 */
public class h {
	public static boolean c (String mid)
	{
		return mid != null && mid.trim ().length () > 0 && !"0".equals (mid);
	}
}
