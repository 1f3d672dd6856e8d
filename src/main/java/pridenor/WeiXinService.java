/*
 * Forwards WenXincallback calls, each carrying three strings, from the helper's callback interface
 * to managed code through a native method bound in the static block. The constructor creates the
 * managed peer, and refList holds references for it.
 */
package pridenor;

public class WeiXinService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		anyMed.AnyMed.Helper.WeiCallBackInterface
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_WenXincallback:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetWenXincallback_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:AnyMed.AnyMed.Helper.IWeiCallBackInterfaceInvoker, JpushLibrary\n" +
			"";
		// Runs once, when the class is initialized, so the native method is bound before any
		// instance can call it.
		mono.android.Runtime.register ("BrileTixVideo.Droid.AndroidService.WeiXinService, BrileTixVideo.Android", WeiXinService.class, __md_methods);
	}


	public WeiXinService ()
	{
		super ();
		if (getClass () == WeiXinService.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.WeiXinService, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void WenXincallback (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		n_WenXincallback (p0, p1, p2);
	}

	private native void n_WenXincallback (java.lang.String p0, java.lang.String p1, java.lang.String p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Empties the list without discarding it.
		if (refList != null)
			refList.clear ();
	}
}
