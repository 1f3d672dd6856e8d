/*
 * Bridges the OnCaptureListener callback, which reports its result as a String, to the native
 * n_onCaptureResult of a managed peer. The static block registers the one-entry method table at
 * class load; the constructor activates the peer only for this exact class; refList keeps
 * referenced Java objects reachable until cleared.
 */
package mono.com.serenegiant.usb.common;

public class AbstractUVCCameraHandler_OnCaptureListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.common.AbstractUVCCameraHandler.OnCaptureListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// (Ljava/lang/String;)V: a single String argument, void return.
		__md_methods = 
			"n_onCaptureResult:(Ljava/lang/String;)V:GetOnCaptureResult_Ljava_lang_String_Handler:Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler/IOnCaptureListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnCaptureListenerImplementor, XmarinYunWuLibrary", AbstractUVCCameraHandler_OnCaptureListenerImplementor.class, __md_methods);
	}


	public AbstractUVCCameraHandler_OnCaptureListenerImplementor ()
	{
		super ();
		if (getClass () == AbstractUVCCameraHandler_OnCaptureListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnCaptureListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onCaptureResult (java.lang.String result)
	{
		// A null result is forwarded unchanged.
		n_onCaptureResult (result);
	}

	private native void n_onCaptureResult (java.lang.String result);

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
