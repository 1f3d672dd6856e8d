/*
 * Passes three room events to managed code: a URL click, entering a room and leaving one. The
 * static block registers the three native methods with the runtime, and the constructor activates
 * the managed peer for direct instances. Each public method forwards its single String argument
 * without checks, so a null reaches native code unchanged.
 */
package mono.com.briletix.yunwulibrary;

public class InEnterRoomSuccessListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InEnterRoomSuccessListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnClickOpenUrl:(Ljava/lang/String;)V:GetOnClickOpenUrl_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerInvoker, XmarinYunWuLibrary\n" +
			"n_OnEnterYunWuRoomSuccess:(Ljava/lang/String;)V:GetOnEnterYunWuRoomSuccess_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerInvoker, XmarinYunWuLibrary\n" +
			"n_OnExitYunWuRoom:(Ljava/lang/String;)V:GetOnExitYunWuRoom_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		// Registration runs once when the class is initialized, before any instance exists. It
		// links the managed type name and assembly to this class and its native methods.
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerImplementor, XmarinYunWuLibrary", InEnterRoomSuccessListenerImplementor.class, __md_methods);
	}


	public InEnterRoomSuccessListenerImplementor ()
	{
		super ();
		if (this.getClass () == InEnterRoomSuccessListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	public void OnClickOpenUrl (java.lang.String url)
	{
		n_OnClickOpenUrl (url);
	}

	private native void n_OnClickOpenUrl (java.lang.String url);


	public void OnEnterYunWuRoomSuccess (java.lang.String room)
	{
		n_OnEnterYunWuRoomSuccess (room);
	}

	private native void n_OnEnterYunWuRoomSuccess (java.lang.String room);


	public void OnExitYunWuRoom (java.lang.String room)
	{
		n_OnExitYunWuRoom (room);
	}

	private native void n_OnExitYunWuRoom (java.lang.String room);

	private java.util.ArrayList refList;
	/**
	 * Stores each object, duplicates included, so it stays strongly reachable from this peer until
	 * monodroidClearReferences runs.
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
