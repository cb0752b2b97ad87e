/*
 * Lets managed .NET code running under the Mono runtime receive the reconstruct SDK's upload
 * callbacks: error, result and progress. The static block registers the native method table before
 * any instance exists. The constructor binds each Java instance to its managed peer. Every
 * callback forwards its arguments unchanged to a native method whose body is managed.
 */
package brarevik;

public class Modeling3dUploadListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Ljava/lang/String;ILjava/lang/String;)V:GetOnError_Ljava_lang_String_ILjava_lang_String_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructUploadListenerInvoker, HMS3D.Android\n" +
			"n_onResult:(Ljava/lang/String;Lcom/huawei/hms/objreconstructsdk/cloud/Modeling3dReconstructUploadResult;Ljava/lang/Object;)V:GetOnResult_Ljava_lang_String_Lcom_huawei_hms_objreconstructsdk_cloud_Modeling3dReconstructUploadResult_Ljava_lang_Object_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructUploadListenerInvoker, HMS3D.Android\n" +
			"n_onUploadProgress:(Ljava/lang/String;DLjava/lang/Object;)V:GetOnUploadProgress_Ljava_lang_String_DLjava_lang_Object_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructUploadListenerInvoker, HMS3D.Android\n" +
			"";
		// Runs once when the class loads, binding the three native methods below to the managed
		// type named in the first argument.
		mono.android.Runtime.register ("RGB3DScanner.Droid.Hms.Modeling3dUploadListener, RGB3DScanner.Android", Modeling3dUploadListener.class, __md_methods);
	}


	public Modeling3dUploadListener ()
	{
		super ();
		// Activation with an empty signature string selects the managed parameterless constructor.
		// Subclasses skip this step and activate their own type.
		if (getClass () == Modeling3dUploadListener.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Hms.Modeling3dUploadListener, RGB3DScanner.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onError (java.lang.String taskId, int errorCode, java.lang.String message)
	{
		n_onError (taskId, errorCode, message);
	}

	private native void n_onError (java.lang.String taskId, int errorCode, java.lang.String message);


	@Override
	public void onResult (java.lang.String taskId, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult result, java.lang.Object ext)
	{
		n_onResult (taskId, result, ext);
	}

	private native void n_onResult (java.lang.String taskId, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult result, java.lang.Object ext);


	@Override
	public void onUploadProgress (java.lang.String taskId, double progress, java.lang.Object ext)
	{
		// The progress value is not checked or scaled here, so whatever the SDK reports reaches
		// managed code.
		n_onUploadProgress (taskId, progress, ext);
	}

	private native void n_onUploadProgress (java.lang.String taskId, double progress, java.lang.Object ext);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated. A call made before any reference was
		// added does nothing.
		if (refList != null)
			refList.clear ();
	}
}
