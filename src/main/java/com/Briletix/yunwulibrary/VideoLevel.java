/*
 * Integer codes for video image quality, from 0 for the highest level up to 9, where a larger
 * value means lower quality.
 */
package com.briletix.yunwulibrary;

public class VideoLevel {

    public static final int SHigh = 0;//超高图像质量

    public static final int High = 1;//高图像质量

    public static final int Mid = 2;//中图像质量

    public static final int Low = 3;//低图像质量

    public static final int Low1 = 4;

    public static final int Low2 = 5;

    public static final int Low3 = 6;

    public static final int Low4 = 7;

    public static final int Low5 = 8;

    public static final int Low6 = 9;

}
