/*
 * Passes each OnPreViewResultListener callback, a byte array, to the native n_onPreviewResult of a
 * managed peer. Registration at class load binds that native method, the constructor activates the
 * peer for this exact class only, and refList lets the peer keep Java objects reachable.
 */
package mono.com.serenegiant.usb.common;

public class AbstractUVCCameraHandler_OnPreViewResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.common.AbstractUVCCameraHandler.OnPreViewResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The method name here must match n_onPreviewResult exactly, lower-case v included, for
		// the native binding to resolve.
		__md_methods = 
			"n_onPreviewResult:([B)V:GetOnPreviewResult_arrayBHandler:Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler/IOnPreViewResultListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnPreViewResultListenerImplementor, XmarinYunWuLibrary", AbstractUVCCameraHandler_OnPreViewResultListenerImplementor.class, __md_methods);
	}


	public AbstractUVCCameraHandler_OnPreViewResultListenerImplementor ()
	{
		super ();
		if (getClass () == AbstractUVCCameraHandler_OnPreViewResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnPreViewResultListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onPreviewResult (byte[] data)
	{
		// No null check; the array reference goes straight through.
		n_onPreviewResult (data);
	}

	private native void n_onPreviewResult (byte[] data);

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
