/*
 * Lets managed .NET code running under the Mono runtime receive the reconstruct SDK's download
 * callbacks. Loading the class registers its native method table. The constructor binds each Java
 * instance to a managed peer. Each callback hands its arguments unchanged to a native method whose
 * body lives on the managed side.
 */
package brarevik;

public class Modeling3dDownloadListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener
{
	public static final String __md_methods;
	static {
		// Each entry pairs a native method with its JNI signature, its managed handler and its
		// invoker type. The trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onDownloadProgress:(Ljava/lang/String;DLjava/lang/Object;)V:GetOnDownloadProgress_Ljava_lang_String_DLjava_lang_Object_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerInvoker, HMS3D.Android\n" +
			"n_onError:(Ljava/lang/String;ILjava/lang/String;)V:GetOnError_Ljava_lang_String_ILjava_lang_String_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerInvoker, HMS3D.Android\n" +
			"n_onResult:(Ljava/lang/String;Lcom/huawei/hms/objreconstructsdk/cloud/Modeling3dReconstructDownloadResult;Ljava/lang/Object;)V:GetOnResult_Ljava_lang_String_Lcom_huawei_hms_objreconstructsdk_cloud_Modeling3dReconstructDownloadResult_Ljava_lang_Object_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerInvoker, HMS3D.Android\n" +
			"";
		mono.android.Runtime.register ("RGB3DScanner.Droid.Hms.Modeling3dDownloadListener, RGB3DScanner.Android", Modeling3dDownloadListener.class, __md_methods);
	}


	public Modeling3dDownloadListener ()
	{
		super ();
		// Only an exact instance of this class activates this managed type. A Java subclass is
		// left to activate its own, and would otherwise get a peer of the wrong type.
		if (getClass () == Modeling3dDownloadListener.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Hms.Modeling3dDownloadListener, RGB3DScanner.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onDownloadProgress (java.lang.String taskId, double progress, java.lang.Object ext)
	{
		n_onDownloadProgress (taskId, progress, ext);
	}

	private native void n_onDownloadProgress (java.lang.String taskId, double progress, java.lang.Object ext);


	@Override
	public void onError (java.lang.String taskId, int errorCode, java.lang.String message)
	{
		n_onError (taskId, errorCode, message);
	}

	private native void n_onError (java.lang.String taskId, int errorCode, java.lang.String message);


	@Override
	public void onResult (java.lang.String taskId, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult result, java.lang.Object ext)
	{
		n_onResult (taskId, result, ext);
	}

	private native void n_onResult (java.lang.String taskId, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult result, java.lang.Object ext);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Holds strong references so these objects stay reachable for as long as the managed peer
		// needs them.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
