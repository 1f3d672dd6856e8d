/*
 * Forwards the single token-result callback of an initialisation listener to managed code through
 * a native method bound at class load. The constructor links each Java instance to its managed
 * peer, and the reference list keeps objects reachable for that peer.
 */
package mono.com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk_InitResultListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.alipay.apmobilesecuritysdk.face.APSecuritySdk.InitResultListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResult:(Lcom/alipay/apmobilesecuritysdk/face/APSecuritySdk$TokenResult;)V:GetOnResult_Lcom_alipay_apmobilesecuritysdk_face_APSecuritySdk_TokenResult_Handler:Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk/IInitResultListenerInvoker, ALiPayLibrary\n" +
			"";
		// The managed name uses '+' for the nested interface type, while the invoker entry in the
		// table uses '/'. Each must match what the runtime expects at its own position.
		mono.android.Runtime.register ("Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, ALiPayLibrary", APSecuritySdk_InitResultListenerImplementor.class, __md_methods);
	}
	public APSecuritySdk_InitResultListenerImplementor ()
	{
		super ();
		if (getClass () == APSecuritySdk_InitResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, ALiPayLibrary", "", this, new java.lang.Object[] {  });
	}
	/**
	 * Passes the result object through unchanged; any handling happens on the managed side.
	 */
	public void onResult (com.alipay.apmobilesecuritysdk.face.APSecuritySdk.TokenResult p0)
	{
		n_onResult (p0);
	}
	private native void n_onResult (com.alipay.apmobilesecuritysdk.face.APSecuritySdk.TokenResult p0);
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
