/*
 * Bridges a Java listener interface to managed code: each drawing-view callback is passed
 * unchanged to a private native method that the Mono runtime binds to a managed handler. The
 * static block registers those bindings once, when the class loads, and the constructor ties each
 * new Java object to its managed peer. The reference-list methods let the runtime keep Java
 * objects alive for as long as this peer needs them.
 */
package mono.com.Briletix.DrawBoard;

public class MedSignListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.Briletix.DrawBoard.MedSignListener
{
	/**
	 * Newline-separated binding table with one entry per native method: native name, JNI
	 * signature, handler getter, and managed invoker type with its assembly. The trailing empty
	 * string closes the concatenation.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateSelectableItem:(Lcom/Briletix/DrawBoard/MedSignView$Pen;FF)V:GetOnCreateSelectableItem_Lcom_Briletix_DrawBoard_MedSignView_Pen_FFHandler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"n_onDrawShape:(Lcom/Briletix/DrawBoard/MedSignView$Shape;FFFF)V:GetOnDrawShape_Lcom_Briletix_DrawBoard_MedSignView_Shape_FFFFHandler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"n_onError:(ILjava/lang/String;)V:GetOnError_ILjava_lang_String_Handler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"n_onPathMoveTo:(FF)V:GetOnPathMoveTo_FFHandler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"n_onPathQuadTo:(FFFFLjava/lang/Boolean;)V:GetOnPathQuadTo_FFFFLjava_lang_Boolean_Handler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"n_onReady:()V:GetOnReadyHandler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"n_onSaved:(Landroid/graphics/Bitmap;Landroid/graphics/Bitmap;)V:GetOnSaved_Landroid_graphics_Bitmap_Landroid_graphics_Bitmap_Handler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"n_onSelectedItem:(Lcom/Briletix/DrawBoard/MedSignSelectableItem;Z)V:GetOnSelectedItem_Lcom_Briletix_DrawBoard_MedSignSelectableItem_ZHandler:Com.Briletix.DrawBoard.IMedSignListenerInvoker, JpushLibrary\n" +
			"";
		// Pairs the managed type name with this class and the table above, so the native methods
		// are resolved before any callback can reach them.
		mono.android.Runtime.register ("Com.Briletix.DrawBoard.IMedSignListenerImplementor, JpushLibrary", MedSignListenerImplementor.class, __md_methods);
	}
	public MedSignListenerImplementor ()
	{
		super ();
		// Activates the managed peer only for an exact instance of this class; an instance of a
		// subclass skips the call here.
		if (getClass () == MedSignListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.DrawBoard.IMedSignListenerImplementor, JpushLibrary", "", this, new java.lang.Object[] {  });
	}
	/**
	 * Every callback below follows the same pattern: the public interface method forwards all of
	 * its arguments, in order, to its native counterpart and returns nothing.
	 */
	public void onCreateSelectableItem (com.Briletix.DrawBoard.MedSignView.Pen p0, float p1, float p2)
	{
		n_onCreateSelectableItem (p0, p1, p2);
	}
	private native void n_onCreateSelectableItem (com.Briletix.DrawBoard.MedSignView.Pen p0, float p1, float p2);
	public void onDrawShape (com.Briletix.DrawBoard.MedSignView.Shape p0, float p1, float p2, float p3, float p4)
	{
		n_onDrawShape (p0, p1, p2, p3, p4);
	}
	private native void n_onDrawShape (com.Briletix.DrawBoard.MedSignView.Shape p0, float p1, float p2, float p3, float p4);
	public void onError (int p0, java.lang.String p1)
	{
		n_onError (p0, p1);
	}
	private native void n_onError (int p0, java.lang.String p1);
	public void onPathMoveTo (float p0, float p1)
	{
		n_onPathMoveTo (p0, p1);
	}
	private native void n_onPathMoveTo (float p0, float p1);
	/**
	 * The fifth argument is a boxed Boolean and is forwarded as the same reference, so a null from
	 * the caller reaches the native method as null.
	 */
	public void onPathQuadTo (float p0, float p1, float p2, float p3, java.lang.Boolean p4)
	{
		n_onPathQuadTo (p0, p1, p2, p3, p4);
	}
	private native void n_onPathQuadTo (float p0, float p1, float p2, float p3, java.lang.Boolean p4);
	public void onReady ()
	{
		n_onReady ();
	}
	private native void n_onReady ();
	public void onSaved (android.graphics.Bitmap p0, android.graphics.Bitmap p1)
	{
		n_onSaved (p0, p1);
	}
	private native void n_onSaved (android.graphics.Bitmap p0, android.graphics.Bitmap p1);
	public void onSelectedItem (com.Briletix.DrawBoard.MedSignSelectableItem p0, boolean p1)
	{
		n_onSelectedItem (p0, p1);
	}
	private native void n_onSelectedItem (com.Briletix.DrawBoard.MedSignSelectableItem p0, boolean p1);
	/**
	 * Created lazily on the first added reference, so a peer that never keeps one allocates no
	 * list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	/**
	 * Empties the list but keeps it allocated; does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
