/*
 * The shapes on one page of one whiteboard file.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import java.util.List;

public class WBPageData_V2 {
    String fileId;
    int pageId;
    List<ShapeData> shapes;
}
