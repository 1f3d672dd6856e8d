/*
 * Forwards video-play calls carrying one string to a managed implementation through the Mono
 * runtime, once the static block has bound n_OnPlayVideo and the constructor has created the
 * managed peer.
 */
package mono.com.briletix.medpictureselector;

public class InPlayVideoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.medpictureselector.InPlayVideoListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnPlayVideo:(Ljava/lang/String;)V:GetOnPlayVideo_Ljava_lang_String_Handler:Com.Briletix.Medpictureselector.IInPlayVideoListenerInvoker, MedPictureSelector\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Medpictureselector.IInPlayVideoListenerImplementor, MedPictureSelector", InPlayVideoListenerImplementor.class, __md_methods);
	}
	public InPlayVideoListenerImplementor ()
	{
		// Because of the exact-class check, a subclass instance does not run this activation; a
		// plain instance gets a managed peer built with no constructor arguments.
		if (getClass () == InPlayVideoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Medpictureselector.IInPlayVideoListenerImplementor, MedPictureSelector", "", this, new java.lang.Object[] {  });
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
		refList.add (obj);
	}
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
