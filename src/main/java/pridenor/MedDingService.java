/*
 * Implements the callback interface with a three-string Dingcallback, and forwards every call with
 * its arguments unchanged to a managed handler. The handler is reached through a native method
 * that the static block registers.
 */
package pridenor;

public class MedDingService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		anyMed.AnyMed.DingHelper.DingCallBackInterface
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature lists three String parameters and a void return, so the native method must
		// take exactly three strings.
		__md_methods = 
			"n_Dingcallback:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetDingcallback_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:AnyMed.AnyMed.DingHelper.IDingCallBackInterfaceInvoker, JpushLibrary\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.AndroidService.MedDingService, BrileTixVideo.Android", MedDingService.class, __md_methods);
	}


	public MedDingService ()
	{
		super ();
		// The empty parameter signature and empty argument array select the managed no-argument
		// constructor.
		if (getClass () == MedDingService.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.MedDingService, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void Dingcallback (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		n_Dingcallback (p0, p1, p2);
	}

	private native void n_Dingcallback (java.lang.String p0, java.lang.String p1, java.lang.String p2);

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
