/*
 * Gives a JPush common service a managed peer without overriding any method. The empty method list
 * binds no callbacks, so every Java-side method comes from JCommonService. The constructor only
 * activates the managed object.
 */
package fenrotra;


public class BrileTixPushService
	extends cn.jpush.android.service.JCommonService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.BrileTixPushService, BrileTixVideo.Android", BrileTixPushService.class, __md_methods);
	}


	public BrileTixPushService ()
	{
		super ();
		if (getClass () == BrileTixPushService.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.BrileTixPushService, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * Objects added here stay reachable from this Java instance until the clear method empties the
	 * list.
	 */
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
