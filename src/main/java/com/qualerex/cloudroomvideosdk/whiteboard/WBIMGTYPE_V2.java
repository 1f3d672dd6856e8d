/*
 * Whiteboard image kinds; each code is the ordinal. Unknown codes fall back to WBIT_IMG.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

/**
 * 白板图片类型
 */
public enum WBIMGTYPE_V2 {
    /**
     * 普通的白板
     */
    WBIT_IMG,


    /**
     * ppt图
     */
    WBIT_PPTANIM,


    /**
     * Ordinal 2; inserting a constant before it would change this code.
     */
    WBIT_PPT;

    public int value() {
        return ordinal();
    }

    private int ASTATUS_value() {
        return value();
    }

    /**
     * Example: 5 matches nothing and returns WBIT_IMG.
     */
    private static WBIMGTYPE_V2 valueOf(int value) {
        WBIMGTYPE_V2 dftVale = WBIMGTYPE_V2.WBIT_IMG;
        for (WBIMGTYPE_V2 type : WBIMGTYPE_V2.values()) {
            if (type.value() == value) {
                dftVale = type;
                break;
            }
        }
        return dftVale;
    }
}
