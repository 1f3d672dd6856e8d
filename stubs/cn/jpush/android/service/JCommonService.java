package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the JPush SDK's common service, which the app subclasses so that the SDK runs in the
 * app's own process. The SDK's work in it is absent; binding gives a plain binder.
 */
public class JCommonService extends Service {
	@Override
	public IBinder onBind (Intent intent)
	{
		return new Binder ();
	}
}
