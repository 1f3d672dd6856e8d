/*
 * Hands touch events from a page into managed code. The constructor activates the managed peer,
 * and OnMedTouch passes each MotionEvent to a native method registered in the static block.
 */
package mono.com.briletix.yunwulibrary;

public class InMedPageTouchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.InMedPageTouchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnMedTouch:(Landroid/view/MotionEvent;)V:GetOnMedTouch_Landroid_view_MotionEvent_Handler:Com.Briletix.Yunwulibrary.IInMedPageTouchListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.IInMedPageTouchListenerImplementor, XmarinYunWuLibrary", InMedPageTouchListenerImplementor.class, __md_methods);
	}


	public InMedPageTouchListenerImplementor ()
	{
		super ();
		if (this.getClass () == InMedPageTouchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.IInMedPageTouchListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	/**
	 * No filtering by event action happens here, so every event given to this method is forwarded.
	 */
	public void OnMedTouch (android.view.MotionEvent event)
	{
		n_OnMedTouch (event);
	}

	private native void n_OnMedTouch (android.view.MotionEvent event);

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
