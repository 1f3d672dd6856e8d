/*
 * Extends the location listener base class so that each onReceiveLocation call hands its
 * BDLocation to managed code through a native method bound by the static registration.
 */
package pridenor;

public class AndroidLocationService
	extends com.baidu.location.BDAbstractLocationListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry has three fields only: the native method, a signature that takes a BDLocation
		// and returns void, and the handler name.
		__md_methods = 
			"n_onReceiveLocation:(Lcom/baidu/location/BDLocation;)V:GetOnReceiveLocation_Lcom_baidu_location_BDLocation_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.AndroidService.AndroidLocationService, BrileTixVideo.Android", AndroidLocationService.class, __md_methods);
	}


	public AndroidLocationService ()
	{
		super ();
		if (getClass () == AndroidLocationService.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.AndroidLocationService, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void onReceiveLocation (com.baidu.location.BDLocation p0)
	{
		n_onReceiveLocation (p0);
	}

	private native void n_onReceiveLocation (com.baidu.location.BDLocation p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list for reuse, and does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
