/*
 * Forwards camera message events, each a pair of strings, from the chat library's listener
 * interface to a managed handler. The class name joins the outer and nested managed type names
 * with an underscore, where the registration string uses a plus sign. The static block binds the
 * native method, and the constructor creates the managed object.
 */
package pridenor;

public class MedCameraService_MedCameraMessListenerCallBack
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.briletix.chat.InMedCameraMessListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnReceiveCameraMessEvent:(Ljava/lang/String;Ljava/lang/String;)V:GetOnReceiveCameraMessEvent_Ljava_lang_String_Ljava_lang_String_Handler:Com.Briletix.Chat.IInMedCameraMessListenerInvoker, ChatLib\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.AndroidService.MedCameraService+MedCameraMessListenerCallBack, BrileTixVideo.Android", MedCameraService_MedCameraMessListenerCallBack.class, __md_methods);
	}


	public MedCameraService_MedCameraMessListenerCallBack ()
	{
		super ();
		// A subclass of this class does not trigger activation here.
		if (getClass () == MedCameraService_MedCameraMessListenerCallBack.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.MedCameraService+MedCameraMessListenerCallBack, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void OnReceiveCameraMessEvent (java.lang.String p0, java.lang.String p1)
	{
		n_OnReceiveCameraMessEvent (p0, p1);
	}

	private native void n_OnReceiveCameraMessEvent (java.lang.String p0, java.lang.String p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each added object stays referenced from the list until monodroidClearReferences runs.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
