package com.briletix.medpictureselector.widget;

/**
 * 图片被拖动时回调
 */
public interface MedOnTouchImageViewListener 
{
	public void onMove();
}
