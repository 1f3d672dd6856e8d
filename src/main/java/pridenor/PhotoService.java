/*
 * Receives play-video requests, each carrying one string, from the picture-selector listener and
 * passes each to a managed handler through the registered native method. The constructor activates
 * the managed object.
 */
package pridenor;

public class PhotoService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.briletix.medpictureselector.InPlayVideoListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Holds one entry: n_OnPlayVideo, which takes a String and returns void, together with its
		// handler and invoker type.
		__md_methods = 
			"n_OnPlayVideo:(Ljava/lang/String;)V:GetOnPlayVideo_Ljava_lang_String_Handler:Com.Briletix.Medpictureselector.IInPlayVideoListenerInvoker, MedPictureSelector\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.AndroidService.PhotoService, BrileTixVideo.Android", PhotoService.class, __md_methods);
	}


	public PhotoService ()
	{
		super ();
		if (getClass () == PhotoService.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.PhotoService, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void OnPlayVideo (java.lang.String p0)
	{
		n_OnPlayVideo (p0);
	}

	private native void n_OnPlayVideo (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The object stays reachable from Java for as long as it is in the list.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
