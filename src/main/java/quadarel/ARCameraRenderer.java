/*
 * Gives a managed view renderer a Java peer built on ViewRenderer_2. It overrides no callbacks, so
 * the empty method table registers only the type. Each constructor builds the base view first,
 * then activates the managed peer with the same arguments.
 */
package quadarel;

public class ARCameraRenderer
	extends crc643f46942d9dd1fff9.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("RGB3DScanner.Droid.Renderers.ARCamera.ARCameraRenderer, RGB3DScanner.Android", ARCameraRenderer.class, __md_methods);
	}


	public ARCameraRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ARCameraRenderer.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.ARCamera.ARCameraRenderer, RGB3DScanner.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public ARCameraRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The type list names each argument's managed type in order, separated by colons. This
		// selects the managed constructor that takes a context and an attribute set.
		if (getClass () == ARCameraRenderer.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.ARCamera.ARCameraRenderer, RGB3DScanner.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ARCameraRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == ARCameraRenderer.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Renderers.ARCamera.ARCameraRenderer, RGB3DScanner.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because the list is created lazily, renderers that are never handed a reference carry no
		// list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
