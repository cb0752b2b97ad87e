/*
 * Forwards camera device state changes (opened, closed, disconnected and error) from camera2 to a
 * managed peer. Each override calls a private native n_ method bound through the __md_methods
 * table when the class loads. The constructors activate the managed peer, and refList keeps
 * runtime-supplied objects reachable.
 */
package calnelix;

public class SharedCameraFragment_CameraDeviceStateCallback
	extends android.hardware.camera2.CameraDevice.StateCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onOpened:(Landroid/hardware/camera2/CameraDevice;)V:GetOnOpened_Landroid_hardware_camera2_CameraDevice_Handler\n" +
			"n_onClosed:(Landroid/hardware/camera2/CameraDevice;)V:GetOnClosed_Landroid_hardware_camera2_CameraDevice_Handler\n" +
			"n_onDisconnected:(Landroid/hardware/camera2/CameraDevice;)V:GetOnDisconnected_Landroid_hardware_camera2_CameraDevice_Handler\n" +
			"n_onError:(Landroid/hardware/camera2/CameraDevice;I)V:GetOnError_Landroid_hardware_camera2_CameraDevice_IHandler\n" +
			"";
		// Binding happens in the static initializer, once per class load.
		mono.android.Runtime.register ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraDeviceStateCallback, RGB3DScanner.Android", SharedCameraFragment_CameraDeviceStateCallback.class, __md_methods);
	}


	public SharedCameraFragment_CameraDeviceStateCallback ()
	{
		super ();
		// The peer is activated only when the object is exactly this class, so subclasses are not
		// activated twice.
		if (getClass () == SharedCameraFragment_CameraDeviceStateCallback.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraDeviceStateCallback, RGB3DScanner.Android", "", this, new java.lang.Object[] {  });
	}

	public SharedCameraFragment_CameraDeviceStateCallback (SharedCameraFragment fragment)
	{
		super ();
		if (getClass () == SharedCameraFragment_CameraDeviceStateCallback.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraDeviceStateCallback, RGB3DScanner.Android", "RGB3DScanner.Droid.Renderers.SharedCameraFragment, RGB3DScanner.Android", this, new java.lang.Object[] { fragment });
	}


	public void onOpened (android.hardware.camera2.CameraDevice device)
	{
		// The opened device is handed to the managed handler, which decides what happens next.
		n_onOpened (device);
	}

	private native void n_onOpened (android.hardware.camera2.CameraDevice device);


	public void onClosed (android.hardware.camera2.CameraDevice device)
	{
		n_onClosed (device);
	}

	private native void n_onClosed (android.hardware.camera2.CameraDevice device);


	public void onDisconnected (android.hardware.camera2.CameraDevice device)
	{
		n_onDisconnected (device);
	}

	private native void n_onDisconnected (android.hardware.camera2.CameraDevice device);


	public void onError (android.hardware.camera2.CameraDevice device, int error)
	{
		// The error code is passed through unchanged, so interpreting it is left to the managed
		// side.
		n_onError (device, error);
	}

	private native void n_onError (android.hardware.camera2.CameraDevice device, int error);

	/**
	 * Stays null until the first monodroidAddReference call.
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
