/*
 * HTTP transfer states numbered by ordinal through value(): HTTPFILE_NULL 0, HTTPFILE_TRANSFERING
 * 1, HTTPFILE_FINISHED 2.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * HTTP文件传输状态
 */
public enum HTTP_TRANSFER_STATE {
    /**
     * 无
     */
    HTTPFILE_NULL,
    /**
     * 传输中
     */
    HTTPFILE_TRANSFERING,
    /**
     * 已完成
     */
    HTTPFILE_FINISHED;

    public int value() {
        return ordinal();
    }
}
