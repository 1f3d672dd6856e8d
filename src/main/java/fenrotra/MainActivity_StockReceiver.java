/*
 * Broadcast receiver registered as a nested type of the main activity's managed type, shown by the
 * '+' in its name. Each onReceive call forwards its Context and Intent to the managed peer through
 * the native method bound in the static block.
 */
package fenrotra;


public class MainActivity_StockReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.MainActivity+StockReceiver, BrileTixVideo.Android", MainActivity_StockReceiver.class, __md_methods);
	}


	public MainActivity_StockReceiver ()
	{
		super ();
		if (getClass () == MainActivity_StockReceiver.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.MainActivity+StockReceiver, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// Android calls onReceive on the main thread, so slow work in the managed handler blocks
		// the app's UI.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated on first add only, so a receiver that never holds references keeps
		// refList null.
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
