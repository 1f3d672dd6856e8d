/*
 * Box renderer view whose draw call is handed entirely to a native method bound through the Mono
 * runtime. The three constructors mirror the standard Android view constructors: each calls the
 * superclass first, then activates the managed peer with the same arguments. refList keeps Java
 * objects alive for the runtime's garbage-collection bridge.
 */
package lanbevan;

public class RoundedBoxRenderer
	extends crc643f46942d9dd1fff9.BoxRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_draw:(Landroid/graphics/Canvas;)V:GetDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.RoundedBoxRenderer, BrileTixVideo.Android", RoundedBoxRenderer.class, __md_methods);
	}

	public RoundedBoxRenderer (android.content.Context context)
	{
		super (context);
		// The exact-class check keeps a subclass instance from being activated as this type.
		if (getClass () == RoundedBoxRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.RoundedBoxRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	public RoundedBoxRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == RoundedBoxRenderer.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.RoundedBoxRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}

	public RoundedBoxRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == RoundedBoxRenderer.class) {
			// The signature string lists one managed type per argument, separated by colons. Here
			// it names Context, IAttributeSet and Int32 to match the three objects passed.
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.RoundedBoxRenderer, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	/**
	 * super.draw is not called here, so any default drawing happens only if the native side
	 * performs it.
	 */
	@Override
	public void draw (android.graphics.Canvas canvas)
	{
		n_draw (canvas);
	}

	private native void n_draw (android.graphics.Canvas canvas);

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
