/*
 * Meeting drop reasons whose integer codes are their ordinals, 0 to 3 in declaration order, so
 * reordering the constants changes their codes.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 会议掉线原因
 */
public enum CRVIDEOSDK_MEETING_DROPPED_REASON {
    /**
     * 客户端到服务器网络通信不畅，出现超时
     */
    CRVIDEOSDK_DROPPED_TIMEOUT,
    /**
     * 被踢下线
     */
    CRVIDEOSDK_DROPPED_KICKOUT,
    /**
     * 会议时长用完
     */
    CRVIDEOSDK_DROPPED_BALANCELESS,
    /**
     * token失效
     */
    CRVIDEOSDK_DROPPED_TOKENINVALID;


    public int value() {
        return this.ordinal();
    }

    /**
     * A code outside 0 to 3 falls back to CRVIDEOSDK_DROPPED_TIMEOUT.
     */
    private static CRVIDEOSDK_MEETING_DROPPED_REASON valueOf(int value) {
        CRVIDEOSDK_MEETING_DROPPED_REASON ret = CRVIDEOSDK_DROPPED_TIMEOUT;
        for (CRVIDEOSDK_MEETING_DROPPED_REASON p : values()) {
            if (p.value() == value) {
                ret = p;
                break;
            }
        }
        return ret;
    }
}
