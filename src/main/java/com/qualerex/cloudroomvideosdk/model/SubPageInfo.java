/*
 * Public fields only, with no logic: a SubPage with its title, dimensions, page count and
 * positions.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板信息
 */
public class SubPageInfo {
    public SubPage page;
    public String title;
    public int width;
    public int height;
    public int pageCount;
    public int curPage;
    public int pagePos1;
    public int pagePos2;
}
