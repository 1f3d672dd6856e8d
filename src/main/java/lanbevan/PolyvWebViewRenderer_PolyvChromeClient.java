/*
 * Receives WebView chrome events (geolocation prompts, permission requests, full-screen custom
 * views and file choosers) and hands each one, unchanged, to a native method registered with the
 * Mono runtime. The static block runs at class initialisation, before any constructor or callback
 * can reach a native method. The constructors then activate the managed peer, and refList keeps
 * Java objects alive for the runtime's garbage-collection bridge.
 */
package lanbevan;

public class PolyvWebViewRenderer_PolyvChromeClient
	extends android.webkit.WebChromeClient
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are five entries, one per overridden callback. The final Z in the file-chooser
		// signature marks its boolean return.
		__md_methods = 
			"n_onGeolocationPermissionsShowPrompt:(Ljava/lang/String;Landroid/webkit/GeolocationPermissions$Callback;)V:GetOnGeolocationPermissionsShowPrompt_Ljava_lang_String_Landroid_webkit_GeolocationPermissions_Callback_Handler\n" +
			"n_onPermissionRequest:(Landroid/webkit/PermissionRequest;)V:GetOnPermissionRequest_Landroid_webkit_PermissionRequest_Handler\n" +
			"n_onShowCustomView:(Landroid/view/View;Landroid/webkit/WebChromeClient$CustomViewCallback;)V:GetOnShowCustomView_Landroid_view_View_Landroid_webkit_WebChromeClient_CustomViewCallback_Handler\n" +
			"n_onHideCustomView:()V:GetOnHideCustomViewHandler\n" +
			"n_onShowFileChooser:(Landroid/webkit/WebView;Landroid/webkit/ValueCallback;Landroid/webkit/WebChromeClient$FileChooserParams;)Z:GetOnShowFileChooser_Landroid_webkit_WebView_Landroid_webkit_ValueCallback_Landroid_webkit_WebChromeClient_FileChooserParams_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+PolyvChromeClient, BrileTixVideo.Android", PolyvWebViewRenderer_PolyvChromeClient.class, __md_methods);
	}

	public PolyvWebViewRenderer_PolyvChromeClient ()
	{
		super ();
		if (getClass () == PolyvWebViewRenderer_PolyvChromeClient.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+PolyvChromeClient, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
		}
	}

	/**
	 * Activation passes the renderer as the single argument, and the second string names its
	 * managed type so the matching managed constructor is chosen. For a subclass instance the
	 * exact-class check fails and nothing is activated here.
	 */
	public PolyvWebViewRenderer_PolyvChromeClient (renderers.PolyvWebViewRenderer renderer)
	{
		super ();
		if (getClass () == PolyvWebViewRenderer_PolyvChromeClient.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer+PolyvChromeClient, BrileTixVideo.Android", "BrileTixVideo.Droid.Renderers.PolyvWebViewRenderer, BrileTixVideo.Android", this, new java.lang.Object[] { renderer });
		}
	}


	@Override
	public void onGeolocationPermissionsShowPrompt (java.lang.String origin, android.webkit.GeolocationPermissions.Callback callback)
	{
		n_onGeolocationPermissionsShowPrompt (origin, callback);
	}

	private native void n_onGeolocationPermissionsShowPrompt (java.lang.String origin, android.webkit.GeolocationPermissions.Callback callback);


	@Override
	public void onPermissionRequest (android.webkit.PermissionRequest request)
	{
		n_onPermissionRequest (request);
	}

	private native void n_onPermissionRequest (android.webkit.PermissionRequest request);


	/**
	 * The view and callback pass straight through. onHideCustomView below is the paired exit from
	 * the custom view.
	 */
	@Override
	public void onShowCustomView (android.view.View view, android.webkit.WebChromeClient.CustomViewCallback callback)
	{
		n_onShowCustomView (view, callback);
	}

	private native void n_onShowCustomView (android.view.View view, android.webkit.WebChromeClient.CustomViewCallback callback);


	@Override
	public void onHideCustomView ()
	{
		n_onHideCustomView ();
	}

	private native void n_onHideCustomView ();


	@Override
	public boolean onShowFileChooser (android.webkit.WebView webView, android.webkit.ValueCallback filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams)
	{
		// Returns the native result directly. Under the WebChromeClient contract, true means
		// filePathCallback will be invoked later, and false lets the WebView cancel the chooser.
		return n_onShowFileChooser (webView, filePathCallback, fileChooserParams);
	}

	private native boolean n_onShowFileChooser (android.webkit.WebView webView, android.webkit.ValueCallback filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams);

	/**
	 * Holds strong references for the runtime's garbage-collection bridge. The list is created on
	 * first add, so clearing before any add does nothing, and the same object added twice is
	 * stored twice.
	 */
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
