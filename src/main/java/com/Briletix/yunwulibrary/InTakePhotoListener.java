/*
 * Single callback delivering the two file paths of a taken photo.
 */
package com.briletix.yunwulibrary;

public interface InTakePhotoListener 
{
	public void TakePhotoResult(String PrePath, String BigPath);
}
