/*
 * Log levels from debug to error, where value() is the ordinal: SDKLEVEL_DEBUG is 0 and
 * SDKLEVEL_ERR is 3.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * SDK日志级别，序号传给引擎
 */
public enum SDK_LOG_LEVEL_DEF {
    /**
     * 调试
     */
    SDKLEVEL_DEBUG,
    /**
     * 信息
     */
    SDKLEVEL_INFO,
    /**
     * 警告
     */
    SDKLEVEL_WARN,
    /**
     * 错误
     */
    SDKLEVEL_ERR;

    public int value() {
        return ordinal();
    }
}
