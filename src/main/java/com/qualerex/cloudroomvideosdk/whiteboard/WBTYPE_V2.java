/*
 * Whiteboard kinds coded by ordinal: plain is 0, document is 1. The int lookup falls back to the
 * plain board.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

public enum WBTYPE_V2 {

    /**
     * 默认的白板
     */
    WBV2_WHITE,

    /**
     * 创建的文档白板
     */
    WBV2_DOC;

    public int value() {
        return ordinal();
    }

    private int ASTATUS_value() {
        return value();
    }

    private static WBTYPE_V2 valueOf(int value) {
        WBTYPE_V2 dftVale = WBV2_WHITE;
        for (WBTYPE_V2 type : WBTYPE_V2.values()) {
            if (type.value() == value) {
                dftVale = type;
                break;
            }
        }
        return dftVale;
    }
}
