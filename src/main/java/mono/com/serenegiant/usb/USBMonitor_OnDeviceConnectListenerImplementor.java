/*
 * Lets Java code holding a USBMonitor.OnDeviceConnectListener call into a managed peer object,
 * with each of the five callbacks passing its arguments unchanged to a matching native n_ method.
 * The static block registers the class and its method table with mono.android.Runtime at class
 * load, the constructor then activates the peer, and refList keeps Java objects reachable for it.
 */
package mono.com.serenegiant.usb;

public class USBMonitor_OnDeviceConnectListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.serenegiant.usb.USBMonitor.OnDeviceConnectListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry has four colon-separated fields: native method, JNI signature,
		// handler getter and invoker type; for example (Landroid/hardware/usb/UsbDevice;)V means
		// one UsbDevice argument and a void return, and onConnect adds Z for its boolean flag.
		__md_methods = 
			"n_onAttach:(Landroid/hardware/usb/UsbDevice;)V:GetOnAttach_Landroid_hardware_usb_UsbDevice_Handler:Com.Serenegiant.Usb.USBMonitor/IOnDeviceConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onCancel:(Landroid/hardware/usb/UsbDevice;)V:GetOnCancel_Landroid_hardware_usb_UsbDevice_Handler:Com.Serenegiant.Usb.USBMonitor/IOnDeviceConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onConnect:(Landroid/hardware/usb/UsbDevice;Lcom/serenegiant/usb/USBMonitor$UsbControlBlock;Z)V:GetOnConnect_Landroid_hardware_usb_UsbDevice_Lcom_serenegiant_usb_USBMonitor_UsbControlBlock_ZHandler:Com.Serenegiant.Usb.USBMonitor/IOnDeviceConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onDettach:(Landroid/hardware/usb/UsbDevice;)V:GetOnDettach_Landroid_hardware_usb_UsbDevice_Handler:Com.Serenegiant.Usb.USBMonitor/IOnDeviceConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"n_onDisconnect:(Landroid/hardware/usb/UsbDevice;Lcom/serenegiant/usb/USBMonitor$UsbControlBlock;)V:GetOnDisconnect_Landroid_hardware_usb_UsbDevice_Lcom_serenegiant_usb_USBMonitor_UsbControlBlock_Handler:Com.Serenegiant.Usb.USBMonitor/IOnDeviceConnectListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		// Runs once when the class loads, so the native n_ methods are bound before any callback
		// can reach them.
		mono.android.Runtime.register ("Com.Serenegiant.Usb.USBMonitor+IOnDeviceConnectListenerImplementor, XmarinYunWuLibrary", USBMonitor_OnDeviceConnectListenerImplementor.class, __md_methods);
	}


	public USBMonitor_OnDeviceConnectListenerImplementor ()
	{
		super ();
		// Activation with an empty constructor signature and no arguments happens only for this
		// exact class; an instance of a subclass skips it here.
		if (getClass () == USBMonitor_OnDeviceConnectListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Serenegiant.Usb.USBMonitor+IOnDeviceConnectListenerImplementor, XmarinYunWuLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onAttach (android.hardware.usb.UsbDevice device)
	{
		// Arguments, including a null device, pass through unchecked; what the callback does is
		// decided on the managed side.
		n_onAttach (device);
	}

	private native void n_onAttach (android.hardware.usb.UsbDevice device);


	public void onCancel (android.hardware.usb.UsbDevice device)
	{
		n_onCancel (device);
	}

	private native void n_onCancel (android.hardware.usb.UsbDevice device);


	public void onConnect (android.hardware.usb.UsbDevice device, com.serenegiant.usb.USBMonitor.UsbControlBlock block, boolean flag)
	{
		n_onConnect (device, block, flag);
	}

	private native void n_onConnect (android.hardware.usb.UsbDevice device, com.serenegiant.usb.USBMonitor.UsbControlBlock block, boolean flag);


	public void onDettach (android.hardware.usb.UsbDevice device)
	{
		n_onDettach (device);
	}

	private native void n_onDettach (android.hardware.usb.UsbDevice device);


	public void onDisconnect (android.hardware.usb.UsbDevice device, com.serenegiant.usb.USBMonitor.UsbControlBlock block)
	{
		n_onDisconnect (device, block);
	}

	private native void n_onDisconnect (android.hardware.usb.UsbDevice device, com.serenegiant.usb.USBMonitor.UsbControlBlock block);

	/**
	 * Created lazily on the first added reference; objects held here stay out of Java garbage
	 * collection until monodroidClearReferences empties the list, which keeps the list itself for
	 * reuse.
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
