/*
 * Forwards the open-camera result, a byte array and a string, to a managed implementation through
 * the Mono runtime. The static block binds the single native method, the constructor creates the
 * managed peer, and onOpenCameraResult passes both arguments straight through.
 */
package mono.com.briletix.kq.zhihuizhenduan.medcamera;

public class OpenCameraListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.kq.zhihuizhenduan.medcamera.OpenCameraListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onOpenCameraResult:([BLjava/lang/String;)V:GetOnOpenCameraResult_arrayBLjava_lang_String_Handler:Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IOpenCameraListenerInvoker, AndroidKQTakePhotoLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IOpenCameraListenerImplementor, AndroidKQTakePhotoLibrary", OpenCameraListenerImplementor.class, __md_methods);
	}
	public OpenCameraListenerImplementor ()
	{
		if (getClass () == OpenCameraListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IOpenCameraListenerImplementor, AndroidKQTakePhotoLibrary", "", this, new java.lang.Object[] {  });
	}
	public void onOpenCameraResult (byte[] p0, java.lang.String p1)
	{
		n_onOpenCameraResult (p0, p1);
	}
	private native void n_onOpenCameraResult (byte[] p0, java.lang.String p1);
	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, so an instance that never receives a reference allocates
	 * none. Adding the same object twice keeps two entries.
	 */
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
