package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK's message receiver (the SDK is not on Maven Central). The SDK
 * broadcasts its events to the app's receiver; this one turns the registration and connection
 * broadcasts into the callbacks an app overrides.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	@Override
	public void onReceive (Context context, Intent intent)
	{
		String action = intent.getAction ();
		if (ACTION_REGISTRATION_ID.equals (action))
			onRegister (context, intent.getStringExtra (EXTRA_REGISTRATION_ID));
		else if (ACTION_CONNECTION_CHANGE.equals (action))
			onConnected (context, intent.getBooleanExtra (EXTRA_CONNECTION_CHANGE, false));
	}

	public void onRegister (Context context, String registrationId)
	{
	}

	public void onConnected (Context context, boolean connected)
	{
	}
}
