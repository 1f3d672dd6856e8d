/*
 * Relays an initialisation listener's result, a string and an int, to a managed handler through a
 * native method registered in the static block. The constructor activates the managed peer, and
 * the reference list holds objects that must outlive Java-side use.
 */
package mono.com.alipay.apmobilesecuritysdk.face;

public class TMNTokenClient_InitResultListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.alipay.apmobilesecuritysdk.face.TMNTokenClient.InitResultListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResult:(Ljava/lang/String;I)V:GetOnResult_Ljava_lang_String_IHandler:Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient/IInitResultListenerInvoker, ALiPayLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, ALiPayLibrary", TMNTokenClient_InitResultListenerImplementor.class, __md_methods);
	}
	public TMNTokenClient_InitResultListenerImplementor ()
	{
		super ();
		// The exact-class check keeps activation from running here for subclass instances.
		if (getClass () == TMNTokenClient_InitResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, ALiPayLibrary", "", this, new java.lang.Object[] {  });
	}
	/**
	 * Both arguments keep their order, so the native method receives the string first and the int
	 * second.
	 */
	public void onResult (java.lang.String p0, int p1)
	{
		n_onResult (p0, p1);
	}
	private native void n_onResult (java.lang.String p0, int p1);
	/**
	 * Stays null until monodroidAddReference first runs.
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
