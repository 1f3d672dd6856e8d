/*
 * Reasons media playback stopped, numbered by ordinal through value(), from MEDIA_CLOSE at 0 to
 * MEDIA_EXCEPTION at 5, so declaration order fixes each number.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 影音播放停止原因
 */
public enum MEDIA_STOP_REASON {
    /**
     * 关闭
     */
    MEDIA_CLOSE,
    /**
     * 播放完毕
     */
    MEDIA_FINI,
    /**
     * 文件打开失败
     */
    MEDIA_FILEOPEN_ERR,
    /**
     * 格式不支持
     */
    MEDIA_FORMAT_ERR,
    /**
     * 不支持
     */
    MEDIA_UNSUPPORT,
    /**
     * 异常
     */
    MEDIA_EXCEPTION;

    public int value() {
        return ordinal();
    }
}
