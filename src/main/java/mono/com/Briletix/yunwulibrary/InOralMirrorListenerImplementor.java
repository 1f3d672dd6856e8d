/*
 * Carries messages to managed code as three Strings: a type, a content and an extra value.
 * onOralMirrorMessage forwards them to one native method registered in the static block, and the
 * constructor activates the managed peer first.
 */
package mono.com.briletix.yunwulibrary;

public class InOralMirrorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InOralMirrorListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature lists three Strings and a void result, in the same order as the Java
		// parameters, so the arguments arrive in that order.
		__md_methods = 
			"n_onOralMirrorMessage:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetOnOralMirrorMessage_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInOralMirrorListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.IInOralMirrorListenerImplementor, XmarinYunWuLibrary", InOralMirrorListenerImplementor.class, __md_methods);
	}


	public InOralMirrorListenerImplementor ()
	{
		super ();
		if (this.getClass () == InOralMirrorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.IInOralMirrorListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	public void onOralMirrorMessage (java.lang.String messageType, java.lang.String content, java.lang.String extra)
	{
		n_onOralMirrorMessage (messageType, content, extra);
	}

	private native void n_onOralMirrorMessage (java.lang.String messageType, java.lang.String content, java.lang.String extra);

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
