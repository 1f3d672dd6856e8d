package com.briletix.medtitlepopup;

/**
 * 标题栏弹出菜单
 */
public class TitlePopup 
{
	/**
	 * 点击菜单项时回调
	 */
	public interface OnItemOnClickListener 
	{
		public void onItemClick(ActionItem item, int position);
	}
}
