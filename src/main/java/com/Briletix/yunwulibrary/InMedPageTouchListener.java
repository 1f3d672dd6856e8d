/*
 * Single callback that forwards raw touch MotionEvents from a page.
 */
package com.briletix.yunwulibrary;

import android.view.MotionEvent;

public interface InMedPageTouchListener 
{
	public void OnMedTouch(MotionEvent event);
}
