package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Xamarin.Forms Android renderer FrameRenderer (a view group the Forms platform draws a
 * Forms element with); only the constructors the renderer peers call.
 */
public class FrameRenderer extends FrameLayout {
	public FrameRenderer (Context context)
	{
		super (context);
	}

	public FrameRenderer (Context context, AttributeSet attrs)
	{
		super (context, attrs);
	}

	public FrameRenderer (Context context, AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
	}
}
