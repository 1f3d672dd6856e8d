/*
 * Forwards MoveEvent integer callbacks to a managed peer. The static block registers the one
 * native method with the Mono runtime, the constructor activates the managed object for exact
 * instances, and MoveEvent hands its int to n_MoveEvent unchanged.
 */
package mono.com.zz.medcarevideo;

public class BriletixVideoMoveListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zz.medcarevideo.BriletixVideoMoveListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_MoveEvent:(I)V:GetMoveEvent_IHandler:Com.ZZ.Medcarevideo.IBriletixVideoMoveListenerInvoker, JpushLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.ZZ.Medcarevideo.IBriletixVideoMoveListenerImplementor, JpushLibrary", BriletixVideoMoveListenerImplementor.class, __md_methods);
	}


	public BriletixVideoMoveListenerImplementor ()
	{
		super ();
		if (getClass () == BriletixVideoMoveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.ZZ.Medcarevideo.IBriletixVideoMoveListenerImplementor, JpushLibrary", "", this, new java.lang.Object[] {  });
	}


	public void MoveEvent (int p0)
	{
		n_MoveEvent (p0);
	}

	private native void n_MoveEvent (int p0);

	/**
	 * Stays null until the first monodroidAddReference; after that, clearing empties the list but
	 * never drops it.
	 */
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
