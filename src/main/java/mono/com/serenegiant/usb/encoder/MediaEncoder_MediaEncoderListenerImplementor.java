/*
 * Lets a managed .NET peer act as the encoder listener. The static block registers the three
 * native callbacks with the Mono runtime, and the constructor activates the managed counterpart.
 * Each interface method hands its arguments unchanged to a native method that the runtime binds to
 * managed code. The add and clear reference methods keep Java objects reachable while the managed
 * side needs them.
 */
package mono.com.serenegiant.usb.encoder;

public class MediaEncoder_MediaEncoderListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.encoder.MediaEncoder.MediaEncoderListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line gives the native name, the JNI signature, the handler getter and the managed
		// type, split by colons; for example "([BIIJI)V" means byte[], int, int, long, int
		// returning void, which matches onEncodeResult.
		__md_methods = 
			"n_onEncodeResult:([BIIJI)V:GetOnEncodeResult_arrayBIIJIHandler:Com.Serenegiant.Usb.Encoder.MediaEncoder/IMediaEncoderListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onPrepared:(Lcom/serenegiant/usb/encoder/MediaEncoder;)V:GetOnPrepared_Lcom_serenegiant_usb_encoder_MediaEncoder_Handler:Com.Serenegiant.Usb.Encoder.MediaEncoder/IMediaEncoderListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onStopped:(Lcom/serenegiant/usb/encoder/MediaEncoder;)V:GetOnStopped_Lcom_serenegiant_usb_encoder_MediaEncoder_Handler:Com.Serenegiant.Usb.Encoder.MediaEncoder/IMediaEncoderListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Encoder.MediaEncoder+IMediaEncoderListenerImplementor, XmarinYunWuLibrary", MediaEncoder_MediaEncoderListenerImplementor.class, __md_methods);
	}


	public MediaEncoder_MediaEncoderListenerImplementor ()
	{
		super ();
		// Activation runs only when the object's class is exactly this one, so a subclass is left
		// to its own constructor to activate its peer.
		if (getClass () == MediaEncoder_MediaEncoderListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Encoder.MediaEncoder+IMediaEncoderListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onEncodeResult (byte[] p0, int p1, int p2, long p3, int p4)
	{
		n_onEncodeResult (p0, p1, p2, p3, p4);
	}

	private native void n_onEncodeResult (byte[] p0, int p1, int p2, long p3, int p4);


	public void onPrepared (com.serenegiant.usb.encoder.MediaEncoder p0)
	{
		n_onPrepared (p0);
	}

	private native void n_onPrepared (com.serenegiant.usb.encoder.MediaEncoder p0);


	public void onStopped (com.serenegiant.usb.encoder.MediaEncoder p0)
	{
		n_onStopped (p0);
	}

	private native void n_onStopped (com.serenegiant.usb.encoder.MediaEncoder p0);

	/**
	 * Created on the first add and holding strong references, so added objects stay alive until
	 * monodroidClearReferences empties it.
	 */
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
