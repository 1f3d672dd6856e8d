/*
 * Implements the open-camera listener so that each result, a byte array plus a string, is passed
 * unchanged to a managed handler through the native method registered in the static block. The
 * constructor creates the managed counterpart.
 */
package pridenor;

public class KQTakePhotoService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.briletix.kq.zhihuizhenduan.medcamera.OpenCameraListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// In the signature ([BLjava/lang/String;)V, [B is a byte array and the second parameter is
		// a String, matching onOpenCameraResult.
		__md_methods = 
			"n_onOpenCameraResult:([BLjava/lang/String;)V:GetOnOpenCameraResult_arrayBLjava_lang_String_Handler:Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IOpenCameraListenerInvoker, AndroidKQTakePhotoLibrary\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.AndroidService.KQTakePhotoService, BrileTixVideo.Android", KQTakePhotoService.class, __md_methods);
	}


	public KQTakePhotoService ()
	{
		super ();
		if (getClass () == KQTakePhotoService.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.AndroidService.KQTakePhotoService, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void onOpenCameraResult (byte[] p0, java.lang.String p1)
	{
		n_onOpenCameraResult (p0, p1);
	}

	private native void n_onOpenCameraResult (byte[] p0, java.lang.String p1);

	/**
	 * Stays null until monodroidAddReference first runs.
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
