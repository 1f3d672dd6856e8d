/*
 * Binds the H264 encode result listener to a managed peer. The static block registers the single
 * native callback with the Mono runtime, and the constructor activates the managed object for
 * exact instances. onEncodeResult forwards each encoded buffer and its int and long arguments
 * unchanged, and the reference list holds Java objects the managed side still uses.
 */
package mono.com.serenegiant.usb.encoder.biz;

public class H264EncodeConsumer_OnH264EncodeResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.encoder.biz.H264EncodeConsumer.OnH264EncodeResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature "([BIIJ)V" reads as byte[], int, int, long returning void, the same shape
		// as onEncodeResult below; the empty string after the last newline ends the list.
		__md_methods = 
			"n_onEncodeResult:([BIIJ)V:GetOnEncodeResult_arrayBIIJHandler:Com.Serenegiant.Usb.Encoder.Biz.H264EncodeConsumer/IOnH264EncodeResultListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Encoder.Biz.H264EncodeConsumer+IOnH264EncodeResultListenerImplementor, XmarinYunWuLibrary", H264EncodeConsumer_OnH264EncodeResultListenerImplementor.class, __md_methods);
	}


	public H264EncodeConsumer_OnH264EncodeResultListenerImplementor ()
	{
		super ();
		// A subclass fails this comparison and does not activate here.
		if (getClass () == H264EncodeConsumer_OnH264EncodeResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Encoder.Biz.H264EncodeConsumer+IOnH264EncodeResultListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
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
		if (refList != null)
			refList.clear ();
	}
}
