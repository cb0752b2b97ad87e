/*
 * Receives lifecycle events of a camera2 capture session, such as configuration, readiness,
 * activity, an empty queue, prepared surfaces and closing. Each event is passed straight to a
 * managed peer in the mono.android runtime. Every public override calls a private native n_
 * method, and the table in __md_methods binds that method to a managed handler when the class
 * loads. The constructors activate the peer only for an exact instance of this class, and refList
 * keeps objects given by the runtime reachable.
 */
package calnelix;

public class SharedCameraFragment_CameraCaptureSessionStateCallback
	extends android.hardware.camera2.CameraCaptureSession.StateCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are seven entries, one per override below, each written as name, JNI signature and
		// managed handler separated by colons. An override whose native method has no entry here
		// cannot reach managed code.
		__md_methods = 
			"n_onConfigured:(Landroid/hardware/camera2/CameraCaptureSession;)V:GetOnConfigured_Landroid_hardware_camera2_CameraCaptureSession_Handler\n" +
			"n_onSurfacePrepared:(Landroid/hardware/camera2/CameraCaptureSession;Landroid/view/Surface;)V:GetOnSurfacePrepared_Landroid_hardware_camera2_CameraCaptureSession_Landroid_view_Surface_Handler\n" +
			"n_onReady:(Landroid/hardware/camera2/CameraCaptureSession;)V:GetOnReady_Landroid_hardware_camera2_CameraCaptureSession_Handler\n" +
			"n_onActive:(Landroid/hardware/camera2/CameraCaptureSession;)V:GetOnActive_Landroid_hardware_camera2_CameraCaptureSession_Handler\n" +
			"n_onCaptureQueueEmpty:(Landroid/hardware/camera2/CameraCaptureSession;)V:GetOnCaptureQueueEmpty_Landroid_hardware_camera2_CameraCaptureSession_Handler\n" +
			"n_onClosed:(Landroid/hardware/camera2/CameraCaptureSession;)V:GetOnClosed_Landroid_hardware_camera2_CameraCaptureSession_Handler\n" +
			"n_onConfigureFailed:(Landroid/hardware/camera2/CameraCaptureSession;)V:GetOnConfigureFailed_Landroid_hardware_camera2_CameraCaptureSession_Handler\n" +
			"";
		// Registration happens in the static initializer, so the n_ methods are bound before the
		// first callback can arrive on any instance.
		mono.android.Runtime.register ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionStateCallback, RGB3DScanner.Android", SharedCameraFragment_CameraCaptureSessionStateCallback.class, __md_methods);
	}


	public SharedCameraFragment_CameraCaptureSessionStateCallback ()
	{
		super ();
		// A subclass skips activation here. The empty second argument means the managed peer is
		// created with no arguments.
		if (getClass () == SharedCameraFragment_CameraCaptureSessionStateCallback.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionStateCallback, RGB3DScanner.Android", "", this, new java.lang.Object[] {  });
	}

	public SharedCameraFragment_CameraCaptureSessionStateCallback (SharedCameraFragment fragment)
	{
		super ();
		// The fragment is passed as the only element of the argument array, matching the managed
		// parameter type named in the second string.
		if (getClass () == SharedCameraFragment_CameraCaptureSessionStateCallback.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionStateCallback, RGB3DScanner.Android", "RGB3DScanner.Droid.Renderers.SharedCameraFragment, RGB3DScanner.Android", this, new java.lang.Object[] { fragment });
	}


	public void onConfigured (android.hardware.camera2.CameraCaptureSession session)
	{
		// No base method is called. Session setup continues entirely in the managed handler, which
		// receives the configured session.
		n_onConfigured (session);
	}

	private native void n_onConfigured (android.hardware.camera2.CameraCaptureSession session);


	public void onSurfacePrepared (android.hardware.camera2.CameraCaptureSession session, android.view.Surface surface)
	{
		// The Surface argument matches the Landroid/view/Surface; part of this entry's table
		// signature.
		n_onSurfacePrepared (session, surface);
	}

	private native void n_onSurfacePrepared (android.hardware.camera2.CameraCaptureSession session, android.view.Surface surface);


	public void onReady (android.hardware.camera2.CameraCaptureSession session)
	{
		n_onReady (session);
	}

	private native void n_onReady (android.hardware.camera2.CameraCaptureSession session);


	public void onActive (android.hardware.camera2.CameraCaptureSession session)
	{
		n_onActive (session);
	}

	private native void n_onActive (android.hardware.camera2.CameraCaptureSession session);


	public void onCaptureQueueEmpty (android.hardware.camera2.CameraCaptureSession session)
	{
		n_onCaptureQueueEmpty (session);
	}

	private native void n_onCaptureQueueEmpty (android.hardware.camera2.CameraCaptureSession session);


	public void onClosed (android.hardware.camera2.CameraCaptureSession session)
	{
		n_onClosed (session);
	}

	private native void n_onClosed (android.hardware.camera2.CameraCaptureSession session);


	public void onConfigureFailed (android.hardware.camera2.CameraCaptureSession session)
	{
		// Failure reaches managed code through the same forwarding path as success, so any
		// recovery is decided there.
		n_onConfigureFailed (session);
	}

	private native void n_onConfigureFailed (android.hardware.camera2.CameraCaptureSession session);

	/**
	 * Created lazily on the first add. Its objects stay reachable until monodroidClearReferences
	 * empties it.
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
		// A null list means nothing was ever added.
		if (refList != null)
			refList.clear ();
	}
}
