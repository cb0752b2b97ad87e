/*
 * Provides a TextureView whose measuring is done by managed .NET code running under the Mono
 * runtime. Each of the three view constructors runs the platform constructor first, then activates
 * the managed peer with the same arguments, whose types are listed in the signature string.
 * onMeasure is the only callback sent to managed code.
 */
package galredor;

public class CameraPreview
	extends android.view.TextureView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMeasure:(II)V:GetOnMeasure_IIHandler\n" +
			"";
		mono.android.Runtime.register ("RGB3DScanner.Droid.Controls.CameraPreview, RGB3DScanner.Android", CameraPreview.class, __md_methods);
	}


	public CameraPreview (android.content.Context context)
	{
		super (context);
		// The exact-class check keeps Java subclasses from activating this managed type instead of
		// their own.
		if (getClass () == CameraPreview.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Controls.CameraPreview, RGB3DScanner.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CameraPreview (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CameraPreview.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Controls.CameraPreview, RGB3DScanner.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CameraPreview (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == CameraPreview.class)
			mono.android.TypeManager.Activate ("RGB3DScanner.Droid.Controls.CameraPreview, RGB3DScanner.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		// This override does not call the TextureView version, so measuring rests entirely on the
		// managed handler. That handler must leave a measured size set, as Android requires of
		// onMeasure.
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}

	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);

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
		if (refList != null)
			refList.clear ();
	}
}
