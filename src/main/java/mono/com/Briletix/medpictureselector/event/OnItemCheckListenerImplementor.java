/*
 * Routes item-check calls, which carry two ints and a Photo, to a managed implementation through
 * the Mono runtime. Unlike the other listeners here, its method returns a value: the boolean
 * produced by the managed handler. The static block binds the native method and the constructor
 * creates the peer.
 */
package mono.com.briletix.medpictureselector.event;

public class OnItemCheckListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.medpictureselector.event.OnItemCheckListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature declares int, Photo, int in that order and a boolean return (Z), so the
		// managed handler must match both.
		__md_methods = 
			"n_onItemCheck:(ILcom/briletix/medpictureselector/entity/Photo;I)Z:GetOnItemCheck_ILcom_briletix_medpictureselector_entity_Photo_IHandler:Com.Briletix.Medpictureselector.Event.IOnItemCheckListenerInvoker, MedPictureSelector\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Medpictureselector.Event.IOnItemCheckListenerImplementor, MedPictureSelector", OnItemCheckListenerImplementor.class, __md_methods);
	}
	public OnItemCheckListenerImplementor ()
	{
		if (getClass () == OnItemCheckListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Medpictureselector.Event.IOnItemCheckListenerImplementor, MedPictureSelector", "", this, new java.lang.Object[] {  });
	}
	public boolean onItemCheck (int p0, com.briletix.medpictureselector.entity.Photo p1, int p2)
	{
		// The caller gets whatever the managed side returns; this method supplies no Java default.
		return n_onItemCheck (p0, p1, p2);
	}
	private native boolean n_onItemCheck (int p0, com.briletix.medpictureselector.entity.Photo p1, int p2);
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
