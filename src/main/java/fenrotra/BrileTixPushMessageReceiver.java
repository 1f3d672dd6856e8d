/*
 * Connects a JPush message receiver to a managed peer. The static block registers the two
 * overridden callbacks. The constructor creates the managed object. onConnected and onRegister
 * then pass their arguments unchanged to native methods bound by that registration.
 */
package fenrotra;


public class BrileTixPushMessageReceiver
	extends cn.jpush.android.service.JPushMessageReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads name:JNI signature:handler getter and ends in a newline;
		// (Landroid/content/Context;Z)V means a Context and a boolean, returning void.
		__md_methods = 
			"n_onConnected:(Landroid/content/Context;Z)V:GetOnConnected_Landroid_content_Context_ZHandler\n" +
			"n_onRegister:(Landroid/content/Context;Ljava/lang/String;)V:GetOnRegister_Landroid_content_Context_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.BrileTixPushMessageReceiver, BrileTixVideo.Android", BrileTixPushMessageReceiver.class, __md_methods);
	}


	public BrileTixPushMessageReceiver ()
	{
		super ();
		// Activation runs only when the object is exactly this class, so a Java subclass does not
		// get this type's managed peer created from here.
		if (getClass () == BrileTixPushMessageReceiver.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.BrileTixPushMessageReceiver, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onConnected (android.content.Context context, boolean connected)
	{
		n_onConnected (context, connected);
	}

	private native void n_onConnected (android.content.Context context, boolean connected);


	public void onRegister (android.content.Context context, java.lang.String registrationId)
	{
		n_onRegister (context, registrationId);
	}

	private native void n_onRegister (android.content.Context context, java.lang.String registrationId);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that never receives a reference allocates
		// nothing.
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
