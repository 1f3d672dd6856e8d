package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Xamarin.Forms Android renderer PageRenderer (a view group the Forms platform draws a
 * Forms element with); only the constructors the renderer peers call.
 */
public class PageRenderer extends FrameLayout {
	public PageRenderer (Context context)
	{
		super (context);
	}

	public PageRenderer (Context context, AttributeSet attrs)
	{
		super (context, attrs);
	}

	public PageRenderer (Context context, AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
	}
}
