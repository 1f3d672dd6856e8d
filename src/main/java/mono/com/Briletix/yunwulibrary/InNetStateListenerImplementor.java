/*
 * Delivers network state changes from Java to managed code through a single native method taking
 * an int. That method is registered in the static block and reached after the constructor
 * activates the managed peer.
 */
package mono.com.briletix.yunwulibrary;

public class InNetStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InNetStateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_NetStateChanged:(I)V:GetNetStateChanged_IHandler:Com.Briletix.Yunwulibrary.IInNetStateListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.IInNetStateListenerImplementor, XmarinYunWuLibrary", InNetStateListenerImplementor.class, __md_methods);
	}


	public InNetStateListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class triggers activation, and a subclass instance
		// bypasses this call.
		if (this.getClass () == InNetStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.IInNetStateListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	public void NetStateChanged (int state)
	{
		n_NetStateChanged (state);
	}

	private native void n_NetStateChanged (int state);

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
