/*
 * Invitation states numbered by ordinal through value(), from INVITE_WAITING at 0 to
 * INVITE_TIMEOUT at 4; reordering changes the numbers that follow.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 多方呼叫邀请状态
 */
public enum INVITE_STATUS {
    /**
     * 等待
     */
    INVITE_WAITING,
    /**
     * 已接受
     */
    INVITE_ACCEPTED,
    /**
     * 已拒绝
     */
    INVITE_REJECTED,
    /**
     * 已取消
     */
    INVITE_CANCELED,
    /**
     * 超时
     */
    INVITE_TIMEOUT;

    public int value() {
        return ordinal();
    }
}
