/*
 * Receives camera2 capture results for a fragment and passes each one to a managed peer object
 * running in the mono.android runtime. Each public callback override hands its arguments unchanged
 * to a private native n_ method. Those native methods are tied to managed handlers when the class
 * loads, through the method table in __md_methods. The constructors create the matching managed
 * peer, and refList keeps objects that the runtime hands over reachable from the Java side.
 */
package calnelix;

public class SharedCameraFragment_CameraCaptureSessionCaptureCallback
	extends android.hardware.camera2.CameraCaptureSession.CaptureCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line of the table holds three colon-separated fields: the native method name, its
		// JNI signature and the managed handler name. Lines end in a newline, and the trailing
		// empty string closes the concatenation. A callback added to this class needs a matching
		// line here, or its native method stays unbound.
		__md_methods = 
			"n_onCaptureCompleted:(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/TotalCaptureResult;)V:GetOnCaptureCompleted_Landroid_hardware_camera2_CameraCaptureSession_Landroid_hardware_camera2_CaptureRequest_Landroid_hardware_camera2_TotalCaptureResult_Handler\n" +
			"n_onCaptureBufferLost:(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/view/Surface;J)V:GetOnCaptureBufferLost_Landroid_hardware_camera2_CameraCaptureSession_Landroid_hardware_camera2_CaptureRequest_Landroid_view_Surface_JHandler\n" +
			"n_onCaptureFailed:(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureFailure;)V:GetOnCaptureFailed_Landroid_hardware_camera2_CameraCaptureSession_Landroid_hardware_camera2_CaptureRequest_Landroid_hardware_camera2_CaptureFailure_Handler\n" +
			"n_onCaptureSequenceAborted:(Landroid/hardware/camera2/CameraCaptureSession;I)V:GetOnCaptureSequenceAborted_Landroid_hardware_camera2_CameraCaptureSession_IHandler\n" +
			"";
		// This runs once, when the class loads and before any instance exists. It passes the
		// managed type name, this class and the method table so the runtime can bind each n_
		// method.
		mono.android.Runtime.register ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionCaptureCallback, RGB3DScanner.Android", SharedCameraFragment_CameraCaptureSessionCaptureCallback.class, __md_methods);
	}


	public SharedCameraFragment_CameraCaptureSessionCaptureCallback ()
	{
		super ();
		// The exact-class check means only a direct instance activates the peer here, so a
		// subclass handles its own activation. The empty signature string selects the managed
		// constructor that takes no arguments.
		if (getClass () == SharedCameraFragment_CameraCaptureSessionCaptureCallback.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionCaptureCallback, RGB3DScanner.Android", "", this, new java.lang.Object[] {  });
	}

	public SharedCameraFragment_CameraCaptureSessionCaptureCallback (SharedCameraFragment fragment)
	{
		super ();
		// The second string names the managed type of the constructor parameter, so the peer is
		// built with the same fragment object passed here.
		if (getClass () == SharedCameraFragment_CameraCaptureSessionCaptureCallback.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.SharedCameraFragment+CameraCaptureSessionCaptureCallback, RGB3DScanner.Android", "RGB3DScanner.Droid.Renderers.SharedCameraFragment, RGB3DScanner.Android", this, new java.lang.Object[] { fragment });
	}


	public void onCaptureCompleted (android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.hardware.camera2.TotalCaptureResult result)
	{
		// The base implementation is not called, so all handling of a completed capture happens in
		// the managed handler.
		n_onCaptureCompleted (session, request, result);
	}

	private native void n_onCaptureCompleted (android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.hardware.camera2.TotalCaptureResult result);


	public void onCaptureBufferLost (android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.view.Surface surface, long frameNumber)
	{
		// The long frameNumber is the J at the end of this method's JNI signature in the table.
		n_onCaptureBufferLost (session, request, surface, frameNumber);
	}

	private native void n_onCaptureBufferLost (android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.view.Surface surface, long frameNumber);


	public void onCaptureFailed (android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.hardware.camera2.CaptureFailure failure)
	{
		n_onCaptureFailed (session, request, failure);
	}

	private native void n_onCaptureFailed (android.hardware.camera2.CameraCaptureSession session, android.hardware.camera2.CaptureRequest request, android.hardware.camera2.CaptureFailure failure);


	public void onCaptureSequenceAborted (android.hardware.camera2.CameraCaptureSession session, int sequenceId)
	{
		n_onCaptureSequenceAborted (session, sequenceId);
	}

	private native void n_onCaptureSequenceAborted (android.hardware.camera2.CameraCaptureSession session, int sequenceId);

	/**
	 * Stays null until the runtime first adds an object, and it holds each added object for as
	 * long as this instance lives.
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
		// If nothing was ever added, the list is still null and there is nothing to release.
		if (refList != null)
			refList.clear ();
	}
}
