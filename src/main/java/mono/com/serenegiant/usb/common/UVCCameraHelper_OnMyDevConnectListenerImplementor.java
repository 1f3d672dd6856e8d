/*
 * Forwards the four UVCCameraHelper.OnMyDevConnectListener callbacks, attach, connect, dettach and
 * disconnect of a UsbDevice, to native n_ methods implemented by a managed peer. The static block
 * registers those four methods at class load, the constructor activates the peer when the object
 * is exactly this class, and monodroidAddReference and monodroidClearReferences manage a list that
 * keeps Java objects alive for the peer.
 */
package mono.com.serenegiant.usb.common;

public class UVCCameraHelper_OnMyDevConnectListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.common.UVCCameraHelper.OnMyDevConnectListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Four entries, one per native method; only onConnectDev has a different signature,
		// (Landroid/hardware/usb/UsbDevice;Z)V, which adds a boolean after the device.
		__md_methods = 
			"n_onAttachDev:(Landroid/hardware/usb/UsbDevice;)V:GetOnAttachDev_Landroid_hardware_usb_UsbDevice_Handler:Com.Serenegiant.Usb.Common.UVCCameraHelper/IOnMyDevConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onConnectDev:(Landroid/hardware/usb/UsbDevice;Z)V:GetOnConnectDev_Landroid_hardware_usb_UsbDevice_ZHandler:Com.Serenegiant.Usb.Common.UVCCameraHelper/IOnMyDevConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onDettachDev:(Landroid/hardware/usb/UsbDevice;)V:GetOnDettachDev_Landroid_hardware_usb_UsbDevice_Handler:Com.Serenegiant.Usb.Common.UVCCameraHelper/IOnMyDevConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onDisConnectDev:(Landroid/hardware/usb/UsbDevice;)V:GetOnDisConnectDev_Landroid_hardware_usb_UsbDevice_Handler:Com.Serenegiant.Usb.Common.UVCCameraHelper/IOnMyDevConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("Com.Serenegiant.Usb.Common.UVCCameraHelper+IOnMyDevConnectListenerImplementor, XmarinYunWuLibrary", UVCCameraHelper_OnMyDevConnectListenerImplementor.class, __md_methods);
	}


	public UVCCameraHelper_OnMyDevConnectListenerImplementor ()
	{
		super ();
		// Subclass instances skip this activation call.
		if (getClass () == UVCCameraHelper_OnMyDevConnectListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.Common.UVCCameraHelper+IOnMyDevConnectListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onAttachDev (android.hardware.usb.UsbDevice device)
	{
		n_onAttachDev (device);
	}

	private native void n_onAttachDev (android.hardware.usb.UsbDevice device);


	public void onConnectDev (android.hardware.usb.UsbDevice device, boolean flag)
	{
		// The flag is forwarded unchanged; its meaning is left to the managed handler.
		n_onConnectDev (device, flag);
	}

	private native void n_onConnectDev (android.hardware.usb.UsbDevice device, boolean flag);


	public void onDettachDev (android.hardware.usb.UsbDevice device)
	{
		n_onDettachDev (device);
	}

	private native void n_onDettachDev (android.hardware.usb.UsbDevice device);


	public void onDisConnectDev (android.hardware.usb.UsbDevice device)
	{
		n_onDisConnectDev (device);
	}

	private native void n_onDisConnectDev (android.hardware.usb.UsbDevice device);

	private java.util.ArrayList refList;
	/**
	 * The list is created only on first use, so an instance that never gets a reference never
	 * allocates it; duplicates are kept, since ArrayList.add does not reject them.
	 */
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
