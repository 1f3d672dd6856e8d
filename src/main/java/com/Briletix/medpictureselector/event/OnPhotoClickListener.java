package com.briletix.medpictureselector.event;

import android.view.View;

/**
 * 点击图片时回调
 */
public interface OnPhotoClickListener 
{
	public void onClick(View view, int position, boolean showCamera);
}
