/*
 * Page renderer view that forwards window visibility changes to a native method bound through the
 * Mono runtime. The static block registers that one binding. Each constructor calls the matching
 * superclass constructor and then activates the managed peer with the same arguments, and refList
 * holds Java objects for the runtime's garbage-collection bridge.
 */
package lanbevan;

public class ShowPatientECGInfoPageRenderer
	extends crc643f46942d9dd1fff9.PageRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The (I)V signature marks one int parameter and a void return.
		__md_methods = 
			"n_onWindowVisibilityChanged:(I)V:GetOnWindowVisibilityChanged_IHandler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.ShowPatientECGInfoPageRenderer, BrileTixVideo.Android", ShowPatientECGInfoPageRenderer.class, __md_methods);
	}

	public ShowPatientECGInfoPageRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ShowPatientECGInfoPageRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.ShowPatientECGInfoPageRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	public ShowPatientECGInfoPageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ShowPatientECGInfoPageRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.ShowPatientECGInfoPageRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}

	public ShowPatientECGInfoPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Activation repeats the three arguments in order, with the signature string naming
		// Context, IAttributeSet and Int32.
		if (getClass () == ShowPatientECGInfoPageRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.ShowPatientECGInfoPageRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	/**
	 * visibility is one of View.VISIBLE, INVISIBLE or GONE. It is passed on unchanged, and
	 * super.onWindowVisibilityChanged is not called here.
	 */
	@Override
	public void onWindowVisibilityChanged (int visibility)
	{
		n_onWindowVisibilityChanged (visibility);
	}

	private native void n_onWindowVisibilityChanged (int visibility);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
