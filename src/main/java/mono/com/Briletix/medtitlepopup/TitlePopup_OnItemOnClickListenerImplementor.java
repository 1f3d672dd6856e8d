/*
 * Lets managed code receive item clicks from the title popup. Registration in the static block
 * binds onItemClick to a native method, and construction creates the managed peer. Each click then
 * passes the ActionItem and its position straight through.
 */
package mono.com.briletix.medtitlepopup;

public class TitlePopup_OnItemOnClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.medtitlepopup.TitlePopup.OnItemOnClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onItemClick:(Lcom/briletix/medtitlepopup/ActionItem;I)V:GetOnItemClick_Lcom_briletix_medtitlepopup_ActionItem_IHandler:Com.Briletix.Medtitlepopup.TitlePopup/IOnItemOnClickListenerInvoker, JpushLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Medtitlepopup.TitlePopup+IOnItemOnClickListenerImplementor, JpushLibrary", TitlePopup_OnItemOnClickListenerImplementor.class, __md_methods);
	}


	public TitlePopup_OnItemOnClickListenerImplementor ()
	{
		super ();
		// The class comparison is true only for a direct instance, so a subclass instance skips
		// activation here. The empty Object array means no constructor arguments are sent.
		if (this.getClass () == TitlePopup_OnItemOnClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Medtitlepopup.TitlePopup+IOnItemOnClickListenerImplementor, JpushLibrary", "", this, new java.lang.Object[] {  });
	}

	public void onItemClick (com.briletix.medtitlepopup.ActionItem item, int position)
	{
		n_onItemClick (item, position);
	}

	private native void n_onItemClick (com.briletix.medtitlepopup.ActionItem item, int position);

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
