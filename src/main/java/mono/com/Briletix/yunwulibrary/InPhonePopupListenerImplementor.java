/*
 * Forwards item clicks from a phone popup to managed code. OnItemClick passes the clicked position
 * to a native method registered in the static block, once the constructor has activated the
 * managed peer.
 */
package mono.com.briletix.yunwulibrary;

public class InPhonePopupListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InPhonePopupListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnItemClick:(I)V:GetOnItemClick_IHandler:Com.Briletix.Yunwulibrary.IInPhonePopupListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.IInPhonePopupListenerImplementor, XmarinYunWuLibrary", InPhonePopupListenerImplementor.class, __md_methods);
	}


	public InPhonePopupListenerImplementor ()
	{
		super ();
		if (this.getClass () == InPhonePopupListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.IInPhonePopupListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The position goes through unchecked, so negative or out-of-range values reach native code as
	 * given.
	 */
	public void OnItemClick (int position)
	{
		n_OnItemClick (position);
	}

	private native void n_OnItemClick (int position);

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
