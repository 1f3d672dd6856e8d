/*
 * Single callback delivering an oral mirror status with a result URL and info.
 */
package com.briletix.yunwulibrary;

public interface InOralMirrorListener 
{
	public void onOralMirrorMessage(String Status, String ResultUrl, String ResultInfo);
}
