/*
 * Lets managed .NET code implement the init-result listener interface from Java. The static block
 * registers the native method table with the Mono runtime, and the constructor creates the
 * matching managed object. onResult then forwards each callback through the native n_onResult to
 * that managed object.
 */
package mono.com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk_InitResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.alipay.apmobilesecuritysdk.face.APSecuritySdk.InitResultListener
{
	/**
	 * Each newline-terminated entry holds four colon-separated parts: the native method name, its
	 * JNI signature, the managed handler that binds it, and the managed invoker type. n_onResult
	 * has no Java body, so this table must be registered before it can run.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResult:(Lcom/alipay/apmobilesecuritysdk/face/APSecuritySdk$TokenResult;)V:GetOnResult_Lcom_alipay_apmobilesecuritysdk_face_APSecuritySdk_TokenResult_Handler:Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk/IInitResultListenerInvoker, Alipay\n" +
			"";
		mono.android.Runtime.register ("Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, Alipay", APSecuritySdk_InitResultListenerImplementor.class, __md_methods);
	}
	
	
	public APSecuritySdk_InitResultListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class, not a subclass. The empty
		// signature string and empty argument array match this no-argument constructor.
		if (getClass () == APSecuritySdk_InitResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Alipay.Apmobilesecuritysdk.Face.APSecuritySdk+IInitResultListenerImplementor, Alipay", "", this, new java.lang.Object[] {  });
	}
	

	public void onResult (com.alipay.apmobilesecuritysdk.face.APSecuritySdk.TokenResult p0)
	{
		// The TokenResult is passed on unchanged, null included.
		n_onResult (p0);
	}
	
	private native void n_onResult (com.alipay.apmobilesecuritysdk.face.APSecuritySdk.TokenResult p0);

	/**
	 * Holds Java objects so they stay reachable from this peer until monodroidClearReferences
	 * empties it. It is created lazily, so a peer that never gets a reference allocates no list.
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
		// The null check covers a clear that comes before any add. clear keeps the list for later
		// adds.
		if (refList != null)
			refList.clear ();
	}
}
