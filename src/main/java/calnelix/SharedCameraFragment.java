/*
 * Java peer of a managed fragment. The static block registers the class under its managed type
 * name with no method bindings. The constructor activates the managed object only when this exact
 * class is built, so a subclass handles its own activation. refList keeps added objects reachable
 * until monodroidClearReferences empties it.
 */
package calnelix;


public class SharedCameraFragment
	extends android.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("RGB3DScanner.Droid.Renderers.SharedCameraFragment, RGB3DScanner.Android", SharedCameraFragment.class, __md_methods);
	}


	public SharedCameraFragment ()
	{
		super ();
		if (getClass () == SharedCameraFragment.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.SharedCameraFragment, RGB3DScanner.Android", "", this, new java.lang.Object[] {  });
	}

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
