/*
 * Lets a managed peer act as the AAC encode result listener. The static block registers one native
 * callback with the Mono runtime, and the constructor activates the managed object. onEncodeResult
 * passes its byte array, two ints and long straight to the native method, and the reference list
 * keeps objects reachable until cleared.
 */
package mono.com.serenegiant.usb.encoder.biz;

public class AACEncodeConsumer_OnAACEncodeResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.encoder.biz.AACEncodeConsumer.OnAACEncodeResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onEncodeResult:([BIIJ)V:GetOnEncodeResult_arrayBIIJHandler:Com.Serenegiant.Usb.Encoder.Biz.AACEncodeConsumer/IOnAACEncodeResultListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Encoder.Biz.AACEncodeConsumer+IOnAACEncodeResultListenerImplementor, XmarinYunWuLibrary", AACEncodeConsumer_OnAACEncodeResultListenerImplementor.class, __md_methods);
	}


	public AACEncodeConsumer_OnAACEncodeResultListenerImplementor ()
	{
		super ();
		// The exact-class check means subclasses skip this activation and must activate their own
		// peer.
		if (getClass () == AACEncodeConsumer_OnAACEncodeResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Encoder.Biz.AACEncodeConsumer+IOnAACEncodeResultListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onEncodeResult (byte[] p0, int p1, int p2, long p3)
	{
		n_onEncodeResult (p0, p1, p2, p3);
	}

	private native void n_onEncodeResult (byte[] p0, int p1, int p2, long p3);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Does nothing if no reference was ever added, because only monodroidAddReference creates
		// the list; clearing empties the list but keeps it.
		if (refList != null)
			refList.clear ();
	}
}
