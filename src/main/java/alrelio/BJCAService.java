/*
 * Bridges three certificate-service callbacks (certificate request, signing and user state) from
 * Java into managed code. The static block registers each native method with the Mono runtime, and
 * the constructor creates the matching managed object. Each public callback passes its result
 * object straight to a native method whose body lives on the managed side. refList keeps Java
 * objects reachable for as long as the managed peer asks.
 */
package alrelio;

public class BJCAService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack,
		cn.org.bjca.signet.coss.interfaces.CossSignCallBack,
		cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line lists four colon-separated fields: the native method, its JNI signature, the
		// managed handler and the managed invoker type. For example, the first entry names
		// n_onCossReqCert, which takes one CossReqCertResult and returns void (V).
		__md_methods = 
			"n_onCossReqCert:(Lcn/org/bjca/signet/coss/bean/CossReqCertResult;)V:GetOnCossReqCert_Lcn_org_bjca_signet_coss_bean_CossReqCertResult_Handler:CN.Org.Bjca.Signet.Coss.Interfaces.ICossReqCertCallBackInvoker, BJCossSignet\n" +
			"n_onCossSign:(Lcn/org/bjca/signet/coss/bean/CossSignResult;)V:GetOnCossSign_Lcn_org_bjca_signet_coss_bean_CossSignResult_Handler:CN.Org.Bjca.Signet.Coss.Interfaces.ICossSignCallBackInvoker, BJCossSignet\n" +
			"n_onGetUserState:(Lcn/org/bjca/signet/coss/bean/CossGetUserStateResult;)V:GetOnGetUserState_Lcn_org_bjca_signet_coss_bean_CossGetUserStateResult_Handler:CN.Org.Bjca.Signet.Coss.Interfaces.ICossGetUserStateCallBackInvoker, BJCossSignet\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.BJCA.BJCAService, BrileTixVideo.Android", BJCAService.class, __md_methods);
	}


	public BJCAService ()
	{
		super ();
		// Only an object that is exactly BJCAService activates its managed peer here; a subclass
		// skips this step.
		if (getClass () == BJCAService.class)
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.BJCA.BJCAService, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
	}


	public void onCossReqCert (cn.org.bjca.signet.coss.bean.CossReqCertResult p0)
	{
		n_onCossReqCert (p0);
	}

	private native void n_onCossReqCert (cn.org.bjca.signet.coss.bean.CossReqCertResult p0);


	public void onCossSign (cn.org.bjca.signet.coss.bean.CossSignResult p0)
	{
		n_onCossSign (p0);
	}

	private native void n_onCossSign (cn.org.bjca.signet.coss.bean.CossSignResult p0);


	public void onGetUserState (cn.org.bjca.signet.coss.bean.CossGetUserStateResult p0)
	{
		n_onGetUserState (p0);
	}

	private native void n_onGetUserState (cn.org.bjca.signet.coss.bean.CossGetUserStateResult p0);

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
