package com.qualerex.cloudroomvideosdk.model;

/**
 * 传统标准视频源回调数据结构
 */
public class VideoFrame extends RawFrame {
    /**
     * 标识摄像头编号，如1，2，3
     */
    public int camShowNo =0 ;

}
