/*
 * Single callback reporting which popup item position was clicked.
 */
package com.briletix.yunwulibrary;

public interface InPhonePopupListener 
{
	public void OnItemClick(int position);
}
