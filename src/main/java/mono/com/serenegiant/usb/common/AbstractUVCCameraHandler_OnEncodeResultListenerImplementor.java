/*
 * Bridges OnEncodeResultListener to a managed peer: onEncodeResult with a byte buffer plus
 * position data and onRecordResult with a String both go straight to native n_ methods. The class
 * and its two-entry method table are registered at load, the peer is activated in the constructor,
 * and refList keeps Java objects the peer holds from being collected.
 */
package mono.com.serenegiant.usb.common;

public class AbstractUVCCameraHandler_OnEncodeResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.common.AbstractUVCCameraHandler.OnEncodeResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// In ([BIIJI)V the codes read byte array, int, int, long, int, matching data, offset,
		// length, timestamp and type in that order.
		__md_methods = 
			"n_onEncodeResult:([BIIJI)V:GetOnEncodeResult_arrayBIIJIHandler:Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler/IOnEncodeResultListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onRecordResult:(Ljava/lang/String;)V:GetOnRecordResult_Ljava_lang_String_Handler:Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler/IOnEncodeResultListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnEncodeResultListenerImplementor, XmarinYunWuLibrary", AbstractUVCCameraHandler_OnEncodeResultListenerImplementor.class, __md_methods);
	}


	public AbstractUVCCameraHandler_OnEncodeResultListenerImplementor ()
	{
		super ();
		if (getClass () == AbstractUVCCameraHandler_OnEncodeResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Common.AbstractUVCCameraHandler+IOnEncodeResultListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onEncodeResult (byte[] data, int offset, int length, long timestamp, int type)
	{
		// Offset and length are not checked against data here; reordering the parameters would no
		// longer match the signature registered above.
		n_onEncodeResult (data, offset, length, timestamp, type);
	}

	private native void n_onEncodeResult (byte[] data, int offset, int length, long timestamp, int type);


	public void onRecordResult (java.lang.String result)
	{
		n_onRecordResult (result);
	}

	private native void n_onRecordResult (java.lang.String result);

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
