/*
 * Local video encoding settings. The constructor resets every numeric setting to -1, the automatic
 * value, and sets the size to 640x360. toString formats these settings for logging.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 本地视频参数，默认无需设置，SDK将自行适应网络
 * 如有特殊要求可微调编码参数
 */
public class VideoCfg {
	/**
	 * Field initializers run before this body, so fps ends as -1, not the 12 written below. The
	 * size object is also replaced by the one built here.
	 */
	public VideoCfg(){
		fps=-1;
		maxbps=-1;
		minQuality=-1;
		maxQuality=-1;
		size=new Size(640,360);
	}
	/**
	 * 视频帧率最大15，最小为1，-1为自动
	 */
	public int fps = 12;

	/**
	 * 最大码率kb，-1为自动
	 */
	public int maxbps = -1;

	/**
	 * 最小量化系数[1;35]，最清晰是24，最模糊是35，对于高清摄像头建议设置为24,普通清晰度摄像头设置在26-32之间，-1为自动
	 */
	public int minQuality = -1;

	/**
	 * 最大量化系数[1;35]，最清晰是24，最模糊是35，对于高清摄像头建议设置为24,普通清晰度摄像头设置在26-35之间，-1为自动
	 */
	public int maxQuality = -1;

	/**
	 * 迫使采图采图分辨率
	 <br>例如：获取的原始图像都是1280x720,我们建议编码的图像大小都为320*180.
	 <br>建议设置为320*180，最后以16倍数为最佳
		 */
	public Size size = new Size(640, 360);

	@Override
	public String toString() {
		// size must be non-null, since toString is called on it.
		return String.format("fps:%d maxbps:%d quality:%d-%d size:%s",fps,maxbps,minQuality,maxQuality,size.toString());
	}
}
