/*
 * Receives WebView page-load completion and load-error events and forwards each, with its
 * arguments unchanged, to a native method registered with the Mono runtime in the static block.
 * The constructors activate the managed peer, optionally handing it the renderer. refList holds
 * Java objects for the runtime's garbage-collection bridge.
 */
package lanbevan;

public class PolyvWebViewRenderer_PolyvClient
	extends android.webkit.WebViewClient
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"n_onReceivedError:(Landroid/webkit/WebView;ILjava/lang/String;Ljava/lang/String;)V:GetOnReceivedError_Landroid_webkit_WebView_ILjava_lang_String_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+PolyvClient, BrileTixVideo.Android", PolyvWebViewRenderer_PolyvClient.class, __md_methods);
	}

	public PolyvWebViewRenderer_PolyvClient ()
	{
		super ();
		// Activation runs only when the instance is exactly this class, with no constructor
		// arguments.
		if (getClass () == PolyvWebViewRenderer_PolyvClient.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+PolyvClient, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
		}
	}

	public PolyvWebViewRenderer_PolyvClient (renderers.PolyvWebViewRenderer renderer)
	{
		super ();
		if (getClass () == PolyvWebViewRenderer_PolyvClient.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+PolyvClient, BrileTixVideo.Android", "BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer, BrileTixVideo.Android", this, new java.lang.Object[] { renderer });
		}
	}


	@Override
	public void onPageFinished (android.webkit.WebView view, java.lang.String url)
	{
		n_onPageFinished (view, url);
	}

	private native void n_onPageFinished (android.webkit.WebView view, java.lang.String url);


	/**
	 * This is the four-argument overload. errorCode is one of the WebViewClient ERROR_ constants
	 * and is passed through without checks.
	 */
	@Override
	public void onReceivedError (android.webkit.WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl)
	{
		n_onReceivedError (view, errorCode, description, failingUrl);
	}

	private native void n_onReceivedError (android.webkit.WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl);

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
