/*
 * Relays download progress, success and failure from Java to managed code. The static block
 * registers three native methods, and the constructor activates the managed peer. Each callback
 * passes its argument unchanged to the matching native method. No state is kept besides the
 * reference list.
 */
package mono.com.briletix.yunwulibrary;

public class DownloadVideoUtil_OnVideoDownloadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.briletix.yunwulibrary.DownloadVideoUtil.OnVideoDownloadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one entry per callback. The JNI signatures take an Exception, a String and an
		// int argument respectively, each with a void result.
		__md_methods = 
			"n_onDownloadFailed:(Ljava/lang/Exception;)V:GetOnDownloadFailed_Ljava_lang_Exception_Handler:Com.Briletix.Yunwulibrary.DownloadVideoUtil/IOnVideoDownloadListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onDownloadSuccess:(Ljava/lang/String;)V:GetOnDownloadSuccess_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.DownloadVideoUtil/IOnVideoDownloadListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onDownloading:(I)V:GetOnDownloading_IHandler:Com.Briletix.Yunwulibrary.DownloadVideoUtil/IOnVideoDownloadListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Briletix.Yunwulibrary.DownloadVideoUtil+IOnVideoDownloadListenerImplementor, XmarinYunWuLibrary", DownloadVideoUtil_OnVideoDownloadListenerImplementor.class, __md_methods);
	}


	public DownloadVideoUtil_OnVideoDownloadListenerImplementor ()
	{
		super ();
		if (this.getClass () == DownloadVideoUtil_OnVideoDownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Briletix.Yunwulibrary.DownloadVideoUtil+IOnVideoDownloadListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}

	public void onDownloadFailed (java.lang.Exception exception)
	{
		n_onDownloadFailed (exception);
	}

	private native void n_onDownloadFailed (java.lang.Exception exception);


	public void onDownloadSuccess (java.lang.String filePath)
	{
		n_onDownloadSuccess (filePath);
	}

	private native void n_onDownloadSuccess (java.lang.String filePath);


	/**
	 * The progress int is passed on as received, and no range is checked here.
	 */
	public void onDownloading (int progress)
	{
		n_onDownloading (progress);
	}

	private native void n_onDownloading (int progress);

	/**
	 * Created lazily on the first add, so a peer that never receives a reference keeps this null.
	 */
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
