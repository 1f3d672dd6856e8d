/*
 * Recording states in declaration order; value() returns the ordinal, so NO_RECORD is 0 and
 * STOPPING is 4.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 录制状态
 */
public enum RECORD_STATE {
    /**
     * 未录制
     */
    NO_RECORD,
    /**
     * 正在开启
     */
    STARTING,
    /**
     * 录制中
     */
    RECORDING,
    /**
     * 暂停
     */
    PAUSED,
    /**
     * 正在停止
     */
    STOPPING;

    public int value() {
        return ordinal();
    }
}
