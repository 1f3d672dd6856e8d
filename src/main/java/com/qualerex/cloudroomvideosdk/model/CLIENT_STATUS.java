/*
 * value() returns the ordinal, e.g. CLIENT_BUSY is 2, so inserting or reordering constants changes
 * the numbers.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户在线状态，序号与引擎一致
 */
public enum CLIENT_STATUS {
    /**
     * 离线
     */
    CLIENT_OFFLINE,
    /**
     * 在线
     */
    CLIENT_ONLINE,
    /**
     * 忙碌
     */
    CLIENT_BUSY,
    /**
     * 会议中
     */
    CLIENT_MEETING;

    public int value() {
        return ordinal();
    }
}
