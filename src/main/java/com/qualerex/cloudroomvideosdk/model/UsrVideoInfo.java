/*
 * Adds a name, a device ID, a disabled flag and three source-kind flags to a user-plus-video-ID
 * key.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户视频参数
 */
public class UsrVideoInfo  extends  UsrVideoId {
	/**
	 * 自定视频输入设备时，可通过此字段标记不同的输入视频
	 */
	public String videoName = "";
	/**
	 *  视频流的设备
	 *  当远端客户端没有使用移动端SDK时，用于判断视频来自PC端或移动设备
      */
	public String devID = "";

	/**
	 * 是否为伪装视频
	 */
	public boolean isDisabled = false;

	/**
	 * All three source-kind flags start false.
	 */
	public boolean  isIPCamera = false;
	public boolean  isCustomCamera =false;
	public boolean  isScreenCamera = false;

	public UsrVideoInfo () {
	}
}
