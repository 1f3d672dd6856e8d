/*
 * Bridges camera callbacks from Java to a managed .NET implementation through the Mono runtime.
 * The static block registers the class with its managed type so that the four native methods are
 * bound to managed handlers. The constructor then creates the matching managed peer. Each public
 * listener method passes its arguments unchanged to its native counterpart, and the reference list
 * keeps Java objects reachable while the managed peer holds them.
 */
package mono.com.briletix.kq.zhihuizhenduan.medcamera;

public class MedCameraListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.kq.zhihuizhenduan.medcamera.MedCameraListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives the native method name, its JNI signature, the handler getter, and then
		// the invoker type and assembly, ending in a newline. Each signature must match the native
		// declaration below; for example, (II)V means two ints returning void.
		__md_methods = 
			"n_OnSaveVideoPath:(Ljava/lang/String;Ljava/lang/String;)V:GetOnSaveVideoPath_Ljava_lang_String_Ljava_lang_String_Handler:Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IMedCameraListenerInvoker, AndroidKQTakePhotoLibrary\n" +
			"n_OnStartPreview:(Ljava/lang/String;)V:GetOnStartPreview_Ljava_lang_String_Handler:Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IMedCameraListenerInvoker, AndroidKQTakePhotoLibrary\n" +
			"n_OnSurfaceChanged:(II)V:GetOnSurfaceChanged_IIHandler:Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IMedCameraListenerInvoker, AndroidKQTakePhotoLibrary\n" +
			"n_onTakePicture:([BII)V:GetOnTakePicture_arrayBIIHandler:Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IMedCameraListenerInvoker, AndroidKQTakePhotoLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IMedCameraListenerImplementor, AndroidKQTakePhotoLibrary", MedCameraListenerImplementor.class, __md_methods);
	}
	public MedCameraListenerImplementor ()
	{
		// Only an instance of exactly this class activates a managed peer here; a subclass
		// instance skips this call.
		if (getClass () == MedCameraListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IMedCameraListenerImplementor, AndroidKQTakePhotoLibrary", "", this, new java.lang.Object[] {  });
	}
	public void OnSaveVideoPath (java.lang.String p0, java.lang.String p1)
	{
		n_OnSaveVideoPath (p0, p1);
	}
	private native void n_OnSaveVideoPath (java.lang.String p0, java.lang.String p1);
	public void OnStartPreview (java.lang.String p0)
	{
		n_OnStartPreview (p0);
	}
	private native void n_OnStartPreview (java.lang.String p0);
	public void OnSurfaceChanged (int p0, int p1)
	{
		n_OnSurfaceChanged (p0, p1);
	}
	private native void n_OnSurfaceChanged (int p0, int p1);
	public void onTakePicture (byte[] p0, int p1, int p2)
	{
		n_onTakePicture (p0, p1, p2);
	}
	private native void n_onTakePicture (byte[] p0, int p1, int p2);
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
