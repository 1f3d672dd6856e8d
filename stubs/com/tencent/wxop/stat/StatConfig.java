package com.tencent.wxop.stat;

import android.content.Context;

/**
 * Stand-in for the Tencent MTA statistics SDK's settings (the SDK is not on Maven Central): the
 * app key, install channel, custom user id and local device id that the app sets.
 */
public class StatConfig {
	private static String appKey;
	private static String installChannel;
	private static String customUserId;
	private static String localMid;

	public static String getAppKey (Context context)
	{
		return appKey;
	}

	public static void setAppKey (String key)
	{
		appKey = key;
	}

	public static String getInstallChannel (Context context)
	{
		return installChannel;
	}

	public static void setInstallChannel (String channel)
	{
		installChannel = channel;
	}

	public static String getCustomUserId (Context context)
	{
		return customUserId;
	}

	public static void setCustomUserId (Context context, String userId)
	{
		customUserId = userId;
	}

	public static String getLocalMidOnly (Context context)
	{
		return localMid;
	}
}
