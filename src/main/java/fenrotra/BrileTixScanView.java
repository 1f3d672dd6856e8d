/*
 * Attaches an Android View to a managed peer that does its drawing. Each of the three standard
 * View constructors first builds the Java view, then activates the managed object with the same
 * arguments. onDraw hands each canvas to the native n_onDraw registered in the static block.
 */
package fenrotra;


public class BrileTixScanView
	extends android.view.View
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.BrileTixScanView, BrileTixVideo.Android", BrileTixScanView.class, __md_methods);
	}


	public BrileTixScanView (android.content.Context context)
	{
		super (context);
		// The second argument lists managed parameter types as "Type, Assembly" pairs joined by
		// ':'; one Context type here selects the managed Context constructor.
		if (getClass () == BrileTixScanView.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.BrileTixScanView, BrileTixVideo.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	public BrileTixScanView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == BrileTixScanView.class) {
			// Two types joined by ':' select the (Context, IAttributeSet) managed constructor, and
			// their order must match the object array.
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.BrileTixScanView, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public BrileTixScanView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == BrileTixScanView.class) {
			// defStyleAttr is boxed to an Integer for the object array and described to the
			// runtime as System.Int32.
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.BrileTixScanView, BrileTixVideo.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	public void onDraw (android.graphics.Canvas canvas)
	{
		// Runs on every redraw, so each frame's drawing crosses into managed code.
		n_onDraw (canvas);
	}

	private native void n_onDraw (android.graphics.Canvas canvas);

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
