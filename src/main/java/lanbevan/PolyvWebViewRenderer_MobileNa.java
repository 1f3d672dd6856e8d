/*
 * Exposes one method that WebView JavaScript can call with a string, and passes the message to a
 * native method bound through the Mono runtime. The static block registers that binding, and the
 * constructors create the paired managed object.
 */
package lanbevan;

public class PolyvWebViewRenderer_MobileNa
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives a native name, a JNI signature and a handler, and ends with a newline.
		// Here only n_Call is bound, taking one String and returning void.
		__md_methods = 
			"n_Call:(Ljava/lang/String;)V:__export__\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+MobileNa, BrileTixVideo.Android", PolyvWebViewRenderer_MobileNa.class, __md_methods);
	}

	public PolyvWebViewRenderer_MobileNa ()
	{
		super ();
		if (getClass () == PolyvWebViewRenderer_MobileNa.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+MobileNa, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
		}
	}

	public PolyvWebViewRenderer_MobileNa (renderers.PolyvWebViewRenderer renderer)
	{
		super ();
		if (getClass () == PolyvWebViewRenderer_MobileNa.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+MobileNa, BrileTixVideo.Android", "BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer, BrileTixVideo.Android", this, new java.lang.Object[] { renderer });
		}
	}

	/**
	 * The annotation lets page JavaScript reach this method once the object is added to a WebView
	 * as a JavaScript interface.
	 */
	@android.webkit.JavascriptInterface

	public void call (java.lang.String message)
	{
		n_Call (message);
	}

	private native void n_Call (java.lang.String message);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
