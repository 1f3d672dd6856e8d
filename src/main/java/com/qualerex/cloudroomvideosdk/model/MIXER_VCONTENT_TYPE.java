/*
 * Content kinds a mixer layout can hold, each with a fixed code given in its declaration; codes 8
 * and 9 are unused and MIXVTP_TEXT is 10.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_VCONTENT_TYPE {
    /**
     * 视频源
     */
    MIXVTP_VIDEO(0),
    /**
     * 图片
     */
    MIXVTP_PIC(1),
    /**
     * 屏幕\RDP共享
     */
    MIXVTP_SCREEN(2),
    /**
     * 多媒体设备共享
     */
    MIXVTP_MEDIA(3),
    /**
     * 时间戳(将废弃，请用MIXVTP_TEXT替代)
     */
    @Deprecated
    MIXVTP_TIMESTAMP(4),
    /**
     * 远程屏（RDP）
     */
    MIXVTP_REMOTE_SCREEN(5),
    /**
     * 云白板
     */
    MIXVTP_WBOARD(6),
    /**
     * 文本
     */
    @Deprecated
    MIXVTP_HTMLTEXT(7),
    /**
     * 混图器文本
     */
    MIXVTP_TEXT(10);

    private int value;

    public int value() {
        return value;
    }

    /**
     * Unlike the other numbered enums, this constructor leaves the shared counter in CREnumHelper
     * alone.
     */
    MIXER_VCONTENT_TYPE(int value) {
        this.value = value;
    }

    /**
     * An unmatched code such as 8 falls back to MIXVTP_VIDEO.
     */
    private static MIXER_VCONTENT_TYPE valueOf(int value) {
        MIXER_VCONTENT_TYPE ret = MIXVTP_VIDEO;
        for (MIXER_VCONTENT_TYPE p : values()) {
            if (p.value() == value) {
                ret = p;
                break;
            }
        }
        return ret;
    }
}
