/*
 * Describes one whiteboard: IDs and names, its board and image types, original size, scale,
 * position and page count.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

public class WBDesc_V2 {

    String wId = "";

    String owner = "";

    String name = "";

    String extInfo = "";

    /**
     * 白板类型
     */
    WBTYPE_V2 wType;

    WBIMGTYPE_V2 imgType;

    /**
     * 原始宽
     */
    int width;

    /**
     * 原始高
     */
    int height;

    /**
     * 放大倍数
     */
    int scale;

    /**
     * 位置x
     */
    float xPos;

    /**
     * 位置y
     */
    float yPos;

    /**
     * 总页数
     */
    int pageCount;


}
