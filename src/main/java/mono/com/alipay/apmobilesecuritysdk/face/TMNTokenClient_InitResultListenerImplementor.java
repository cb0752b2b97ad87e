/*
 * Java peer for the string-and-int init-result listener. Loading the class registers the single
 * n_onResult binding with the Mono runtime, and constructing it creates the managed object. Each
 * onResult call crosses into managed code through that native method.
 */
package mono.com.alipay.apmobilesecuritysdk.face;

public class TMNTokenClient_InitResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.alipay.apmobilesecuritysdk.face.TMNTokenClient.InitResultListener
{
	public static final String __md_methods;
	static {
		// One entry, so exactly one native method is bound. Its signature (Ljava/lang/String;I)V
		// must match the n_onResult declaration below, or the binding cannot be resolved.
		__md_methods = 
			"n_onResult:(Ljava/lang/String;I)V:GetOnResult_Ljava_lang_String_IHandler:Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient/IInitResultListenerInvoker, Alipay\n" +
			"";
		mono.android.Runtime.register ("Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, Alipay", TMNTokenClient_InitResultListenerImplementor.class, __md_methods);
	}
	
	
	public TMNTokenClient_InitResultListenerImplementor ()
	{
		super ();
		// Only an exact instance activates the managed type here; subclasses skip this call.
		if (getClass () == TMNTokenClient_InitResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Alipay.Apmobilesecuritysdk.Face.TMNTokenClient+IInitResultListenerImplementor, Alipay", "", this, new java.lang.Object[] {  });
	}
	

	public void onResult (java.lang.String p0, int p1)
	{
		// Both arguments are forwarded as is. The string may be null, and the int carries no range
		// check here.
		n_onResult (p0, p1);
	}
	
	private native void n_onResult (java.lang.String p0, int p1);

	private java.util.ArrayList refList;

	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made on first use. Repeated adds of the same object are kept as separate
		// entries.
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
