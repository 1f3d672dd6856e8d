package org.zenvavio.crvedemo;

import android.content.Context;

/**
 * Stand-in for the engine library's WebRTC context registry (not to be had here): the SDK hands it
 * the app context at init, for the native WebRTC layer. Keeps that context.
 */
public class NativeWebRtcContextRegistry {
	private static Context appContext;

	public void register (Context context)
	{
		appContext = context.getApplicationContext ();
	}

	public static Context getContext ()
	{
		return appContext;
	}
}
