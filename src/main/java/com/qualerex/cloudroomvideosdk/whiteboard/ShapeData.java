/*
 * Plain holder for one whiteboard shape and its raw drawing bytes.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

public class ShapeData {
    String sId;
    String owner;
    String attr;

    ShapeType_V2 type;
    int left;
    int top;

    int order;

    byte[] data;//绘制数据

}
