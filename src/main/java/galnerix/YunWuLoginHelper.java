/*
 * Receives login events (command data, going offline, login failure and login success) through the
 * login-message interface. Each event goes to a managed handler through a native method registered
 * in the static block. The constructor activates the managed object, and refList holds Java
 * references on its behalf.
 */
package galnerix;

public class YunWuLoginHelper
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InYunWuLoginMessage
{
/** @hide */
	public static final String __md_methods;
	static {
		// Three entries end in ()V and take no arguments, while NotifyCmdData's
		// (Ljava/lang/String;Ljava/lang/String;)V takes two strings, matching the forwarding
		// methods below.
		__md_methods = 
			"n_NotifyCmdData:(Ljava/lang/String;Ljava/lang/String;)V:GetNotifyCmdData_Ljava_lang_String_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInYunWuLoginMessageInvoker, XmarinYunWuLibrary\n" +
			"n_OnLineOff:()V:GetOnLineOffHandler:Com.Briletix.Yunwulibrary.IInYunWuLoginMessageInvoker, XmarinYunWuLibrary\n" +
			"n_OnLoginFail:()V:GetOnLoginFailHandler:Com.Briletix.Yunwulibrary.IInYunWuLoginMessageInvoker, XmarinYunWuLibrary\n" +
			"n_OnLoginSuccess:()V:GetOnLoginSuccessHandler:Com.Briletix.Yunwulibrary.IInYunWuLoginMessageInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.YunWuService.YunWuLoginHelper, BrileTixVideo.Android", YunWuLoginHelper.class, __md_methods);
	}


	public YunWuLoginHelper ()
	{
		super ();
		// Activation runs only when the object is exactly this class, not a subclass.
		if (getClass () == YunWuLoginHelper.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.YunWuService.YunWuLoginHelper, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void NotifyCmdData (java.lang.String p0, java.lang.String p1)
	{
		n_NotifyCmdData (p0, p1);
	}

	private native void n_NotifyCmdData (java.lang.String p0, java.lang.String p1);


	public void OnLineOff ()
	{
		n_OnLineOff ();
	}

	private native void n_OnLineOff ();


	public void OnLoginFail ()
	{
		n_OnLoginFail ();
	}

	private native void n_OnLoginFail ();


	public void OnLoginSuccess ()
	{
		n_OnLoginSuccess ();
	}

	private native void n_OnLoginSuccess ();

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use, and keeps duplicate objects if the same one is added twice.
	 */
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
