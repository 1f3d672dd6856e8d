package com.briletix.medpictureselector;

/**
 * 选中视频时回调，返回视频路径
 */
public interface InPlayVideoListener 
{
	public void OnPlayVideo(String path);
}
