package com.qualerex.cloudroomvideosdk.model;

/**
 * 本地摄像头的视频属性
 */
public class VideoAttributes {
    /**
     * 视频编码参数
     */
    public VideoCfg quality1Cfg = new VideoCfg();
    /**
     * 是否禁用该摄像头
     */
    public boolean disabled = false;
}
