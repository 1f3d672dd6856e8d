/*
 * Routes photo click events, made up of a View, an int and a boolean, to a managed implementation
 * through the Mono runtime. The static block binds n_onClick, the constructor creates the managed
 * peer, and onClick forwards all three arguments unchanged.
 */
package mono.com.briletix.medpictureselector.event;

public class OnPhotoClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.medpictureselector.event.OnPhotoClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onClick:(Landroid/view/View;IZ)V:GetOnClick_Landroid_view_View_IZHandler:Com.Briletix.Medpictureselector.Event.IOnPhotoClickListenerInvoker, MedPictureSelector\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Medpictureselector.Event.IOnPhotoClickListenerImplementor, MedPictureSelector", OnPhotoClickListenerImplementor.class, __md_methods);
	}
	public OnPhotoClickListenerImplementor ()
	{
		if (getClass () == OnPhotoClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Medpictureselector.Event.IOnPhotoClickListenerImplementor, MedPictureSelector", "", this, new java.lang.Object[] {  });
	}
	public void onClick (android.view.View p0, int p1, boolean p2)
	{
		n_onClick (p0, p1, p2);
	}
	private native void n_onClick (android.view.View p0, int p1, boolean p2);
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	public void monodroidClearReferences ()
	{
		// Clearing leaves the list allocated but empty, and does nothing if no reference was ever
		// added. monodroidAddReference can fill the list again afterward.
		if (refList != null)
			refList.clear ();
	}
}
