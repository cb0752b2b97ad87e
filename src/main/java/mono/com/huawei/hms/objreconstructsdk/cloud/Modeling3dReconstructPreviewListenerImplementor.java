/*
 * Java peer for the preview listener, which has only error and result callbacks. Class loading
 * registers both natives with the Mono runtime, and the constructor creates the managed object.
 * Each public callback hands its arguments straight to the matching native method.
 */
package mono.com.huawei.hms.objreconstructsdk.cloud;

public class Modeling3dReconstructPreviewListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListener
{
	public static final String __md_methods;
	static {
		// Two entries, one for each native below. The onResult signature carries only a string and
		// an Object, with no typed result argument.
		__md_methods = 
			"n_onError:(Ljava/lang/String;ILjava/lang/String;)V:GetOnError_Ljava_lang_String_ILjava_lang_String_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructPreviewListenerInvoker, HMS3D.Android\n" +
			"n_onResult:(Ljava/lang/String;Ljava/lang/Object;)V:GetOnResult_Ljava_lang_String_Ljava_lang_Object_Handler:Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructPreviewListenerInvoker, HMS3D.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructPreviewListenerImplementor, HMS3D.Android", Modeling3dReconstructPreviewListenerImplementor.class, __md_methods);
	}
	
	
	public Modeling3dReconstructPreviewListenerImplementor ()
	{
		super ();
		// Only an exact instance activates the managed type; subclasses skip this.
		if (getClass () == Modeling3dReconstructPreviewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Huawei.Hms.Objreconstructsdk.Cloud.IModeling3dReconstructPreviewListenerImplementor, HMS3D.Android", "", this, new java.lang.Object[] {  });
	}
	

	public void onError (java.lang.String p0, int p1, java.lang.String p2)
	{
		// All three error arguments go across unchanged.
		n_onError (p0, p1, p2);
	}
	
	private native void n_onError (java.lang.String p0, int p1, java.lang.String p2);


	public void onResult (java.lang.String p0, java.lang.Object p1)
	{
		// The Object is forwarded by reference without a type check.
		n_onResult (p0, p1);
	}
	
	private native void n_onResult (java.lang.String p0, java.lang.Object p1);

	private java.util.ArrayList refList;

	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first reference and may contain duplicates.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated for later adds.
		if (refList != null)
			refList.clear ();
	}
}
