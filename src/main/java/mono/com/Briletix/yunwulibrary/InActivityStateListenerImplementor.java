/*
 * Forwards scan results and video activity state changes from Java into managed code. This happens
 * through two native methods registered in the static block, after the constructor activates the
 * managed peer.
 */
package mono.com.briletix.yunwulibrary;

public class InActivityStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InActivityStateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature (Ljava/lang/String;Ljava/lang/String;Z)V maps to two Strings and a
		// boolean. It must list the same types in the same order as OnScanQRCode's parameters so
		// the native method lines up with its Java declaration.
		__md_methods = 
			"n_OnScanQRCode:(Ljava/lang/String;Ljava/lang/String;Z)V:GetOnScanQRCode_Ljava_lang_String_Ljava_lang_String_ZHandler:Com.Briletix.Yunwulibrary.IInActivityStateListenerInvoker, XmarinYunWuLibrary\n" +
			"n_OnVideoActivityStateChange:(I)V:GetOnVideoActivityStateChange_IHandler:Com.Briletix.Yunwulibrary.IInActivityStateListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.IInActivityStateListenerImplementor, XmarinYunWuLibrary", InActivityStateListenerImplementor.class, __md_methods);
	}


	public InActivityStateListenerImplementor ()
	{
		super ();
		if (this.getClass () == InActivityStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.IInActivityStateListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	public void OnScanQRCode (java.lang.String content, java.lang.String extra, boolean flag)
	{
		n_OnScanQRCode (content, extra, flag);
	}

	private native void n_OnScanQRCode (java.lang.String content, java.lang.String extra, boolean flag);


	/**
	 * The state int is handed over as is, and this class does not interpret its value.
	 */
	public void OnVideoActivityStateChange (int state)
	{
		n_OnVideoActivityStateChange (state);
	}

	private native void n_OnVideoActivityStateChange (int state);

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
