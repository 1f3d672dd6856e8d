/*
 * Box renderer view that routes every draw call to a native method registered with the Mono
 * runtime, with its constructors activating a managed peer with matching arguments. Registration
 * happens in the static block, which runs when the class is initialised. It therefore runs before
 * any constructor or draw call can reach the native method.
 */
package lanbevan;

public class RoundedBoxRendererAndroid
	extends crc643f46942d9dd1fff9.BoxRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Only draw is bound; its JNI signature takes a Canvas and returns void.
		__md_methods = 
			"n_draw:(Landroid/graphics/Canvas;)V:GetDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.Renderers.RoundedBoxRendererAndroid, BrileTixVideo.Android", RoundedBoxRendererAndroid.class, __md_methods);
	}

	public RoundedBoxRendererAndroid (android.content.Context context)
	{
		super (context);
		// Activation happens only for an instance of exactly this class, passing the context as
		// the sole constructor argument.
		if (getClass () == RoundedBoxRendererAndroid.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.RoundedBoxRendererAndroid, BrileTixVideo.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}

	public RoundedBoxRendererAndroid (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == RoundedBoxRendererAndroid.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.RoundedBoxRendererAndroid, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}

	public RoundedBoxRendererAndroid (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == RoundedBoxRendererAndroid.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.Renderers.RoundedBoxRendererAndroid, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	@Override
	public void draw ( android.graphics.Canvas canvas)
	{
		n_draw (canvas);
	}

	private native void n_draw ( android.graphics.Canvas canvas);

	/**
	 * Kept for the garbage-collection bridge. The list is created on first add, and clearing
	 * empties it but does not set it back to null.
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
