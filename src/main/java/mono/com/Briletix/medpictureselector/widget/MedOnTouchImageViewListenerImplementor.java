/*
 * Connects the Java listener for image movement to a managed object in the Mono Android runtime.
 * The static block registers the type, the constructor activates its managed peer, and onMove
 * hands each call to native code.
 */
package mono.com.briletix.medpictureselector.widget;

public class MedOnTouchImageViewListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.medpictureselector.widget.MedOnTouchImageViewListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry ends with a newline and holds the Java method, its JNI signature, the handler
		// getter and the managed invoker type. Here the signature is ()V, meaning no arguments and
		// a void result.
		__md_methods = 
			"n_onMove:()V:GetOnMoveHandler:Com.Briletix.Medpictureselector.Widget.IMedOnTouchImageViewListenerInvoker, MedPictureSelector\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Medpictureselector.Widget.IMedOnTouchImageViewListenerImplementor, MedPictureSelector", MedOnTouchImageViewListenerImplementor.class, __md_methods);
	}


	public MedOnTouchImageViewListenerImplementor ()
	{
		super ();
		if (this.getClass () == MedOnTouchImageViewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Medpictureselector.Widget.IMedOnTouchImageViewListenerImplementor, MedPictureSelector", "", this, new java.lang.Object[] {  });
	}

	public void onMove ()
	{
		n_onMove ();
	}

	private native void n_onMove ();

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
