/*
 * Routes clicks on the floating video window to managed code. The static block registers one
 * no-argument native method, and OnViewClickListener calls it each time it is invoked.
 */
package mono.com.briletix.yunwulibrary;

public class InFloatVideoWindowListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InFloatVideoWindowListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnViewClickListener:()V:GetOnViewClickListenerHandler:Com.Briletix.Yunwulibrary.IInFloatVideoWindowListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.IInFloatVideoWindowListenerImplementor, XmarinYunWuLibrary", InFloatVideoWindowListenerImplementor.class, __md_methods);
	}


	public InFloatVideoWindowListenerImplementor ()
	{
		super ();
		if (this.getClass () == InFloatVideoWindowListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.IInFloatVideoWindowListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	public void OnViewClickListener ()
	{
		n_OnViewClickListener ();
	}

	private native void n_OnViewClickListener ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated. Before any add the list is still null, and the call
	 * does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
