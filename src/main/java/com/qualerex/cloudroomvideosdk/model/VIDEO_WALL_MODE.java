/*
 * Video-wall layouts, each tagged with its pane count as an int code. The int-to-enum lookup
 * rounds down to the nearest declared layout. It relies on the constants being declared in
 * ascending code order.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 电视墙模式
 */
public enum VIDEO_WALL_MODE {
    /**
     * 0 单画面模式，只能指定userID ,不能指定subpage
     */
    VLO_1v1_M(0),
    /**
     * 1 1画面，与VLO_1v1_M区别是可以指定subpage
     */
    VLO_WALL1_M(1),
    /**
     * 2 2画面
     */
    VLO_WALL2(2),
    /**
     * 4 4画面
     */
    VLO_WALL4(4),
    /**
     * 5 5画面
     */
    VLO_WALL5_M(5),
    /**
     * 6 6画面
     */
    VLO_WALL6_M(6),
    /**
     * 9 9画面
     */
    VLO_WALL9(9),
    /**
     * 13 13画面
     */
    VLO_WALL13_M(13),
    /**
     * 16 16画面
     */
    VLO_WALL16(16),
    /**
     * 25 25画面
     */
    VLO_WALL25(25),
    /**
     * 27 27画面
     */
    VLO_WALL27_M(27),
    /**
     * 33 33画面
     */
    VLO_WALL33_M(33),
    /**
     * 36 36画面
     */
    VLO_WALL36(36);

    private int value;

    VIDEO_WALL_MODE(int n) {
        value = n;
    }

    private int value() {
        return value;
    }

    private int VIDEO_WALL_MODE_value() {
        return value();
    }

    /**
     * Returns an exact match if there is one; otherwise the largest code below the input. The
     * else-if overwrites the result with each smaller item, and ascending order makes the last one
     * the largest. Example: 7 passes 0,1,2,4,5,6 and returns VLO_WALL6_M; 40 returns VLO_WALL36;
     * -1 matches nothing and keeps VLO_1v1_M.
     */
    private static VIDEO_WALL_MODE valueOf(int value) {
        VIDEO_WALL_MODE dft_value = VLO_1v1_M;
        for (VIDEO_WALL_MODE item : VIDEO_WALL_MODE.values()) {
            if (item.value() == value) {
                dft_value = item;
                break;
            } else if (item.value() < value) {
                dft_value = item;
            }
        }
        return dft_value;
    }
}
