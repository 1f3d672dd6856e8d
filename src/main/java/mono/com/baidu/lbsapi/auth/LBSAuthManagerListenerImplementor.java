/*
 * Passes an authorisation result, an int code and a message string, from a Java listener to
 * managed code through a runtime-bound native method. Activation and the reference list work the
 * same way as in the other listener peers.
 */
package mono.com.baidu.lbsapi.auth;

public class LBSAuthManagerListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.baidu.lbsapi.auth.LBSAuthManagerListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAuthResult:(ILjava/lang/String;)V:GetOnAuthResult_ILjava_lang_String_Handler:Com.Baidu.Lbsapi.Auth.ILBSAuthManagerListenerInvoker, BaiDuSDK\n" +
			"";
		mono.android.Runtime.register ("Com.Baidu.Lbsapi.Auth.ILBSAuthManagerListenerImplementor, BaiDuSDK", LBSAuthManagerListenerImplementor.class, __md_methods);
	}
	public LBSAuthManagerListenerImplementor ()
	{
		super ();
		if (getClass () == LBSAuthManagerListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Baidu.Lbsapi.Auth.ILBSAuthManagerListenerImplementor, BaiDuSDK", "", this, new java.lang.Object[] {  });
	}
	/**
	 * Forwards the code and message exactly as received, with no checking on the Java side.
	 */
	public void onAuthResult (int p0, java.lang.String p1)
	{
		n_onAuthResult (p0, p1);
	}
	private native void n_onAuthResult (int p0, java.lang.String p1);
	/**
	 * Holding objects here keeps them strongly reachable from this peer until they are cleared.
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
