/*
 * Raw video frame formats, each carrying a fixed int code that can differ from its ordinal (1 is
 * skipped). The int-to-enum lookup returns VFMT_YUV420P when no code matches.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频帧裸格式
 */
public enum VIDEO_FORMAT {

    /**
     * -1
     */
    VFMT_UNKNOW(-1),
    /**
     * 0
     */
    VFMT_YUV420P(0),
    /**
     * 2
     */
    VFMT_ARGB32(2),
    /**
     * 3
     */
    VFMT_H264(3),
    /**
     * 4
     */
    VFMT_OESTEXTURE(4);

    private int value;

    VIDEO_FORMAT(int n) {
        value = n;
    }

    public int value() {
        return value;
    }

    private int VIDEO_FORMAT_value() {
        return value();
    }

    /**
     * Linear search by code; for example valueOf(1) finds no match and returns VFMT_YUV420P, not
     * VFMT_UNKNOW.
     */
    protected static VIDEO_FORMAT valueOf(int value) {
        VIDEO_FORMAT dft_value = VFMT_YUV420P;
        for (VIDEO_FORMAT item : VIDEO_FORMAT.values()) {
            if (item.value() == value) {
                dft_value = item;
                break;
            }
        }
        return dft_value;
    }
}
