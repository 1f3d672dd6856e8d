package com.qualerex.cloudroomvideosdk.model;

/**
 *视频效果
 */
public  class VideoEffects {
	/**
	 * 降噪，SDK内部常开
	 */
	public boolean denoise = false;

	/**
	 * 是否上下翻转
	 */
	public boolean upsideDown = false;

	/**
	 * 左右镜像:1  不镜像:0  自动:-1
	 */
	public int mirror = -1;

	/**
	 * 旋转角度：0，90，180,270，-1为不旋转
	 */
	public int degree = -1;
}
