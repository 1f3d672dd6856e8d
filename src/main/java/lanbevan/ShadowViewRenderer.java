/*
 * Frame renderer view that overrides no behaviour. Its registration string is empty, so it only
 * ties this class to a managed type, activates that peer from whichever of the three standard view
 * constructors is used, and tracks references for the runtime's garbage collector.
 */
package lanbevan;

public class ShadowViewRenderer
	extends crc643f46942d9dd1fff9.FrameRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// An empty string binds no native methods, but the register call still associates this
		// class with the managed type name.
		__md_methods = 
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.ShadowViewRenderer, BrileTixVideo.Android", ShadowViewRenderer.class, __md_methods);
	}

	public ShadowViewRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ShadowViewRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.ShadowViewRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	public ShadowViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Because of the exact-class check, an instance of a subclass skips activation in this
		// constructor.
		if (getClass () == ShadowViewRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.ShadowViewRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}

	public ShadowViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == ShadowViewRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.ShadowViewRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}

	/**
	 * Created on first add; the clear method only empties it and never sets it back to null.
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
