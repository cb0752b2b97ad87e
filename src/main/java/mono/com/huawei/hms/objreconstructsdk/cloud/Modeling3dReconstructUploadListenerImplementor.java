/*
 * Java peer that routes the three upload-listener callbacks into managed code: error, result and
 * progress. The static block binds all three natives with the Mono runtime when the class loads.
 * The constructor then creates the managed object that receives each call. Every callback starts
 * with a string, and result and progress end with an Object that is passed on untouched.
 */
package mono.com.huawei.hms.objreconstructsdk.cloud;

public class Modeling3dReconstructUploadListenerImplementor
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
		// Runs once at class load, before any instance or callback.
		mono.android.Runtime.register ("Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructUploadListenerImplementor, HMS3D.Android", Modeling3dReconstructUploadListenerImplementor.class, __md_methods);
	}
	
	
	public Modeling3dReconstructUploadListenerImplementor ()
	{
		super ();
		// Activation happens only for this exact class and uses the no-argument constructor
		// signature.
		if (getClass () == Modeling3dReconstructUploadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructUploadListenerImplementor, HMS3D.Android", "", this, new java.lang.Object[] {  });
	}
	

	public void onError (java.lang.String p0, int p1, java.lang.String p2)
	{
		n_onError (p0, p1, p2);
	}
	
	private native void n_onError (java.lang.String p0, int p1, java.lang.String p2);


	public void onResult (java.lang.String p0, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult p1, java.lang.Object p2)
	{
		// The upload result object and trailing Object are forwarded by reference, null included.
		n_onResult (p0, p1, p2);
	}
	
	private native void n_onResult (java.lang.String p0, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult p1, java.lang.Object p2);


	public void onUploadProgress (java.lang.String p0, double p1, java.lang.Object p2)
	{
		// The double progress value is passed on with no range check here.
		n_onUploadProgress (p0, p1, p2);
	}
	
	private native void n_onUploadProgress (java.lang.String p0, double p1, java.lang.Object p2);

	private java.util.ArrayList refList;

	/**
	 * Keeps Java objects reachable from this peer, using a list created on first use.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	public void monodroidClearReferences ()
	{
		// The null check covers clearing a peer that never received a reference.
		if (refList != null)
			refList.clear ();
	}
}
