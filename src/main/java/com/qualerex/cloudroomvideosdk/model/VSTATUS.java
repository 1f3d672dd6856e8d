/*
 * Video states whose value() is the ordinal: VUNKNOWN 0, VNULL 1, VCLOSE 2, VOPEN 3, VOPENING 4.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频状态，值为序号，与引擎上报的一致，勿调整顺序
 */
public enum VSTATUS {
    /**
     * 未知状态
     */
    VUNKNOWN,
    /**
     * 没有摄像头
     */
    VNULL,
    /**
     * 摄像头关闭
     */
    VCLOSE,
    /**
     * 摄像头打开
     */
    VOPEN,
    /**
     * 正在打开摄像头
     */
    VOPENING;

    public int value() {
        return ordinal();
    }
}
