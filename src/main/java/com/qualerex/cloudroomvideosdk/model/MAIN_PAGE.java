/*
 * Main meeting pages; e.g. MAINPAGE_WHITEBOARD gives value 2, so reordering constants changes what
 * value() returns.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 会议主功能页，值为序号
 */
public enum MAIN_PAGE {
    /**
     * 视频墙
     */
    MAINPAGE_VIDEOWALL,
    /**
     * 屏幕共享
     */
    MAINPAGE_SHARE,
    /**
     * 白板
     */
    MAINPAGE_WHITEBOARD,
    /**
     * 影音共享
     */
    MAINPAGE_MEDIASHARE;

    public int value() {
        return ordinal();
    }
}
