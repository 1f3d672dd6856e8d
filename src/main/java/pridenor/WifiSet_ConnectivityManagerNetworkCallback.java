/*
 * Extends the network callback so that onAvailable passes each available Network to a managed
 * handler through a registered native method. The first constructor activates the managed object
 * with no arguments. The second forwards a ConnectivityManager to a matching managed constructor.
 */
package pridenor;

public class WifiSet_ConnectivityManagerNetworkCallback
	extends android.net.ConnectivityManager.NetworkCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAvailable:(Landroid/net/Network;)V:GetOnAvailable_Landroid_net_Network_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.AndroidService.WifiSet+ConnectivityManagerNetworkCallback, BrileTixVideo.Android", WifiSet_ConnectivityManagerNetworkCallback.class, __md_methods);
	}


	public WifiSet_ConnectivityManagerNetworkCallback ()
	{
		super ();
		if (getClass () == WifiSet_ConnectivityManagerNetworkCallback.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.WifiSet+ConnectivityManagerNetworkCallback, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public WifiSet_ConnectivityManagerNetworkCallback (android.net.ConnectivityManager p0)
	{
		// The Java superclass is always built with no arguments; p0 reaches only the managed side.
		super ();
		// The second string names the managed parameter type, so the managed constructor that
		// takes a ConnectivityManager is chosen, and p0 is passed in the argument array.
		if (getClass () == WifiSet_ConnectivityManagerNetworkCallback.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.WifiSet+ConnectivityManagerNetworkCallback, BrileTixVideo.Android", "Android.Net.ConnectivityManager, Mono.Android", this, new java.lang.Object[] { p0 });
	}


	public void onAvailable (android.net.Network p0)
	{
		n_onAvailable (p0);
	}

	private native void n_onAvailable (android.net.Network p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
