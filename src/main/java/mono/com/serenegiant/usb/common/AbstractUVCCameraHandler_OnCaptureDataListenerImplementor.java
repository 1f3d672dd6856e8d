/*
 * Forwards the single OnCaptureDataListener callback, a byte array, to the native
 * n_onCaptureResult of a managed peer registered under the XmarinYunWuLibrary type name.
 * Registration runs at class load, activation in the constructor, and refList holds Java objects
 * the peer needs kept alive.
 */
package mono.com.serenegiant.usb.common;

public class AbstractUVCCameraHandler_OnCaptureDataListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.common.AbstractUVCCameraHandler.OnCaptureDataListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// One entry: ([B)V is a byte array in and nothing out.
		__md_methods = 
			"n_onCaptureResult:([B)V:GetOnCaptureResult_arrayBHandler:Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler/IOnCaptureDataListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnCaptureDataListenerImplementor, XmarinYunWuLibrary", AbstractUVCCameraHandler_OnCaptureDataListenerImplementor.class, __md_methods);
	}


	public AbstractUVCCameraHandler_OnCaptureDataListenerImplementor ()
	{
		super ();
		if (getClass () == AbstractUVCCameraHandler_OnCaptureDataListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnCaptureDataListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onCaptureResult (byte[] data)
	{
		// The array reference is passed as is, with no null or length check here.
		n_onCaptureResult (data);
	}

	private native void n_onCaptureResult (byte[] data);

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
