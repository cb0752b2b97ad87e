/*
 * Java peer that routes the three download-listener callbacks into managed code: progress, error
 * and result. The static block binds all three natives with the Mono runtime before any instance
 * exists. The constructor then creates the managed counterpart that receives each call. All three
 * callbacks take a leading string, and progress and result also pass an Object through untouched.
 */
package mono.com.huawei.hms.objreconstructsdk.cloud;

public class Modeling3dReconstructDownloadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDownloadProgress:(Ljava/lang/String;DLjava/lang/Object;)V:GetOnDownloadProgress_Ljava_lang_String_DLjava_lang_Object_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerInvoker, HMS3D.Android\n" +
			"n_onError:(Ljava/lang/String;ILjava/lang/String;)V:GetOnError_Ljava_lang_String_ILjava_lang_String_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerInvoker, HMS3D.Android\n" +
			"n_onResult:(Ljava/lang/String;Lcom/huawei/hms/objreconstructsdk/cloud/Modeling3dReconstructDownloadResult;Ljava/lang/Object;)V:GetOnResult_Ljava_lang_String_Lcom_huawei_hms_objreconstructsdk_cloud_Modeling3dReconstructDownloadResult_Ljava_lang_Object_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerInvoker, HMS3D.Android\n" +
			"";
		// Runs once at class load, so registration precedes any constructor or callback.
		mono.android.Runtime.register ("Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerImplementor, HMS3D.Android", Modeling3dReconstructDownloadListenerImplementor.class, __md_methods);
	}
	
	
	public Modeling3dReconstructDownloadListenerImplementor ()
	{
		super ();
		// The managed object is created only for this exact class, with no constructor arguments.
		if (getClass () == Modeling3dReconstructDownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructDownloadListenerImplementor, HMS3D.Android", "", this, new java.lang.Object[] {  });
	}
	

	public void onDownloadProgress (java.lang.String p0, double p1, java.lang.Object p2)
	{
		// The double progress value is forwarded unchanged; its range is not checked here.
		n_onDownloadProgress (p0, p1, p2);
	}
	
	private native void n_onDownloadProgress (java.lang.String p0, double p1, java.lang.Object p2);


	public void onError (java.lang.String p0, int p1, java.lang.String p2)
	{
		// The error's string, int and second string go to managed code unchanged.
		n_onError (p0, p1, p2);
	}
	
	private native void n_onError (java.lang.String p0, int p1, java.lang.String p2);


	public void onResult (java.lang.String p0, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult p1, java.lang.Object p2)
	{
		// The result object and the trailing Object are passed by reference without inspection, so
		// null reaches managed code as null.
		n_onResult (p0, p1, p2);
	}
	
	private native void n_onResult (java.lang.String p0, com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult p1, java.lang.Object p2);

	private java.util.ArrayList refList;

	/**
	 * Keeps Java objects reachable from this peer. The list is created on the first call only.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	public void monodroidClearReferences ()
	{
		// Safe before any add, since a null list is left alone.
		if (refList != null)
			refList.clear ();
	}
}
