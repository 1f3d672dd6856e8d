/*
 * Entry renderer view with no overridden methods. The empty registration string binds nothing
 * native, so the class only links itself to its managed type, activates the managed peer from any
 * of its three constructors, and keeps references for the runtime's garbage-collection bridge.
 */
package lanbevan;

public class UnderLineEntryRenderAndroid
	extends crc643f46942d9dd1fff9.EntryRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.UnderLineEntryRenderAndroid, BrileTixVideo.Android", UnderLineEntryRenderAndroid.class, __md_methods);
	}

	public UnderLineEntryRenderAndroid (android.content.Context context)
	{
		// Java requires the superclass constructor to run first, so activation receives this view
		// after the superclass has set it up.
		super (context);
		if (getClass () == UnderLineEntryRenderAndroid.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.UnderLineEntryRenderAndroid, BrileTixVideo.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	public UnderLineEntryRenderAndroid (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Activation runs only for exactly this class. The signature string names one managed type
		// per argument, separated by colons.
		if (getClass () == UnderLineEntryRenderAndroid.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.UnderLineEntryRenderAndroid, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}

	public UnderLineEntryRenderAndroid (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == UnderLineEntryRenderAndroid.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.UnderLineEntryRenderAndroid, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}

	/**
	 * Lazily created list of strong references for the garbage-collection bridge. Duplicates are
	 * kept, and clearing a list that was never created does nothing.
	 */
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
