package com.qualerex.cloudroomvideosdk.model;

/**
 * Numbers follow declaration order, from AUNKNOWN 0 through AOPENING 4.
 */
public enum ASTATUS {

    /**
     * 未知状态
     */
    AUNKNOWN,

    /**
     * 无麦克风
     */
    ANULL,

    /**
     * 麦克风关闭
     */
    ACLOSE,

    /**
     * 麦克风打开
     */
    AOPEN,

    /**
     * 正在打开麦克风
     */
    AOPENING;

    /**
     * The value is the ordinal, as the engine reports it. Do not reorder.
     */
    public int value() {
        return ordinal();
    }
}
