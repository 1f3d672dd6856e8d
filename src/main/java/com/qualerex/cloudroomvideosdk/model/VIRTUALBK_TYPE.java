/*
 * Virtual-background modes with explicit int codes 0 to 2. The int lookup compares the stored
 * field directly. Any unknown code falls back to VBKT_NULL, which cancels the background.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum VIRTUALBK_TYPE {
    /**
     * 取消虚拟背景
     */
    VBKT_NULL(0),
    /**
     * 颜色键/图片
     */
    VBKT_COLORKEY(1),
    /**
     * 人像分割
     */
    VBKT_HUMANSEG(2);


    private int value;

    VIRTUALBK_TYPE(int n) {
        value = n;
    }

    public int value() {
        return value;
    }

    private int VIRTUALBK_TYPE_value() {
        return value();
    }

    /**
     * Example: valueOf(3) finds no match and returns VBKT_NULL.
     */
    private static VIRTUALBK_TYPE valueOf(int value) {
        VIRTUALBK_TYPE dft_value = VBKT_NULL;
        for (VIRTUALBK_TYPE item : VIRTUALBK_TYPE.values()) {
            if (item.value == value) {
                dft_value = item;
                break;
            }
        }
        return dft_value;
    }
}
