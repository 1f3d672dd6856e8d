package com.briletix.medpictureselector.event;

import com.briletix.medpictureselector.entity.Photo;

/**
 * 勾选图片时回调：位置、图片、已选数量；返回是否允许勾选
 */
public interface OnItemCheckListener 
{
	public boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
